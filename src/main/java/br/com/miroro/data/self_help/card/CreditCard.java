/*
 * Describes one saved payment card as a Java-serializable bean mapped from JSON with Gson, with a
 * getter and setter for each stored field. Alongside the stored values it derives a four-character
 * display suffix from the masked number. Every value arrives as a string, including expiry month,
 * year and date, so no parsing or consistency check between them happens here. Boolean flags stay
 * false unless the data or a setter sets them.
 */
package br.com.miroro.data.self_help.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private String tokenId;
    private String completeName;
    private String brand;
    private String number;
    /**
     * Kept separately from maskDigits, and getLastFourDigits never reads this field, so the two
     * can disagree.
     */
    private String lastDigitsOfCard;
    private String maskDigits;
    /**
     * The full expiry string and the split month and year are independent fields; nothing here
     * keeps them in step.
     */
    private String expirationDate;
    private String expiryMonth;
    private String expiryYear;
    private boolean expired;
    private boolean pending;

    private String paymentSystem;
    private String hipercard;

    private String cvv2;
    private String document;

    /**
     * The JSON key "default" is a Java reserved word, so Gson maps it onto this field through the
     * annotation. The field can be renamed freely, but the annotation string must keep matching
     * the payload.
     */
    @SerializedName("default")
    private boolean cardDefault;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCompleteName() {
        return completeName;
    }

    public void setCompleteName(String completeName) {
        this.completeName = completeName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLastDigitsOfCard() {
        return lastDigitsOfCard;
    }

    public void setLastDigitsOfCard(String lastDigitsOfCard) {
        this.lastDigitsOfCard = lastDigitsOfCard;
    }

    public String getMaskDigits() {
        return maskDigits;
    }

    public void setMaskDigits(String maskDigits) {
        this.maskDigits = maskDigits;
    }

    /**
     * Takes the last four characters of maskDigits, whatever they are: a mask such as "**** ****
     * **** 1234" (length 19) gives substring(15), which is "1234". A null mask or one shorter than
     * four characters returns an empty string rather than throwing, so callers never receive null.
     */
    public String getLastFourDigits() {
        if(maskDigits != null && maskDigits.length() >= 4){
            return maskDigits.substring(maskDigits.length() - 4);
        }

        return "";
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getPaymentSystem() {
        return paymentSystem;
    }

    public void setPaymentSystem(String paymentSystem) {
        this.paymentSystem = paymentSystem;
    }

    public String getHipercard() {
        return hipercard;
    }

    public void setHipercard(String hipercard) {
        this.hipercard = hipercard;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public boolean isCardDefault() {
        return cardDefault;
    }

    public void setCardDefault(boolean cardDefault) {
        this.cardDefault = cardDefault;
    }
}
