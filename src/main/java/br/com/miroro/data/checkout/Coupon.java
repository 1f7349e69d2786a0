/*
 * Wraps a redemption code and a remove flag in a nested gift-card object, built once by the
 * constructor and exposed through a public field.
 */
package br.com.miroro.data.checkout;

public class Coupon {

    public Coupon(String redemptionCode, boolean remove) {
        this.giftCard = new GiftCard(redemptionCode, remove);
    }

    public GiftCard giftCard;

    private class GiftCard {
        public String redemptionCode;
        public boolean remove;

        public GiftCard(String redemptionCode, boolean remove) {
            this.redemptionCode = redemptionCode;
            this.remove = remove;
        }
    }
}
