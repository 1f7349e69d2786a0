/*
 * Declares the cart and checkout requests that Retrofit turns into Calls: loading and editing a
 * cart, choosing the address, freight, delivery and payment, and asking for installments and a
 * checkout token. Most calls identify the user by the token header and the cart by the cart
 * header, so a caller needs the cart uid before any cart step. Paths without a leading slash
 * resolve under the base URL's path, while those starting with /api/mobile resolve from the host
 * root. Each Call runs once; clone it to retry.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.CheckoutToken;
import br.com.miroro.data.checkout.CheckoutTracking;
import br.com.miroro.data.checkout.Coupon;
import br.com.miroro.data.checkout.ExcludeDelivery;
import br.com.miroro.data.checkout.Installments;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.PaymentSelected;
import br.com.miroro.data.checkout.PostalCode;
import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.checkout.UpdateCart;
import br.com.miroro.data.checkout.UpdateService;
import br.com.miroro.data.checkout.Zip;
import br.com.miroro.data.pojo.DeliveriesList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * RESTful methods for checkout
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface CheckoutService {

    /**
     * Fetches the current cart for the given cart uid; the cart edits below return the same
     * RemoteCart shape.
     */
    @GET("v1/cart/loadCart")
    Call<RemoteCart> requestLoadCart(@Header("token") String token,
                                     @Header("cart") String uidCart);

    /**
     * Sends an UpdateCart body by PUT to the root-based updateCart path, and the trailing slash
     * stays in the request URL.
     */
    @PUT("/api/mobile/v1/cart/updateCart/")
    Call<RemoteCart> updateCart(@Header("token") String token,
                                @Header("cart") String uidCart,
                                @Body UpdateCart updateCart);

    /**
     * Shares the updateCart endpoint with the method above but carries an UpdateService body, so
     * the two requests differ only in the body type.
     */
    @PUT("/api/mobile/v1/cart/updateCart/")
    Call<RemoteCart> updateServiceCart(@Header("token") String token,
                                       @Header("cart") String uidCart,
                                       @Body UpdateService updateService);


    /**
     * Removal reuses the UpdateCart body type but targets removeProduct, and it still returns the
     * updated RemoteCart.
     */
    @PUT("/api/mobile/v1/cart/removeProduct/")
    Call<RemoteCart> deleteCart(@Header("token") String token,
                                @Header("cart") String uidCart,
                                @Body UpdateCart updateCart);

    /**
     * Needs only the user token, with no cart header.
     */
    @GET("v1/checkout/token")
    Call<CheckoutToken> requestToken(@Header("token") String token);

    /**
     * This overload of updateCart takes the cart header first and a Coupon body, and it goes to
     * the relative v1 path rather than the root-based one. Because the header order differs from
     * the other overload, check the argument order at call sites.
     */
    @PUT("v1/cart/updateCart")
    Call<RemoteCart> updateCart(@Header("cart") String uidCart,
                                @Header("token") String token,
                                @Body Coupon checkedCoupon);


    /**
     * Posts a Coupon body to the same endpoint that postPaymentWithCompleteCart uses with a
     * PaymentSelected body; here the cart header comes first.
     */
    @POST("v1/cart/selectDeliveryPaymentWithCompleteCart")
    Call<Payment> selectDeliveryPaymentWithCompleteCart(@Header("cart") String uidCart,
                                                        @Header("token") String token,
                                                        @Body Coupon checkedCoupon);

    /**
     * update the cart shipping PUT v1/checkout/freight
     *
     * @param uidCart, uid the {@link java.lang.String} cart generated in the server
     * @param postalCode the {@link PostalCode} postalCode the postalCode address
     * @return the Call for {@link RemoteCart} Call back to the place where it was called
     */
    @PUT("v1/checkout/freight")
    Call<RemoteCart> updateCartShipping(@Header("token") String token,
                                        @Header("cart") String uidCart,
                                        @Body PostalCode postalCode);

    /**
     * A removal sent as a PUT that carries an ExcludeDelivery body; no response body is read.
     */
    @PUT("v1/checkout/delivery")
    Call<Void> deliveryRemove(@Header("cart") String uidCart,
                              @Header("token") String token,
                              @Body ExcludeDelivery accountService);

    /**
     * Tracking is keyed by the token and deviceId headers rather than the cart header.
     */
    @POST("v1/checkout/track")
    Call<Void> doTrackingRequest(@Header("token") String token,
                                 @Header("deviceId") String deviceId,
                                 @Body CheckoutTracking checkoutTracking);
    /**
     * @param uidCart
     * @param token
     * @param serviceQuery
     * @return Payment;
     * */
    @POST("v1/checkout/installments")
    Call<Payment> requestInstallments(@Header("token") String token,
                                      @Header("cart") String uidCart,
                                      @Body Installments serviceQuery);

    /**
     * The token comes first here, unlike selectDeliveryPaymentWithCompleteCart, which takes the
     * cart header first for the same path.
     */
    @POST("v1/cart/selectDeliveryPaymentWithCompleteCart")
    Call<Payment> postPaymentWithCompleteCart(@Header("token")  String token,
                                              @Header("cart")  String uidCart,
                                              @Body PaymentSelected payment);

    /**
     * All four product values go into path segments: seller abc, sku 123, service x and quantity 2
     * give .../seller/abc/sku/123/services/x/quantity/2. Path values are percent-encoded, and a
     * null one makes Retrofit throw.
     */
    @GET("/api/mobile/v1/cart/addAllProducts/seller/{productSeller}/sku/{productSku}/services/{service}/quantity/{productQuantity}")
    Call<RemoteCart> addProductToCart(@Header("token")  String token,
                                                 @Header("cart")  String uidCart,
                                                 @Path("productSeller") String productSeller,
                                                 @Path("productSku") long productSku,
                                                 @Path("service") String service,
                                                 @Path("productQuantity") int productQuantity);

    /**
     * The zip code becomes the last path segment of the address lookup.
     */
    @GET("v1/checkout/address/{zipCode}")
    Call<Zip> checkZipCodeAddress(@Header("token")  String token,
                                            @Header("cart")  String uidCart,
                                            @Path("zipCode") String zipCode);

    /**
     * Reads the saved addresses as a JSON array mapped to a list.
     */
    @GET("v1/checkout/address")
    Call<List<Address>> requestListAddresses(@Header("token")  String token,
                                                  @Header("cart")  String uidCart);

    /**
     * The first parameter is named uid but is sent as the token header; the addressId segment
     * picks the address used to build the DeliveriesList.
     */
    @GET("/api/mobile/v1/cart/findGroupedCart/{addressId}")
    Call<DeliveriesList> requestSelectAddress(@Header("token")  String uid,
                                           @Header("cart")  String uidCart,
                                           @Path("addressId") String addressId);

    /**
     * Both values are path placeholders inside one segment, not query parameters: postal 01001000
     * and sku 123 give freight/postalCode=01001000&sku=123. No token or cart header is sent.
     */
    @GET("/api/mobile/v1/checkout/freight/postalCode={postal}&sku={sku}")
    Call<List<ShippimentResult>> requestShippingPayment(@Path("postal") String postalCode,
                                                        @Path("sku") long sku);

}
