/*
 * Translates checkout API error codes into Android string resource ids. The constructor fills a
 * fixed table in which several codes share one message. getNewApiErrorResId takes its code from
 * the first error of a NewApiError: it uses systemErrorId when that is PLC0219, and otherwise the
 * cart error's errorMessage. getApiErrorResId reads the nested errorId of the first ApiError
 * entry. Both return -1 when no code is found or the code has no entry, so callers must test for
 * -1 before using the result as a resource.
 */
package br.com.miroro.util;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.ApiError;
import br.com.miroro.data.pojo.NewApiError;

import java.util.HashMap;
import java.util.Map;

public class ApiErrorMapper {

    private final Map<String, Integer> errorResources = new HashMap<String, Integer>();

    public ApiErrorMapper() {
        errorResources.put("PLC0213", R.string.checkout_error_shipping_value_change);
        errorResources.put("PLC0214", R.string.checkout_error_products_value_change);
        errorResources.put("PLC0215", R.string.checkout_error_products_value_change);
        errorResources.put("PLC0219", R.string.checkout_error_payment_method_not_approved);
        errorResources.put("PREAUTH", R.string.checkout_error_payment_method_not_approved);
        errorResources.put("LGT0115", R.string.checkout_error_product_unavailable);
        errorResources.put("PLC0201", R.string.checkout_error_product_unavailable);
        errorResources.put("PLC0202", R.string.checkout_error_product_unavailable);
        errorResources.put("PLC0120", R.string.checkout_error_order_value_change);
        errorResources.put("LGT0402", R.string.checkout_error_route_unavailable);
        errorResources.put("PRODUCT_INACTIVE_ON_SELLER", R.string.checkout_error_product_temporarily_unavailable);
        errorResources.put("CART_OVERFLOW", R.string.checkout_error_cart_overflow);
        errorResources.put("CART_ITEM_OVERFLOW", R.string.checkout_error_cart_item_overflow);
    }

    public static ApiErrorMapper create() {
        return new ApiErrorMapper();
    }

    public int getNewApiErrorResId(NewApiError newApiError) {
        String errorCode = "";
        if (newApiError != null) {
            if (newApiError.errors != null && newApiError.errors.length > 0) {
                // For PLC0219 the code is the systemErrorId itself. For example, a first error
                // with systemErrorId PLC0219 returns checkout_error_payment_method_not_approved.
                if (isPreAuthFailedException(newApiError)) {
                    errorCode = newApiError.errors[0].message.systemErrorId;
                } else if (newApiError.errors[0].message != null && newApiError.errors[0].message.cartError != null) {
                    errorCode = newApiError.errors[0].message.cartError.errorMessage;
                }
                if (errorResources != null && errorResources.get(errorCode) != null) {
                    return errorResources.get(errorCode);
                }
            }
        }
        return -1;
    }

    private boolean isPreAuthFailedException(NewApiError newApiError) {
        return newApiError.errors[0].message != null && newApiError.errors[0].message.systemErrorId != null
                && newApiError.errors[0].message.systemErrorId.equals("PLC0219");
    }

    public int getApiErrorResId(ApiError apiError) {
        // apiError itself must be non-null. hasAnotherErrorErrorCode decides whether
        // message.errorMessage.errorId is read at all.
        if ((apiError.errors != null) && (apiError.errors.length > 0) && (apiError.errors[0].hasAnotherErrorErrorCode())) {
            String errorCode = apiError.errors[0].message.errorMessage.errorId;
            if (errorResources != null && errorResources.get(errorCode) != null) {
                return errorResources.get(errorCode);
            }
        }
        return -1;
    }
}
