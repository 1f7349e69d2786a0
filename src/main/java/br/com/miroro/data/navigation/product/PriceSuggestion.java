/*
 * Pairs a current price with a discounted price as plain doubles that default to 0.0 when unset,
 * with no derived logic or validation.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;

public class PriceSuggestion implements Serializable{

    private double current;
    private double discountedPrice;

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }
}
