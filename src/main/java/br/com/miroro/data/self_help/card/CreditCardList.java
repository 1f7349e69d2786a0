/*
 * Wraps a list of saved cards together with the maximum and total card counts reported alongside
 * it.
 */
package br.com.miroro.data.self_help.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditCardList implements Serializable {

    private List<CreditCard> creditCards;
    private int maxCards;
    private int totalCards;

    public List<CreditCard> getCreditCards() {
        // Falls back to a fresh empty list when none was set, so callers can iterate without a
        // null check. Adding to that fallback does not store it, so such additions are lost on the
        // next call.
        return creditCards != null ? creditCards : new ArrayList<>();
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public int getMaxCards() {
        return maxCards;
    }

    public void setMaxCards(int maxCards) {
        this.maxCards = maxCards;
    }

    public int getTotalCards() {
        return totalCards;
    }

    public void setTotalCards(int totalCards) {
        this.totalCards = totalCards;
    }
}
