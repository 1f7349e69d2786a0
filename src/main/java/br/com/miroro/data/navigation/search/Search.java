package br.com.miroro.data.navigation.search;

import br.com.miroro.data.navigation.product.Product;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a search result.
 */
public class Search implements Serializable {

    private int count;
    private List<Product> products;
    private Filters filters;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Returns false for both a null list and an empty one, so callers can test for results without
     * their own null check. count is not consulted, so a page with a count above zero but no
     * products still yields false.
     */
    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }
}
