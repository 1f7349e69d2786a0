/*
 * Plain holder that pairs a SKU id with its product id and seller id, all set by the constructor.
 */
package br.com.miroro.data.wishlist;

public class FavoriteData {
    public long skuId;
    public long productId;

    public FavoriteData(long skuId, long productId, String sellerId) {
        this.skuId = skuId;
        this.productId = productId;
        this.sellerId = sellerId;
    }

    public String sellerId;
}
