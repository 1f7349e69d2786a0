/*
 * Adds to FilterOption a list of Category objects, the top of a department, category and
 * subcategory filter chain.
 */
package br.com.miroro.data.navigation.search;

import java.util.List;

/**
 * Department filter, with its categories.
 */
public class Department extends FilterOption {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
