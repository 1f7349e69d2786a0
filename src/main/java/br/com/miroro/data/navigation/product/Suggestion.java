/*
 * Pairs a bank slip flag with the suggested price as a PriceSuggestion object. The flag defaults
 * to false and the price stays null until their setters run.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;

/**
 * Suggested price of an offer (e.g. the bank slip price).
 */
public class Suggestion implements Serializable {

    private boolean bankSlip;
    private PriceSuggestion price;

    public boolean isBankSlip() {
        return bankSlip;
    }

    public void setBankSlip(boolean bankSlip) {
        this.bankSlip = bankSlip;
    }

    public PriceSuggestion getPrice() {
        return price;
    }

    public void setPrice(PriceSuggestion price) {
        this.price = price;
    }
}
