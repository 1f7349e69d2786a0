/*
 * Routes each checkout operation either to a bundled JSON mock or to CheckoutService, deciding on
 * every call from MockSource.isMockEnabled(). Both branches of a method hand the same number to
 * the mock loader and to ResponseCallback, so listeners see a result under one number whichever
 * source is active. Nothing is returned; results arrive asynchronously. Only requestCartToken and
 * requestLoadCart take that number from the caller; every other method fixes it in code.
 */
package br.com.miroro.checkout;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.CheckoutToken;
import br.com.miroro.data.checkout.CheckoutTracking;
import br.com.miroro.data.checkout.Installments;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.PaymentSelected;
import br.com.miroro.data.checkout.PostalCode;
import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.data.checkout.UpdateCart;
import br.com.miroro.data.checkout.UpdateService;
import br.com.miroro.data.checkout.Zip;
import br.com.miroro.data.pojo.DeliveriesList;
import br.com.miroro.mock.MockSource;
import timber.log.Timber;

public class CheckoutGatewayImpl implements CheckoutGateway {

    /**
     * Queried at the start of every method rather than once in the constructor, so a change to the
     * mock flag takes effect on the next request.
     */
    private MockSource mockPolicy;
    private CheckoutService checkoutService;

    public CheckoutGatewayImpl(CheckoutService checkoutService, MockSource mockPolicy) {
        this.checkoutService = checkoutService;
        this.mockPolicy = mockPolicy;
    }

