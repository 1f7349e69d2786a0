/*
 * Holds the payment info values and the delivery address of a bank slip confirmation.
 */
package br.com.miroro.data.checkout;

public class BankslipPaymentConfirmation {
    public PaymentInfo[] paymentInfo;
    public Address deliveryAddress;

    public static class PaymentInfo {
        public int value;
    }
}
