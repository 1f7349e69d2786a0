/*
 * A single-field wrapper, so the product sits one level down, and getProduct returns null until a
 * product is set.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;

/**
 * Answer of the product endpoint.
 */
public class ProductResult implements Serializable {

    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
