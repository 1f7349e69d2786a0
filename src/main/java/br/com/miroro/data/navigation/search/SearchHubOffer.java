/*
 * Holds checkout Product objects, not the navigation ones used by Search, as its import shows. The
 * list stays null until set.
 */
package br.com.miroro.data.navigation.search;

import br.com.miroro.data.checkout.Product;
import java.io.Serializable;
import java.util.List;

/**
 * Products of a hub offer.
 */
public class SearchHubOffer implements Serializable {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
