/*
 * Extends FilterOption with subcategories typed as plain FilterOption, so they carry no further
 * list of their own.
 */
package br.com.miroro.data.navigation.search;

import java.util.List;

/**
 * Category filter, with its subcategories.
 */
public class Category extends FilterOption {

    private List<FilterOption> subCategories;

    public List<FilterOption> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<FilterOption> subCategories) {
        this.subCategories = subCategories;
    }
}
