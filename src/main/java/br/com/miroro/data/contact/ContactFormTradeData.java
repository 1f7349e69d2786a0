/*
 * Groups a customer, four status flags, a list of Field entries and refund payment methods. Each
 * Field has a label, a type string and an array of InnerField values, and each of those carries a
 * label and a refund flag.
 */
package br.com.miroro.data.contact;

import br.com.miroro.data.contact_form.Customer;
import br.com.miroro.data.contact_form.RefundPayment;

import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ContactFormTradeData {
    public Customer customer;
    public boolean canceled;
    public boolean approvedPayment;
    public boolean expiredBankSlip;
    public boolean allowCreateBankSlipTicket;
    public List<Field> fields;
    public List<RefundPayment> paymentMethods;

    public static class InnerField {
        public String label;
        public boolean refund;
    }

    @SuppressWarnings({"RedundantSuppression"})
    public static class Field {
        public static final String PACKAGE_TYPE = "PACKAGE";
        public static final String STATE_TYPE = "STATE";
        public static final String REFUND_TYPE = "REFUND";

        public String label;
        public String type;
        public InnerField[] values;

        // A null type yields false, and only the exact, case-sensitive "REFUND" matches.
        public boolean isRefundField() {
            return type != null && type.equals(REFUND_TYPE);
        }
    }
}
