/*
 * ProductNewCart is one cart line received from the cart service, either a product or a service
 * (the service flag). checkErrors derives one CartErrors value from the status flags and caches it
 * in currentError. RemoteCart may also set currentError directly from seller errors, and
 * checkErrors then returns that value. getUpdate and getRemoveService build the request bodies for
 * changing the quantity and removing a service.
 */
package br.com.miroro.data.checkout;

import android.text.Html;

import br.com.miroro.util.AppUtils;

public class ProductNewCart implements Comparable<ProductNewCart> {

    public String productName;
    public int sku;
    public long productId;
    public String description;
    public ErrorCode errorCode;
    public int quantity;
    public String sellerId;
    public String sellerName;
    public String imageUrl;
    private String cartImageUrl;
    public String key;
    public String type;
    public boolean unavailableProduct;
    public boolean markedToRemove;
    public int stockBalance;
    public boolean priceDivergent;
    public boolean priceDivergentToLow;
    public boolean priceDivergentToHigh;
    public String loggerKey;

    public long departmentId;
    public long categoryId;
    public long subCategoryId;

    /**
     * Held in cents, and getPrice converts it.
     */
    private int price;

    public CartErrors currentError;

    public String getDescription() {
        return Html.fromHtml(description).toString();
    }

    public String getProductName() {
        return Html.fromHtml(productName).toString();
    }

    private double doublePrice;

    /**
     * A zero doublePrice also means "not yet converted", so a real price of 0 is converted again
     * on every call.
     */
    public double getPrice() {
        if (doublePrice == 0)
            doublePrice = AppUtils.centsToReais(price);

        return doublePrice;
    }

    public String getCartImageURL() {
        return AppUtils.ensureHttps(cartImageUrl);
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ProductNewCart.
     */
    public class ErrorCode {
        public String errorCode;
        public String errorLevel;
        public String systemErrorId;
    }

    //Services properties
    public boolean service;
    public int serviceId;

    @Override
    public int compareTo(ProductNewCart another) {
        // Sorts products before services and treats items within the same group as equal. With a
        // stable sort such as Collections.sort, [serviceA, product1, serviceB] becomes [product1,
        // serviceA, serviceB].
        if (!this.service && another.service)
            return -1;
        else if (this.service && !another.service)
            return 1;
        else
            return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by identity, so two lines with the same sku are distinct in sets and maps.
        // hashCode keeps Object's identity hash to match.
        return this == o;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public UpdateCart getUpdate() {
        // Uses the current quantity, so set quantity before building the update.
        return new UpdateCart(new Item(quantity, key, sellerId));
    }

    public UpdateService getRemoveService() {
        return new UpdateService(new ServiceItem(serviceId, key, sellerId));
    }

    public enum CartErrors {
        NONE,
        GENERAL_ERROR,
        GENERAL_SELLER_ERROR,
        GENERAL_SIMULATE_ERROR,
        PRODUCT_UNAVAILABLE,
        MARKED_TO_REMOVE,
        UNAVAILABLE_QUANTITY,
        PRODUCT_CHEAPER,
        PRODUCT_MORE_EXPENSIVE,
        DELIVERY_NOT_POSSIBLE,
        COUPON_NOT_ALLOWED
    }

    public CartErrors checkErrors() {
        // Checks in priority order: unavailable, marked to remove, more expensive, cheaper, then
        // quantity over stock. A stockBalance of 0 skips the stock check. For example, quantity 3
        // with stockBalance 2 gives UNAVAILABLE_QUANTITY. Once set, the result is kept, so flag
        // changes take effect only after currentError is reset to null.
        if (currentError == null) {
            if (unavailableProduct) {
                currentError = CartErrors.PRODUCT_UNAVAILABLE;
            } else if (markedToRemove) {
                currentError = CartErrors.MARKED_TO_REMOVE;
            } else if (priceDivergentToHigh) {
                currentError = CartErrors.PRODUCT_MORE_EXPENSIVE;
            } else if (priceDivergentToLow) {
                currentError = CartErrors.PRODUCT_CHEAPER;
            } else if (stockBalance != 0 && quantity > stockBalance) {
                currentError = CartErrors.UNAVAILABLE_QUANTITY;
            } else {
                currentError = CartErrors.NONE;
            }
        }
        return currentError;
    }
}
