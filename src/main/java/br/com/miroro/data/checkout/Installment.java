/*
 * Installment plans returned for checkout: the cart amounts, one array of options for each of up
 * to two cards, and each card's maximum CET. CreditCardPresenter shows these options and builds
 * its interest message from them. PaymentTypeDTO describes a chosen payment type, either as a
 * single type or as a pair nested under firstCreditCard and secondCreditCard.
 */
package br.com.miroro.data.checkout;

import com.google.gson.annotations.Expose;

public class Installment {

    @Expose
    public RemoteCart.CartAmounts cartAmounts;
    @Expose
    public CreditInstallment[] firstCreditCardInstallmentItemDTOs;
    @Expose
    public CreditInstallment[] secondCreditCardInstallmentItemDTOs;
    public double firstCreditCardMaxCET;
    public double secondCreditCardMaxCET;

    /**
     * One selectable option; a rate above 0 makes CreditCardPresenter use the with-interest
     * message and check the CET.
     */
    public static class CreditInstallment {
        public double priceWithRate;
        public double valuePerInstallment;
        public String formattedValuePerInstallment;
        public double rate;
        public int installmentAmount;
    }

    public static class PaymentTypeDTO {
        public String id;
        public String name;
        public String type;
        public int sigePaymentTypeId;
        public int sigeBankId;
        public String bin;
        public boolean credit;
        public boolean isBankSlip = false;
        public String cardViewNumber;
        public int firstCreditCardAmount;
        public PaymentTypeDTO firstCreditCard;
        public PaymentTypeDTO secondCreditCard;

        public PaymentTypeDTO() {
        }

        /**
         * Copies the server type's fields; a null argument leaves every field at its default.
         * cardViewNumber, firstCreditCardAmount and the nested cards are not set here.
         */
        public PaymentTypeDTO(Payment.CustomPaymentType paymentType) {
            if (paymentType != null) {
                id = paymentType.id;
                name = paymentType.name;
                type = paymentType.type;
                sigePaymentTypeId = paymentType.sigePaymentTypeId;
                sigeBankId = paymentType.sigeBankId;
                credit = paymentType.credit;
                bin = paymentType.bin;
            }
        }

        /**
         * The wrapper's own fields stay at their defaults; each non-null argument becomes a nested
         * DTO tagged "card1" or "card2".
         */
        public PaymentTypeDTO(Payment.CustomPaymentType paymentType1, Payment.CustomPaymentType paymentType2) {
            if (paymentType1 != null) {
                firstCreditCard = new PaymentTypeDTO(paymentType1);
                firstCreditCard.cardViewNumber = "card1";
            }

            if (paymentType2 != null) {
                secondCreditCard = new PaymentTypeDTO(paymentType2);
                secondCreditCard.cardViewNumber = "card2";
            }
        }
    }

}
