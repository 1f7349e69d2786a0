/*
 * Quantity, key and seller id of one item, set only through the constructor and package-private.
 */
package br.com.miroro.data.checkout;

public class Item {

    int quantity;
    String key;
    String sellerId;

    public Item(int quantity, String key, String sellerId) {
        this.quantity = quantity;
        this.key = key;
        this.sellerId = sellerId;
    }
}
