/*
 * A bean of an int id, a name and a SkuPrice. The id reads zero and the price null until set, and
 * the getter hands out the stored price object, not a copy.
 */
package br.com.miroro.data.navigation.sku;

import java.io.Serializable;

/**
 * Extended warranty offered for a sku.
 */
public class Warranty implements Serializable {

    private int id;
    private String name;
    private SkuPrice price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SkuPrice getPrice() {
        return price;
    }

    public void setPrice(SkuPrice price) {
        this.price = price;
    }
}
