/*
 * Pairs a delivery address with one PaymentInfo for each payment method used.
 */
package br.com.miroro.data.checkout;

public class PaymentConfirmation {

    public Address deliveryAddress;
    public PaymentInfo[] paymentInfo;

    /**
     * CreditCardPresenter.getCreditCardInfo fills the card fields here. allowSaveCard, isBankSlip,
     * billingAddressId, installmentPlanId and the rate and total fields stay at their defaults
     * there.
     */
    public static class PaymentInfo {
        public String paymentTypeId;
        public String paymentTypeName;
        public String creditCardId;
        public String creditCardNumber;
        public String lastFourDigits;
        public String cardHolder;
        public String cvv2;
        public int expirationMonth;
        public int expirationYear;
        public String installmentsNumber;
        public boolean allowSaveCard;
        public int value;
        public String document;
        public int flagId;
        public String appInstallmentsValue;
        public boolean isBankSlip;
        public String billingAddressId;
        public int installmentPlanId;
        public double totalValueWithRateInterest;
        public double anualRate;
        public double monthRate;
    }
}
