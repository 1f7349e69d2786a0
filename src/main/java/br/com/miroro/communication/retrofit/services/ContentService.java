package br.com.miroro.communication.retrofit.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * RESTful methods for product content
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface ContentService {

    /**
     * All paths here start with a slash and so ignore the base URL's path. Each response is read
     * as a plain String.
     */
    @GET("/api/mobile/v1/products/{product}/description")
    Call<String> requestDescriptionProduct(@Path("product") long product);

    @GET("/api/mobile/v1/warranty/license")
    Call<String> requestWarrantyLicense();

    @GET("/api/mobile/v1/products/{product}/specification")
    Call<String> requestSpecificationOriginalProduct(@Path("product") long product);


    @GET("/api/mobile/v1/products/{product}/specification/translated")
    Call<String> requestSpecificationProduct(@Path("product") long product);

    /**
     * Unlike the other product calls, the id here is a String and is percent-encoded, so a '/'
     * becomes %2F.
     */
    @GET("/api/mobile/v1/translateProduct/{product}")
    Call<String> requestTranslateProduct(@Path("product") String product);


    @GET("/api/mobile/v1/seller/{seller}")
    Call<String> requestSellerDetails(@Path("seller")String sellerId);

}
