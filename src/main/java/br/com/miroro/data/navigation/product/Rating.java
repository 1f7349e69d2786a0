package br.com.miroro.data.navigation.product;

import java.io.Serializable;

/**
 * Average rating of a product and the number of ratings.
 */
public class Rating implements Serializable {

    private double value;
    private long total;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
