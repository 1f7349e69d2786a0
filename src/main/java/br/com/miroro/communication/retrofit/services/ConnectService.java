package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.user.Login;
import br.com.miroro.data.user.RefreshToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * doLogin's fixed Content-Type header replaces the JSON type the body converter would otherwise
 * set.
 */
public interface ConnectService {
    /**
     * the Token for login POST connect/token.
     *
     * @param credential the {@link Login} for auth in the server
     * @return the Call for {@link RefreshToken} Call back to the place where it was called
     */
    @Headers("Content-Type: application/vnd.connect.token+json;charset=UTF-8")
    @POST("connect/token")
    Call<RefreshToken> doLogin(@Body Login credential);

    /**
     * The first argument is the grant_type value and the second is the refresh token. A null in
     * either drops that form field.
     */
    @FormUrlEncoded
    @POST("connect/token")
    Call<RefreshToken> doRefreshToken(@Field("grant_type") String refreshToken,
                              @Field("refresh_token") String refToken);

    @GET("connect/social-network/auth/mob")
    Call<RefreshToken> facebookLogin(@Header("accessTokenFb") String token);

    @DELETE("connect/social-network/unlink/FACEBOOK")
    Call<Void> facebookUnlink(@Header("X-Client-GUID") String guid,
                              @Header("token") String token);

    @GET("connect/social-network/auth/mob/app/logged")
    Call<Void> facebookLink(@Header("guid") String cookie,
                            @Header("accessTokenFb") String token);

}
