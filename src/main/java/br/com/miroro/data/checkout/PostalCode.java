/*
 * Holds one postal code string with a plain getter and setter; the field itself is
 * package-private.
 */
package br.com.miroro.data.checkout;

public class PostalCode {

    String postalCode;

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
