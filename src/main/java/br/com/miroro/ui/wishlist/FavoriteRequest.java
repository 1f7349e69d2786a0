package br.com.miroro.ui.wishlist;

/**
 * One heart (favorite) toggle: the product it belongs to, its state, and the heart view that shows
 * it. FavoritePresenter keeps the state, and the same instance travels as the request extra so
 * the result (1701/1702) finds its heart again.
 */
public class FavoriteRequest {

    public long skuId;
    public String sellerId;
    public long productId;
    public long productSku;
    /**
     * SKU whose variations the variation picker offers (the product's favorite SKU).
     */
    public long itemId;
    /**
     * Variation SKU chosen for a product with variations; 0 or less means none yet.
     */
    public long variationSku;
    /**
     * SKU of the request in flight; 0 when none.
     */
    public long pendingId;
    public boolean favorited;
    /**
     * Set from the product's variation flag: such a product needs a variation SKU before its heart
     * is sent, and that SKU is the one favorited.
     */
    public boolean wasFavorited;
    /**
     * Set once the result for this request has been applied.
     */
    public boolean handled;
    public FavoriteImageView heart;

    public FavoriteRequest(long skuId, String sellerId, long productId, long productSku, long itemId,
                           long variationSku, boolean favorited, boolean hasVariation,
                           FavoriteImageView heart) {
        this.skuId = skuId;
        this.sellerId = sellerId;
        this.productId = productId;
        this.productSku = productSku;
        // Without a favorite SKU the picker lists the variations of the product's own SKU.
        this.itemId = itemId > 0 ? itemId : productSku;
        this.variationSku = variationSku;
        this.favorited = favorited;
        this.wasFavorited = hasVariation;
        this.heart = heart;
    }
}
