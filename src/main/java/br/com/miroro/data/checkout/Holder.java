/*
 * Cardholder name and document; CreditCardPresenter reads both when building a PaymentInfo.
 */
package br.com.miroro.data.checkout;

import java.io.Serializable;

public class Holder implements Serializable {

    public String name;
    public String document;

}
