/*
 * Request body holding a gift card, the selected deliveries, the delivery items and a
 * split-payment flag; only items has a getter and setter.
 */
package br.com.miroro.data.checkout;

public class ExcludeDelivery {

    private String giftCard;
    private CheckoutDelivery.SelectedDeliveries[] selectedDeliveries;
    private DeliveryItems[] items;
    private boolean splitServicePayment;

    public DeliveryItems[] getItems() {
        return items;
    }

    public void setItems(DeliveryItems[] items) {
        this.items = items;
    }


}
