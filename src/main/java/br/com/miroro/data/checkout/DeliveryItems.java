/*
 * A plain bean of three fields with getters and setters. It has no equality of its own, so two
 * items with the same key and seller are equal only when they are the same object. quantity reads
 * as zero when never set.
 */
package br.com.miroro.data.checkout;

import java.io.Serializable;

/**
 * One cart item of a delivery, sent when the delivery is removed.
 */
public class DeliveryItems implements Serializable {

    private String key;
    private int quantity;
    private String sellerId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
