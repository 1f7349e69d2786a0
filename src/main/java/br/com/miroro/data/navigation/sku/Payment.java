/*
 * Pairs a PaymentType with its list of installments. PaymentType is a nested bean of a numeric id,
 * a type string and a name. Both the type and the installment list are held by reference and stay
 * null until set.
 */
package br.com.miroro.data.navigation.sku;

import java.io.Serializable;
import java.util.List;

/**
 * One payment form of a sku and its installments.
 */
public class Payment implements Serializable {

    private PaymentType paymentType;
    /**
     * getInstallments returns this same list object, so changes made through it show on this
     * payment.
     */
    private List<PaymentInstallment> installments;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public List<PaymentInstallment> getInstallments() {
        return installments;
    }

    public void setInstallments(List<PaymentInstallment> installments) {
        this.installments = installments;
    }

    /**
     * Payment type: its id (card brand or bank), its kind (e.g. CREDIT_CARD) and its name.
     */
    public static class PaymentType implements Serializable {

        /**
         * A long, so an unset id reads as zero.
         */
        private long id;
        private String type;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
