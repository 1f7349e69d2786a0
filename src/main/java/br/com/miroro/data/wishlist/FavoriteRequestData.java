/*
 * Holds the mutable parameters of a favorite request, filled through chained setters that each
 * assign one public field and return the same instance. The FavoritePage annotation limits the
 * page type to the four page constants. This code gives no meaning to state.
 */
package br.com.miroro.data.wishlist;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FavoriteRequestData {

    public static final String PAGE_HOME = "home";
    public static final String PAGE_PRODUCT = "product";
    public static final String PAGE_SEARCH = "search";
    public static final String PAGE_OFFERS = "offers";

    @StringDef({PAGE_HOME, PAGE_PRODUCT, PAGE_SEARCH, PAGE_OFFERS })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoritePage {}

    public long productId;
    public long productSku;
    public int state;
    public String sellerId;
    public String pageType;

    public FavoriteRequestData productId(long productId) {
        this.productId = productId;
        return this; }

    public FavoriteRequestData productSku(long productSku) {
        this.productSku = productSku;
        return this; }

    public FavoriteRequestData state(int state) {
        this.state = state;
        return this; }

    public FavoriteRequestData sellerId(String sellerId) {
        this.sellerId = sellerId;
        return this; }

    public FavoriteRequestData pageType(@FavoritePage String pageType) {
        this.pageType = pageType;
        return this; }
}
