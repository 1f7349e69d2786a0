/*
 * Carries list and sell prices, an installment count and value, and accepted payment types, read
 * by Gson under either of two JSON keys for the installment fields. The payment types list decides
 * whether an installment promotion applies and whether the installment count is reported as a
 * promotion.
 */
package br.com.miroro.data.navigation.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Price implements Serializable {

    /**
     * Compared for exact equality after upper-casing each payment type.
     */
    private static final String MASTERCARD = "MASTERCARD";
    /**
     * Matched as a substring after upper-casing, so any type containing it counts.
     */
    private static final String HIPER = "HIPER";
    private double listPrice;
    private double sellPrice;
    /**
     * Gson fills this from either "installment" or "installmentAmount" and writes it back as
     * "installment".
     */
    @SerializedName(value = "installment", alternate = {"installmentAmount"})
    private int installment;
    /**
     * Gson fills this from either "installmentValue" or "valuePerInstallment" and writes it back
     * as "installmentValue".
     */
    @SerializedName(value = "installmentValue", alternate = {"valuePerInstallment"})
    private double installmentValue;
    /**
     * Stays null when the JSON has no such key; null makes both promotion helpers report no
     * promotion.
     */
    @SerializedName(value = "paymentTypes")
    private List<String> paymentTypes;

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getInstallment() {
        return installment;
    }

    public void setInstallment(int installment) {
        this.installment = installment;
    }

    public double getInstallmentValue() {
        return installmentValue;
    }

    public void setInstallmentValue(double installmentValue) {
        this.installmentValue = installmentValue;
    }


    public void setPaymentTypes(List<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public int getPromotionInstallments() {
        // Only checks that the list is set, not its contents: with an empty list and installment
        // 10 this returns 10, and with a null list it returns 0.
        return this.paymentTypes != null ? installment : 0;
    }

    /**
     * True in two cases only: exactly one type equal to MASTERCARD ignoring case, or exactly two
     * types where one equals MASTERCARD and another contains HIPER. For example ["mastercard", "x
     * hiper"] gives true, ["MASTERCARD", "VISA"] gives false, and any three types give false.
     */
    public boolean hasPromotionInstallments() {
        if (paymentTypes != null) {
            if (paymentTypes.size() == 1
                    && paymentTypes.get(0).toUpperCase().equals(MASTERCARD)) {
                return true;
            } else {
                if (paymentTypes.size() == 2) {
                    boolean hiper = false, masterCard = false;

                    // An entry equal to MASTERCARD is never tested for HIPER, so two MASTERCARD
                    // entries give masterCard true but hiper false, and the result is false.
                    for (String s : paymentTypes) {
                        if (s.toUpperCase().equals(MASTERCARD)) {
                            masterCard = true;
                        } else {
                            if (s.toUpperCase().contains(HIPER)) {
                                hiper = true;
                            }
                        }
                    }

                    return hiper && masterCard;
                }
            }
        }

        // Reached for a null list, an empty list, a single non-matching type, or more than two
        // types.
        return false;
    }
}
