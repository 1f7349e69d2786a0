/*
 * Wallet holds a customer's stored cards, with total and maxCards kept as strings, and is
 * Serializable.
 */
package br.com.miroro.data.checkout;

import java.io.Serializable;
import java.util.List;

public class Wallet implements Serializable {

    public String total;
    public String maxCards;
    public String customerId;

    public List<Card> cards;

}
