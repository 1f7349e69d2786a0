/*
 * Serializable name and price pair for a service attached to a delivery item. Price is a double
 * stored as given, and is 0.0 until set.
 */
package br.com.miroro.data.tracking;

import java.io.Serializable;

/**
 * Service (e.g. extended warranty) bought with a delivery item.
 */
public class DeliveryItemService implements Serializable {

    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
