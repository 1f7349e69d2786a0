/*
 * A single-list wrapper. getPayments hands back the stored list itself, which is null until
 * setPayments is called.
 */
package br.com.miroro.data.navigation.sku;

import java.io.Serializable;
import java.util.List;

/**
 * Payment forms of a sku.
 */
public class PaymentForm implements Serializable {

    private List<Payment> payments;

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }
}
