package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.AuthApiError;
import br.com.miroro.data.authentication.RegisterPushNotification;
import br.com.miroro.data.user.RecoverPassword;
import br.com.miroro.data.user.UserSimpleRegistration;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * RESTful methods for authentications
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface AuthenticationService {

    /**
     * register POST v1/users.
     *
     * @param userRegister The class {@link UserSimpleRegistration} is user data for insertion
     * @return Error The class {@link AuthApiError} in case of an error returns it to the API
     */
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @POST("v1/users")
    Call<AuthApiError> register(@Body UserSimpleRegistration userRegister);

    /**
     * Both password-recovery methods post to the same path and differ only in the single form
     * field sent. A null argument drops that field, leaving an empty form body.
     */
    @FormUrlEncoded
    @POST("v1/password/recover")
    Call<RecoverPassword> doPassRecoverWithLogin(@Field("email")String email);

    @FormUrlEncoded
    @POST("v1/password/recover")
    Call<RecoverPassword> doPassRecoverWithDocument(@Field("document")String document);

    /**
     * Run the method POST for logout.
     *
     * @param token is unique and non-transferable
     * @param deviceId is device identification
     */
    @POST("/api/mobile/v1/logout")
    Call<Void> postLogout(@Header("token") String token,
                          @Header("deviceId") String deviceId);

    /**
     * The leading slash resolves this path from the host root, discarding any path in the base
     * URL, unlike the relative v1/users above. A null body throws before the request is built.
     */
    @POST("/api/mobile/v1/devices")
    Call<Void> postRegisterPushNotification(
            @Header("token") String token,
            @Body RegisterPushNotification notification);



}
