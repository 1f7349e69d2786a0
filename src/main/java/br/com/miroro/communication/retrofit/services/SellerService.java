package br.com.miroro.communication.retrofit.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * RESTful methods for sellers
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface SellerService {
    /**
     * getter Seller loadSeller().
     *
     * @param id Seller id.
     * @return the raw response body.
     **/
    @GET("/api/mobile/v1/seller/{id}")
    Call<ResponseBody> getSeller(@Path("id") String id);
}
