/*
 * A plain bean with a payment type label, a bank slip flag and a total held as an int number of
 * cents, so 1990 stands for 19.90.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;

/**
 * Discount of a cart for one payment type, in cents.
 */
public class Discount implements Serializable {

    private String paymentType;
    private boolean bankSlip;
    /**
     * An int of cents caps the total at 2147483647 cents, just over 21 million in whole units.
     */
    private int total;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isBankSlip() {
        return bankSlip;
    }

    public void setBankSlip(boolean bankSlip) {
        this.bankSlip = bankSlip;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
