package br.com.miroro.data.checkout;

import java.io.Serializable;

/**
 * Installment plans for one product, grouped by payment type.
 */
public class ProductInstallments implements Serializable {

    public int productId;

    public Payment[] payments;

    public static class Payment implements Serializable {
        public double maxCET;
        public PaymentType paymentType;
        public Installment[] installments;
    }

    public static class Installment implements Serializable {
        public double instalmentValue;
        public int instalment;
        public double price;
        public double rate;
        public String currency;
        public String formattedValuePerInstallment;
    }

    public static class PaymentType implements Serializable {
        public int id;
        public boolean credit;
        public String name;

        /**
         * Only the id is set here; credit and name keep their defaults, false and null.
         */
        public PaymentType(int id) {
            this.id = id;
        }
    }

}
