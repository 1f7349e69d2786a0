/*
 * Holds the product id, SKU id and seller id for a contextual wishlist request, all set by the
 * constructor.
 */
package br.com.miroro.data.wishlist;

public class WishListContextualRequestData {
    public long productId;
    public long productSku;
    public String sellerId;

    public WishListContextualRequestData(long productId, long productSku, String sellerId) {
        this.productId = productId;
        this.productSku = productSku;
        this.sellerId = sellerId;
    }

}
