/*
 * Wraps the array of selected deliveries given to the constructor, storing the reference as
 * passed.
 */
package br.com.miroro.data.checkout;

public class PaymentSelected {
    public CheckoutDelivery.SelectedDeliveries[] selectedDeliveries;

    public PaymentSelected(CheckoutDelivery.SelectedDeliveries[] selectedDeliveries) {
        this.selectedDeliveries = selectedDeliveries;
    }
}
