/*
 * RemoteCart holds the cart state from the cart service: items, amounts, gift cards, vouchers,
 * payment discounts, the best installment plan and raw cookies. Gson fills JSON "items" into
 * receivedItems, which the error checks and service counts use, while getItensCount reads
 * cartItems. The money getters convert cents to a double once and cache it, using 0 as "not
 * computed". The error methods walk receivedItems, set each item's currentError, and raise the
 * summary flags, which are only ever set to true here.
 */
package br.com.miroro.data.checkout;

import br.com.miroro.data.navigation.product.Discount;
import br.com.miroro.data.pojo.ApiError;
import br.com.miroro.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RemoteCart {
    public String id;
    /**
     * Each entry is a cookie string of the form "name=value; attributes", read through getCookie.
     */
    private String[] cookies;
    public String postalCode;
    public ProductNewCart[] cartItems;

    @SerializedName(value = "items")
    public ProductNewCart[] receivedItems;

    public CartAmounts amounts;
    public String[] voucherStatus;
    public GiftCard[] giftCards;
    public Discount[] discountsByPaymentType;

    /**
     * Gson maps the JSON key "bestInstallment" here, and a null value makes both promotion getters
     * return their defaults.
     */
    @SerializedName(value = "bestInstallment")
    public InstallmentsInfo installments;

    public int getPromotionInstallments() {
        return installments != null ? installments.getPromotionInstallments() : 0;
    }

    public boolean hasPromotionInstallments() {
        return installments != null ? installments.hasMastercardPromotion() : false;
    }

    public String loggerKey;

    public GiftCard[] removedGiftCards;

    /**
     * Start false on a new instance, and only checkSellerErrors, setSellerErrorsOnProducts and
     * checkItemErrors set them to true.
     */
    public boolean hasServerError = false;
    public boolean hasPriceDivergent = false;
    public boolean hasOtherErrors = false;

    /**
     * Counts units, not lines: quantities 2 and 1 give 3. Unlike the next two methods, it reads
     * cartItems.
     */
    public int getItensCount() {
        int count = 0;
        if (cartItems != null && cartItems.length > 0) {
            for (ProductNewCart product : cartItems) {
                count = product.quantity + count;
            }
        }
        return count;
    }

    /**
     * Sums only the non-service lines of receivedItems, and the next method sums only the service
     * lines.
     */
    public int getItensCountNoServices() {
        int count = 0;
        if (receivedItems != null && receivedItems.length > 0) {
            for (ProductNewCart product : receivedItems) {
                if(!product.service) count += product.quantity;
            }
        }
        return count;
    }

    public int getItensCountServices() {
        int count = 0;
        if (receivedItems != null && receivedItems.length > 0) {
            for (ProductNewCart product : receivedItems) {
                if(product.service) count += product.quantity;
            }
        }
        return count;
    }

    private double totalAmountWithDiscount;

    public double getTotalAmountWithDiscount() {
        // Needs amounts to be non-null on the first call, and keeps the converted value
        // afterwards.
        if (totalAmountWithDiscount == 0) {
            totalAmountWithDiscount = AppUtils.centsToReais(amounts.totalAmountPlusGiftCardDiscountAmount);
        }

        return totalAmountWithDiscount;
    }


    public boolean newCouponAdded = false;
    public boolean newGiftCardAdded = false;

    private double doubleEstimatedBestShippingPrice;

    /**
     * Private, but Gson still fills it from the matching JSON key by reflection. The value is in
     * cents.
     */
    private int estimatedBestShippingPrice;

    private double doubleTotalPriceWithEstimatedBestShipping;

    private int totalPriceWithEstimatedBestShipping;

    private double doubleSelectedShippingValue;

    public double getTotalAmountWithBestEstimatedShippingAndDiscount() {
        // The cache uses 0 as its marker, so a true total of 0 is converted again on every call.
        if (doubleTotalPriceWithEstimatedBestShipping == 0) {
            doubleTotalPriceWithEstimatedBestShipping = AppUtils.centsToReais(totalPriceWithEstimatedBestShipping);
        }

        return doubleTotalPriceWithEstimatedBestShipping;
    }

    public double getEstimatedBestShippingPrice() {
        if (doubleEstimatedBestShippingPrice == 0) {
            doubleEstimatedBestShippingPrice = AppUtils.centsToReais(estimatedBestShippingPrice);
        }
        return doubleEstimatedBestShippingPrice;
    }

    public Discount[] getDiscountsByPaymentType() {
        return discountsByPaymentType;
    }

    public void setDiscountsByPaymentType(Discount[] discountsByPaymentType) {
        this.discountsByPaymentType = discountsByPaymentType;
    }

    /**
     * Uses only the first bank-slip entry, converted from cents, and returns 0.0 when there is
     * none.
     */
    public double getBankSlipDiscount() {
        double discount = 0.0;

        if (discountsByPaymentType != null && discountsByPaymentType.length > 0) {
            for (Discount d : discountsByPaymentType) {
                if (d.isBankSlip()) {
                    discount = AppUtils.centsToReais(d.getTotal());
                    break;
                }
            }
        }

        return discount;
    }

    public class GiftCard {
        public String giftCardId;
        public String type;
        public int totalValue;
        public int usedValue;
        public String redemptionCode;
        public boolean success;
    }

    public class InstallmentsInfo {
        public int installmentAmount;
        public String currency;
        public double valuePerInstallment;
        public String formattedValuePerInstallment;
        public List<String> paymentTypes;
        public double price;
        public String formattedPrice;
        public int installmentPlanId;

        private final static String MASTERCARD = "MASTERCARD";
        private final static String HIPER = "HIPER";

        /**
         * True for exactly one type equal to MASTERCARD, ignoring case, or exactly two types where
         * one equals MASTERCARD and the other contains HIPER. For example, ["mastercard",
         * "Hipercard"] gives true, while ["Mastercard", "Visa"] and any list of three or more give
         * false.
         */
        public boolean hasMastercardPromotion() {

            if (paymentTypes != null) {
                if (paymentTypes.size() == 1) {
                    return paymentTypes.get(0).toUpperCase().equals(MASTERCARD);
                } else if (paymentTypes.size() == 2) {
                    boolean hasMastercard = false;
                    boolean hasHiper = false;

                    for (String paymentType : paymentTypes) {
                        if (paymentType.toUpperCase().equals(MASTERCARD)) {
                            hasMastercard = true;
                        } else if (paymentType.toUpperCase().contains(HIPER)) {
                            hasHiper = true;
                        }
                    }

                    return hasHiper && hasMastercard;
                }
            }
            return false;
        }

        public int getPromotionInstallments() {
            return installmentAmount;
        }
    }

    /**
     * getTotalAmountWithDiscount passes totalAmountPlusGiftCardDiscountAmount to centsToReais, so
     * that field is held in cents.
     */
    public class CartAmounts {
        public int productsAmount;
        public int deliveriesAmount;
        public int servicesAmount;
        public int totalAmount;
        public int nominalDiscount;
        public int totalNominalDiscount;
        public int totalAmountPlusGiftCardDiscountAmount;
    }

    public String getCartCookie() {
        return getCookie("cart");
    }

    public String getCartToken() {
        return getCookie("token");
    }

    /**
     * Takes the part before the first ";" and requires exactly one "=". For example, "cart=abc;
     * Path=/" yields "abc". A value that itself contains "=" is skipped. The key is trimmed but
     * the value is not. The last match wins, and the result is null when no cookie matches.
     */
    private String getCookie(String name) {
        String cookieValue = null;
        if (cookies != null) {
            for (String cookie : cookies) {
                String[] values = cookie.split(";");
                if (values.length > 0) {
                    String[] cookieValues = values[0].split("=");
                    if (cookieValues.length == 2) {
                        String key = cookieValues[0].trim();
                        if (key.equals(name))
                            cookieValue = cookieValues[1];
                    }
                }
            }
        }
        return cookieValue;
    }

    public void checkSellerErrors(Map<String, ApiError.SellerError> sellerErrorMap, String loggerKey) {
        // sellerErrorMap must be non-null. Each seller's error code is applied to that seller's
        // lines.
        for (String sellerId : sellerErrorMap.keySet()) {
            setSellerErrorsOnProducts(sellerId, sellerErrorMap.get(sellerId).errorCode, loggerKey);
        }
    }

    public void setSellerErrorsOnProducts(String sellerId, String errorCode, String loggerKey) {
        if (receivedItems != null) {
            for (ProductNewCart product : receivedItems) {
                // The line's sellerId is trimmed but the argument is not, and a line with a null
                // sellerId would throw here.
                if (product.sellerId.trim().equals(sellerId)) {
                    try {
                        // The code must match a constant name exactly. An unknown or null code
                        // makes valueOf throw, and the line gets GENERAL_SELLER_ERROR without a
                        // loggerKey.
                        product.currentError = ProductNewCart.CartErrors.valueOf(errorCode);
                        product.loggerKey = loggerKey;
                    } catch (Exception e) {
                        product.currentError = ProductNewCart.CartErrors.GENERAL_SELLER_ERROR;
                    }

                    // Delivery and coupon errors raise only hasOtherErrors, and every other seller
                    // error also raises hasServerError.
                    if (product.currentError == ProductNewCart.CartErrors.DELIVERY_NOT_POSSIBLE ||
                            product.currentError == ProductNewCart.CartErrors.COUPON_NOT_ALLOWED) {
                        hasOtherErrors = true;
                    } else {
                        hasOtherErrors = true;
                        hasServerError = true;
                    }
                }
            }
        }
    }

    public void checkItemErrors() {
        if (receivedItems != null) {
            for (ProductNewCart product : receivedItems) {
                // checkErrors returns any currentError already set, so if seller errors were
                // applied first they take precedence over the item's own flags.
                ProductNewCart.CartErrors error = product.checkErrors();
                // Blocking item problems raise both flags, a price change raises only
                // hasPriceDivergent, and any other non-NONE error, such as one set from a seller
                // code, raises hasOtherErrors.
                if (error == ProductNewCart.CartErrors.MARKED_TO_REMOVE || error == ProductNewCart.CartErrors.PRODUCT_UNAVAILABLE || error == ProductNewCart.CartErrors.UNAVAILABLE_QUANTITY) {
                    hasOtherErrors = true;
                    hasServerError = true;
                } else if (error == ProductNewCart.CartErrors.PRODUCT_MORE_EXPENSIVE || error == ProductNewCart.CartErrors.PRODUCT_CHEAPER) {
                    hasPriceDivergent = true;
                } else if (error != ProductNewCart.CartErrors.NONE) {
                    hasOtherErrors = true;
                }
            }
        }
    }


}
