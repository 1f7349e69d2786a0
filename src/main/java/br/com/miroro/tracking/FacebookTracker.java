/*
 * Sends product view, add-to-cart and purchase events to the Facebook App Events logger, each with
 * a product content type and a fixed currency code. The logger is created once, in the private
 * constructor of the lazily built singleton, and only if the application object exists at that
 * time. isEnabled is just a null check on the logger. Every public logging path checks it before
 * calling logEvent, and otherwise writes a skipped warning through Timber.
 */
package br.com.miroro.tracking;

import android.content.Context;
import android.os.Bundle;

import br.com.miroro.WalmartApp;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.wishlist.WishList;

import com.facebook.appevents.AppEventsLogger;

public class FacebookTracker {

    private static FacebookTracker instance;

    private AppEventsLogger facebookLogger;

    public static FacebookTracker getInstance() {
        if (instance == null) {
            instance = new FacebookTracker();
        }
        return instance;
    }

    private FacebookTracker() {
        if (WalmartApp.getInstance() != null) {
            facebookLogger = AppEventsLogger.newLogger((Context) WalmartApp.getInstance());
        }
    }

    /**
     * Reads only the first offer. The logged value is 0 unless that offer is available, in which
     * case it is the offer's sell price.
     */
    public void logProductView(Product product) {
        if (isEnabled()) {
            String sku = String.valueOf(product.getOffers().get(0).getSku());
            double price = 0;
            if (product.getOffers().get(0).isAvailable()) {
                price = product.getOffers().get(0).getPrice().getSellPrice();
            }
            Bundle params = new Bundle();
            params.putString("fb_content_type", "product");
            params.putString("fb_content_id", sku);
            params.putString("fb_currency", "BRL");
            logEvent("fb_mobile_content_view", price, params);

            logFormatted("logProductDetail", "Sku: %s | Value: %s", sku, price);
        } else {
            logSkipped("logProductDetail");
        }
    }

    public void logProductPrice(Product product) {
        // The value is the first offer's sell price, read without checking availability, unlike
        // logProductView.
        double value = product.getOffers().get(0).getPrice().getSellPrice();
        logAddToCart(String.valueOf(product.getOffers().get(0).getSku()), value);
    }

    public void logFavoriteAddToCart(WishList.FavoriteProduct favoriteProduct) {
        // Uses the first seller option's sku and discount price.
        logAddToCart(String.valueOf(favoriteProduct.sellerOptions[0].sku), favoriteProduct.sellerOptions[0].discountPrice);
    }

    void logAddToCart(String sku, double value) {
        if (isEnabled()) {
            Bundle params = new Bundle();
            params.putString("fb_content_type", "product");
            params.putString("fb_content_id", sku);
            params.putString("fb_currency", "BRL");
            logEvent("fb_mobile_add_to_cart", value, params);

            logFormatted("logProductAddedToCart", "Sku: %s | Value: %s", sku, value);
        } else {
            logSkipped("logProductAddedToCart");
        }
    }

    /**
     * skus is sent as a single content id string exactly as given, and orderId as its decimal
     * text.
     */
    public void logPurchase(long orderId, int items, String skus, double value) {
        if (isEnabled()) {
            Bundle params = new Bundle();
            params.putInt("fb_num_items", items);
            params.putString("fb_content_type", "product");
            params.putString("fb_content_id", skus);
            params.putString("fb_currency", "BRL");
            params.putString("fb_order_id", String.valueOf(orderId));

            logEvent("fb_mobile_purchase", value, params);

            logFormatted("logPurchase", "Order Id: %s | Ids: %s | Value: %s | Items: %s", orderId, skus, value, items);
        } else {
            logSkipped("logPurchase");
        }
    }


    /**
     * Does not check isEnabled itself; callers must, because the logger may be null.
     */
    void logEvent(String event, double value, Bundle params) {
        facebookLogger.logEvent(event, value, params);
    }

    boolean isEnabled() {
        return facebookLogger != null;
    }

    void logSkipped(String context) {
        timber.log.Timber.w("[FACE] Event didn't log: %s", context);
    }

    /**
     * The trimmed context and message are joined into one Timber format string, so params fill the
     * %s slots of message.
     */
    private void logFormatted(String context, String message, Object... params) {
        timber.log.Timber.d("[FACE] " + context.trim() + " - " + message.trim(), params);
    }
}
