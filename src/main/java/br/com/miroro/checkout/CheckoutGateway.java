/*
 * Declares the checkout operations a caller can start: getting a cart token, loading and editing
 * the cart, choosing addresses and shipping, computing installments, posting payment and tracking.
 * Every method returns void, so results reach callers through whatever the implementation
 * notifies. Most methods take an API key and a cart token, while requestShippingPayment takes a
 * token and a numeric cart id instead. The int id parameters let the caller pick the number its
 * result is delivered under.
 */
package br.com.miroro.checkout;

import br.com.miroro.data.checkout.CheckoutTracking;
import br.com.miroro.data.checkout.Installments;
import br.com.miroro.data.checkout.PaymentSelected;
import br.com.miroro.data.checkout.PostalCode;
import br.com.miroro.data.checkout.UpdateCart;
import br.com.miroro.data.checkout.UpdateService;

public interface CheckoutGateway {

    void requestCartToken(String xApiKey,  int id);

    void requestShippingPayment(String token, long idCart);

    void requestListAddresses(String xApiKey, String cartToken);

    void requestLoadCart(String xApiKey, String cartToken, int id);

    void requestTracking(String xApiKey, String cartToken, CheckoutTracking checkoutTracking);

    void requestInstallments(String xApiKey, String cartToken, Installments installments);

    void postPayment(String xApiKey, String cartToken, PaymentSelected paymentSelected);

    void updateCartShipping(String xApiKey, String cartToken, PostalCode postalCode);

    void updateCart(String xApiKey, String cartToken, UpdateCart updateCart);

    void updateServiceCart(String xApiKey, String cartToken, UpdateService updateService);

    void checkZipCode(String xApiKey, String cartToken, String postalCode);

    void addProductToCart(String xApiKey, String cartToken, String itemId, long quantity, String sellerId, int accessType);

    void deleteCart(String xApiKey, String cartToken, UpdateCart updateCart);

    void requestSelectAddress(String xApiKey, String cartToken, String addressId);
}