    /**
     * The caller's id serves as both the mock delivery number and the callback number; with mocks
     * on, xApiKey is ignored and mockToken.json is parsed into CheckoutToken.
     */
    @Override
    public void requestCartToken(String xApiKey, int id) {

        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Checkout Request Cart Token Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockToken.json", id, CheckoutToken.class);
        } else {
            Timber.d("Request Checkout Request Cart Token");
            checkoutService.requestToken(xApiKey).enqueue(new ResponseCallback<>(id));
        }
    }

    /**
     * Mock and live results both arrive under 1800; the mock is parsed as an Address array, so
     * listeners get Address[] in mock mode.
     */
    @Override
    public void requestListAddresses(String xApiKey, String cartToken) {

        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Checkout List Addresses Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockRequestListAddresses.json", 1800, Address[].class);
        } else {
            Timber.d("Request Checkout List Addresses");
            checkoutService.requestListAddresses(xApiKey, cartToken).enqueue(new ResponseCallback<>(1800));
        }
    }

    /**
     * addressId only reaches the live request; the mock always returns the same DeliveriesList
     * from mockSelectedAddress.json under 414.
     */
    @Override
    public void requestSelectAddress(String xApiKey, String cartToken, String addressId) {

        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Tracking Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockSelectedAddress.json", 414, DeliveriesList.class);
        } else {
            Timber.d("Request Tracking");
            checkoutService.requestSelectAddress(xApiKey, cartToken, addressId).enqueue(new ResponseCallback<>(414));
        }
    }

    @Override
    public void checkZipCode(String xApiKey, String cartToken, String postalCode) {
        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request checkZipCodeAddress Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockRequestListAddresses.json", 1801, Zip.class);
        } else {
            Timber.d("Request checkZipCodeAddress");
            checkoutService.checkZipCodeAddress(xApiKey ,cartToken, postalCode).enqueue(new ResponseCallback<>(1801));
        }
    }

    /**
     * The mock branch uses loadMockString, which takes no target class, unlike the JSON branches
     * that name the type to parse into; requestShippingPayment does the same.
     */
    @Override
    public void requestTracking(String xApiKey, String cartToken, CheckoutTracking checkoutTracking) {

        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Tracking Mock");
            mockPolicy.loadMockString("mocks/checkout/mockRetargeting.json", 413);
        } else {
            Timber.d("Request Tracking");
            checkoutService.doTrackingRequest(xApiKey, cartToken, checkoutTracking).enqueue(new ResponseCallback<>(413));
        }
    }

    /**
     * The mock result is parsed as Payment under 1802, the same class postPayment uses under 405.
     */
    @Override
    public void requestInstallments(String xApiKey, String cartToken, Installments installments) {
        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Installments Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockCheckoutInstallment.json", 1802, Payment.class);
        } else {
            Timber.d("Request Installments");
            checkoutService.requestInstallments(xApiKey, cartToken, installments).enqueue(new ResponseCallback<>(1802));
        }
    }


    /**
     * idCart is sent as a long along with the key; the mock ignores both and always reads
     * mockShippingPayment.json.
     */
    @Override
    public void requestShippingPayment(String xApiKey, long idCart) {

        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Shipping Mock");
            mockPolicy.loadMockString("mocks/checkout/mockShippingPayment.json", 1903);
        } else {
            Timber.d("Request Shipping");
            checkoutService.requestShippingPayment(xApiKey, idCart).enqueue(new ResponseCallback<>(1903));
        }
    }

    /**
     * Shares number 408 with updateCart and updateServiceCart, so a listener keyed by 408 cannot
     * tell which of the three produced a RemoteCart.
     */
    @Override
    public void updateCartShipping(String xApiKey, String cartToken, PostalCode postalCode) {
        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Checkout Update Cart Shipping Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockUpdateCart.json", 408, RemoteCart.class);
        } else {
            Timber.d("Request Checkout Update Cart Shipping");
            checkoutService.updateCartShipping(xApiKey, cartToken, postalCode).enqueue(new ResponseCallback<>(408));
        }
    }

    @Override
    public void postPayment(String xApiKey, String cartToken, PaymentSelected paymentSelected) {
        if (mockPolicy.isMockEnabled()) {
            Timber.d("postPaymentWithCompleteCart Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockSelectDeliveryPaymentWithCompleteCart.json", 405, Payment.class);
        } else {
            Timber.d("postPaymentWithCompleteCart");
            checkoutService.postPaymentWithCompleteCart(xApiKey, cartToken, paymentSelected).enqueue(new ResponseCallback<>(405));
        }
    }

    /**
     * Every argument goes to the live request; in mock mode all of them are dropped and the
     * load-cart mock is delivered under 407 as a RemoteCart.
     */
    @Override
    public void addProductToCart(String xApiKey, String cartToken, String itemId, long quantity, String sellerId, int accessType) {

        if(mockPolicy.isMockEnabled()) {
            Timber.d("requestLoadCart Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockLoadCart.json", 407, RemoteCart.class);
        } else {
            Timber.d("requestLoadCart");
            checkoutService.addProductToCart(xApiKey, cartToken, itemId, quantity, sellerId, accessType).enqueue(new ResponseCallback<>(407));
        }
    }

    /**
     * Unlike addProductToCart, the number here comes from the caller, so callers can load the cart
     * under distinct numbers while the mock branch still reads mockLoadCart.json.
     */
    @Override
    public void requestLoadCart(String xApiKey, String cartToken, int id) {

        if(mockPolicy.isMockEnabled()) {
            Timber.d("requestLoadCart Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockLoadCart.json", id, RemoteCart.class);
        } else {
            Timber.d("requestLoadCart");
            checkoutService.requestLoadCart(xApiKey, cartToken).enqueue(new ResponseCallback<>(id));
        }
    }

    /**
     * updateCart reads mockUpdateProduct.json in mock mode, while updateServiceCart and
     * updateCartShipping read mockUpdateCart.json, yet all three answer under 408.
     */
    @Override
    public void updateCart(String xApiKey, String cartToken, UpdateCart updateCart) {

        if(mockPolicy.isMockEnabled()) {
            Timber.d("updateCart Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockUpdateProduct.json", 408, RemoteCart.class);
        } else {
            Timber.d("updateCart");
            checkoutService.updateCart(xApiKey, cartToken, updateCart).enqueue(new ResponseCallback<>(408));
        }
    }

    @Override
    public void updateServiceCart(String xApiKey, String cartToken, UpdateService updateService) {

        if(mockPolicy.isMockEnabled()) {
            Timber.d("updateCart Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockUpdateCart.json", 408, RemoteCart.class);
        } else {
            Timber.d("updateCart");
            checkoutService.updateServiceCart(xApiKey, cartToken, updateService).enqueue(new ResponseCallback<>(408));
        }
    }

    /**
     * Removal takes the same UpdateCart body as updateCart but answers under 409, with
     * mockRemoveProduct.json as its mock.
     */
    @Override
    public void deleteCart(String xApiKey, String cartToken, UpdateCart updateCart) {

        if(mockPolicy.isMockEnabled()) {
            Timber.d("deleteCart Mock");
            mockPolicy.loadMockJson("mocks/checkout/mockRemoveProduct.json", 409, RemoteCart.class);
        } else {
            Timber.d("deleteCart");
            checkoutService.deleteCart(xApiKey, cartToken, updateCart).enqueue(new ResponseCallback<>(409));
        }
    }


}
