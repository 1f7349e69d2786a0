package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.checkout.Zip;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.data.tracking.NewTracking;
import br.com.miroro.data.tracking.UserAddress;
import br.com.miroro.data.warranty.Warranty;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * RESTful methods for self help
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface SelfHelpService {
    /**
     * Call ALL Address {@link UserAddress} of the user logged.
     *
     * @param token is the token (non transferable) of user logged
     * @return Call<UserAddress>
     **/
    @GET("v1/users/new/address")
    Call<UserAddress> getAddressList(@Header("token") String token);
    /**
     * @param token is the token (non transferable) of user logged
     * @param id is the id of address.
     **/
    @DELETE("v1/users/new/address/{id}")
    Call<Void> deleteAddress(@Header("token") String token,
                             @Path("id") long id);
    /**
     * @param zip is zip code from address request.
     **/
    @GET("v1/checkout/address/{zip}")
    Call<Zip> getAddressFromZip(@Path("zip") String zip);
    /**
     * @param token is the token (non transferable) of user logged
     * @param address new address for be save.
     **/
    @POST("v1/users/new/address")
    Call<Void> saveNewAddress(@Header("token") String token, @Body UserAddress.UserAddressItem address);

    /**
     * PUT v1/users/new/address
     * @param token is the token (non transferable) of user logged
     * @param address changed address object.
     **/
    @PUT("v1/users/new/address")
    Call<Void> updateAddress(
            @Header("token")String token, @Body UserAddress.UserAddressItem address);

    /**
     * Get tracking from user
     * GET v1/users/new/orders/{orderId}
     *
     * @param token used in header
     * @param id necessary id
     * @return tracking
     */
    @GET("v1/users/new/orders/{orderId}")
    Call<NewOrderDetail> getOrderDetail(@Header("token") String token,
                                        @Path("orderId") long id);

    /**
     * Get all tracking from user by page
     * GET v1/users/new/orders
     *
     * @param token   used header
     * @param pageNumber used Query for the page request
     * @return tracking
     */
    @GET("v1/users/new/orders")
    Call<NewTracking> getOrderPage(@Header("token") String token, @Query("pageNumber") int pageNumber);
    /**
     * Logout POST v1/logout
     *
     * @return error
     */
    @POST("v1/logout")
    Call<Void> doLogout(@Header("token") String token, @Query("deviceId") String deviceId);
    /**
     * @param token
     * @return getPersonalData()
     */
    @GET("v1/users/me")
    Call<UserCompleteRegistration> getPersonalData(@Header("token") String token);
    /**
     * @param token
     * @param userCompleteRegistration
     * @return sendPersonalData()
     */
    @PUT("v1/users")
    Call<Void> sendPersonalData(@Header("token") String token,
                                @Body UserCompleteRegistration userCompleteRegistration);
    /**
     * @param page
     * @param token
     * @return the Call for {@link Warranty} Call back to the place where it was called
     */
    @GET("v1/users/warranties")
    Call<Warranty> getWarrantyList(@Header("token") String token,
                                   @Query("pageNumber") int page);
}
