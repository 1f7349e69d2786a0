/*
 * Declares the browsing requests: the static and personalized home, search pages, product and SKU
 * details, warranties and payment forms for a seller and price, stock notifications, reviews and
 * search suggestions. Most calls need no token. The dynamic home, relevance and review-posting
 * calls send it as a header, and search sends campaign values as headers. Description and
 * specification responses come back as raw bodies for the caller to read and close.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.navigation.home.Home;
import br.com.miroro.data.navigation.product.ProductResult;
import br.com.miroro.data.navigation.product.ProductReview;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.data.navigation.sku.Notify;
import br.com.miroro.data.navigation.sku.PaymentForm;
import br.com.miroro.data.navigation.sku.Sku;
import br.com.miroro.data.navigation.sku.SkuItem;
import br.com.miroro.data.pojo.WordSuggestion;
import br.com.miroro.data.product.Relevance;
import br.com.miroro.data.product.UserReview;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * RESTful methods for navigation
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface NavigationService {

    /**
     * Takes no headers, unlike the dynamic home below.
     */
    @GET("v1/navigation/home/static")
    Call<Home> getStaticHome();

    /**
     * The device id goes in a lowercase deviceid header alongside the token.
     */
    @GET("v1/navigation/home/dynamic")
    Call<Home> getDynamicHome(@Header("deviceid")String deviceId,
                              @Header("token") String token);

    /**
     * The three utm values are headers, not query parameters, and Retrofit leaves a null one out
     * of the request.
     */
    @GET("v1/navigation/search/{searchQuery}")
    Call<Search> getSearch(@Header("utm_source") String utm_source,
                           @Header("utm_medium") String utm_medium,
                           @Header("utm_campaign") String utm_campaign,
                           @Path("searchQuery") String searchQuery);

    /**
     * In this paged overload, PageNumber fills a placeholder after the search text, so query tv
     * and page 3 give search/tv&PageNumber=3.
     */
    @GET("v1/navigation/search/{searchQuery}&PageNumber={PageNumber}")
    Call<Search> getSearch(@Header("utm_source") String utm_source,
                           @Header("utm_medium") String utm_medium,
                           @Header("utm_campaign") String utm_campaign,
                           @Path("searchQuery") String searchQuery,
                           @Path("PageNumber") int page);

    /**
     * The product id is a String, as is the SKU id in getSku, while the warranty, notify and
     * payment-form calls take a long.
     */
    @GET("v1/navigation/product/{id}")
    Call<ProductResult> getProduct(@Path("id") String id);

    @GET("v1/navigation/sku/{id}")
    Call<Sku> getSku(@Path("id") String id);

    /**
     * sellPrice is written with Java's double formatting, so 199.9 becomes /sellPrice/199.9 and
     * 200 becomes /sellPrice/200.0.
     */
    @GET("v1/navigation/sku/{id}/warranties/seller/{sellerId}/sellPrice/{sellPrice}")
    Call<SkuItem> getSkuWarranties(@Path("id") long id,
                                   @Path("sellerId") String seller,
                                   @Path("sellPrice") double product);

    /**
     * Posts a Notify body for the SKU; no token header is sent and the response body is discarded.
     */
    @POST("v1/navigation/sku/{id}/notify")
    Call<Void> postNotify(@Path("id") long id,
                          @Body Notify notify);

    /**
     * Uses the same id, seller and price path shape as the warranties call, plus showBankSlip as a
     * true or false query value.
     */
    @GET("v1/navigation/sku/{id}/paymentForms/seller/{sellerId}/sellPrice/{sellPrice}")
    Call<PaymentForm> getSkuPaymentForms(@Path("id") long id,
                                         @Path("sellerId") String seller,
                                         @Path("sellPrice") double product,
                                         @Query("showBankSlip") boolean showBankSlip);

    /**
     * The product and review ids both go into the path, and the Relevance body is posted with no
     * response body read.
     */
    @POST("v1/navigation/product/{productId}/review/{reviewId}/relevance")
    Call<Void> postProductReviewIsRelevance(@Header("token") String token,
                                            @Path("productId") String productId,
                                            @Path("reviewId") String reviewId,
                                            @Body Relevance relevance);

    /**
     * get word suggestion
     */
    @GET("https://suggestion.shop.example/suggest?")
    Call<WordSuggestion> getSearchSuggestion(@Query("fields") String fields,
                                             @Query("size") String size,
                                             @Query("q") String query);

    /**
     * The response is typed as Object, so callers get no specific model back.
     */
    @POST("v1/navigation/product/{id}/review")
    Call<Object> postProductReview(@Header("token") String token,
                                   @Path("id") String id,
                                   @Body UserReview userReview);

    /**
     * The body is returned unparsed, and the caller must read and close it.
     */
    @GET("v1/navigation/product/{id}/description")

    Call<ResponseBody> getProductDescription(@Path("id") String id);
    /**
     * getProductSpecification
     */
    @GET("v1/navigation/product/{id}/specification")

    Call<ResponseBody> getProductSpecification(@Path("id") String id);

    /**
     * Reviews are paged with pageNumber, so page 1 gives ?pageNumber=1.
     */
    @GET("v1/navigation/product/{id}/review")
    Call<ProductReview> getProductReview(@Path("id") String id,
                                         @Query("pageNumber") int page);

}
