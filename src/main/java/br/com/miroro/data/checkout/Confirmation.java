/*
 * Holds what a checkout confirmation shows: the user address, selected deliveries, payment info
 * and a payment installment whose cartAmounts supply every money figure. Integer getters return
 * cents straight from cartAmounts, or 0 when the installment or its amounts are missing. Double
 * getters turn those cents into reais through AppUtils.centsToReais. The discount passed to the
 * constructor is replaced once an installment carrying amounts is set, so the value read back
 * depends on call order.
 */
package br.com.miroro.data.checkout;

import br.com.miroro.util.AppUtils;

public class Confirmation {

    private Installment paymentInstallment;

    private Address userAddress;

    public RemoteCart.InstallmentsInfo installmentsInfo;

    private CheckoutDelivery.SelectedDeliveries[] deliveries;

    public int productsQuantity;

    private PaymentConfirmation.PaymentInfo[] paymentInfo;

    private int totalNominalDiscount;

    public Confirmation(Address userAddress, CheckoutDelivery.SelectedDeliveries[] deliveries, int totalNominalDiscount) {
        this.userAddress = userAddress;
        this.deliveries = deliveries;
        this.totalNominalDiscount = totalNominalDiscount;
    }

    public Confirmation() {
    }

    public Address getUserAddress() {
        return userAddress;
    }

    /**
     * A null installment, or one without cartAmounts, leaves the discount set earlier in place;
     * only present amounts replace it.
     */
    public void setPaymentInstallment(Installment paymentInstallment) {
        this.paymentInstallment = paymentInstallment;

        if (paymentInstallment != null) {
            if (paymentInstallment.cartAmounts != null) {
                totalNominalDiscount = paymentInstallment.cartAmounts.totalNominalDiscount;
            }
        }
    }

    public CheckoutDelivery.SelectedDeliveries[] getDeliveries() {
        return deliveries;
    }

    public double getDeliveriesAmount() {

        // Falls back to 0 cents, so the result is 0.0 rather than an exception when no installment
        // has been set.
        int amount = paymentInstallment != null && paymentInstallment.cartAmounts != null ? paymentInstallment.cartAmounts.deliveriesAmount : 0;

        return AppUtils.centsToReais(amount);
    }

    public PaymentConfirmation.PaymentInfo[] getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentConfirmation.PaymentInfo[] paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    /**
     * Returns raw cents; getProductsAmount wraps this same value in reais.
     */
    public int getIntProductsPrice() {

        return paymentInstallment != null && paymentInstallment.cartAmounts != null ? paymentInstallment.cartAmounts.productsAmount : 0;
    }

    public double getTotalAmount() {

        final int amount = paymentInstallment != null && paymentInstallment.cartAmounts != null ? paymentInstallment.cartAmounts.totalAmount : 0;

        return AppUtils.centsToReais(amount);
    }

    /**
     * Same cents as getTotalAmount before conversion, e.g. 15990 here against the reais figure
     * there.
     */
    public int getIntTotalAmount() {

        return paymentInstallment != null && paymentInstallment.cartAmounts != null ? paymentInstallment.cartAmounts.totalAmount : 0;
    }

    public int getIntServicesAmount() {
        return paymentInstallment != null && paymentInstallment.cartAmounts != null ? paymentInstallment.cartAmounts.servicesAmount : 0;
    }

    public double getProductsAmount() {
        return AppUtils.centsToReais(getIntProductsPrice());
    }

    public double getServicesAmount() {
        return AppUtils.centsToReais(getIntServicesAmount());
    }

    /**
     * Returns the constructor value until setPaymentInstallment supplies one from cartAmounts, and
     * 0 for an object built with the empty constructor.
     */
    public int getTotalNominalDiscount() {
        return totalNominalDiscount;
    }
}
