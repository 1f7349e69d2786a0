/*
 * Declares Retrofit endpoints for the user account: completing registration, changing password and
 * email, adding, updating and removing addresses, and warranty detail, cancellation and
 * cancellation options. Each call sends the session in a "token" header. Paths have no leading
 * slash, so Retrofit resolves them relative to the configured base URL, whereas paths starting
 * with "/api/mobile/" replace the base URL's path.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.user.UserEmailChange;
import br.com.miroro.data.user.UserPasswordChange;
import br.com.miroro.data.warranty.CancelOptions;
import br.com.miroro.data.warranty.Cancelation;
import br.com.miroro.data.warranty.Warranty;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UsersService {

    /**
     * Most endpoints here return Call<Void>, so only the HTTP status carries the outcome.
     */
    @PUT("v1/users")
    Call<Void> doCompleteRegistration(@Header("token") String token,
                                      @Body UserCompleteRegistration registration);

    @PUT("v1/users/password")
    Call<Void> changePassword(@Header("token") String token,
                              @Body UserPasswordChange passwordChange);

    @PUT("v1/users/email")
    Call<Void> changeEmail(@Header("token") String token,
                           @Body UserEmailChange emailChange);

    @POST("v1/users/address")
    Call<Void> addAddress(@Header("token") String token,
                                 @Body Address address);

    /**
     * addressId fills the path segment while the Address body carries the new data; removeAddress
     * sends no body at all.
     */
    @PUT("v1/users/address/{addressId}")
    Call<Void> updateAddress(@Header("token") String token,
                     @Path("addressId") String addressId,
                     @Body Address address);

    @DELETE("v1/users/address/{addressId}")
    Call<Void> removeAddress(@Header("token") String token,
                             @Path("addressId") String addressId);

    /**
     * The ticket is a String here but a long in getCancelledWarrantyOptions, so a caller holding
     * one form has to convert it for the other.
     */
    @GET("v1/users/warranties/{ticket}")
    Call<Warranty.WarrantyItem> getWarrantyDetail(@Header("token") String token,
                                                  @Path("ticket") String ticket);

    @POST("v1/users/warranties/cancel")
    Call<Cancelation> cancelWarranty(@Header("token") String token,
                                                      @Body Cancelation cancelation);

    @GET("v1/users/warranties/cancel/data/{ticket}")
    Call<CancelOptions> getCancelledWarrantyOptions(@Header("token") String token,
                                                    @Path("ticket") long ticket);
}
