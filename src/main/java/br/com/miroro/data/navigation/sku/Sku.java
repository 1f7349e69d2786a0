package br.com.miroro.data.navigation.sku;

import br.com.miroro.data.navigation.product.Product;
import java.io.Serializable;

/**
 * Answer of the sku endpoint: the product of the sku.
 */
public class Sku implements Serializable {

    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
