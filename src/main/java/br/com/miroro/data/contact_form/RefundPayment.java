/*
 * Holds a payment method with holder name, brand, last card digits and a payment URL behind
 * accessors. The first four fields have getter and setter pairs that only store and return values.
 * paymentUrl has a getter alone, so none of these methods can assign it.
 */
package br.com.miroro.data.contact_form;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class RefundPayment {

    private String method;
    private String completeName;
    private String brand;
    private String lastDigitsOfCard;
    private String paymentUrl;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public String getLastDigitsOfCard() {
        return lastDigitsOfCard;
    }

    public void setLastDigitsOfCard(String lastDigitsOfCard) {
        this.lastDigitsOfCard = lastDigitsOfCard;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
