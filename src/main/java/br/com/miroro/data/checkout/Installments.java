/*
 * Wraps a single Installment.PaymentTypeDTO as a public field.
 */
package br.com.miroro.data.checkout;

public class Installments {
    public Installment.PaymentTypeDTO paymentTypeDTO;
}
