/*
 * UpdateCart is a request body wrapping exactly one Item in a one-element array, as
 * ProductNewCart.getUpdate builds it.
 */
package br.com.miroro.data.checkout;

public class UpdateCart {
    Item[] items = new Item[1];

    public UpdateCart(Item item) {
        this.items[0] = item;
    }
}
