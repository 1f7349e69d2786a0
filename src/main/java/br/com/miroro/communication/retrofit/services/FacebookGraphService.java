package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.user.FacebookPicture;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * RESTful methods for users
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface FacebookGraphService {
    /**
     * Facebook picture user
     * GET {socialId}/picture?width=100&height=100&redirect=false
     *
     * @param socialId
     * @return Picture
     */
    @GET("{socialId}/picture?width=100&height=100&redirect=false")
    Call<FacebookPicture> picture(@Path("socialId") String socialId);

}
