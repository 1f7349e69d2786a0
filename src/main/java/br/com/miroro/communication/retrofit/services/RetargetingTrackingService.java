/*
 * Declares two GET requests to image paths that report user activity as query parameters; only the
 * call itself matters, because the response is read as Void. The product call sends the page type,
 * product, price, availability, department and category ids, channel and customer ids, with the
 * search name added as a pre-encoded parameter. Because encoded = true is set there, Retrofit
 * inserts that name and value without percent-encoding, so callers must encode the value
 * themselves.
 */
package br.com.miroro.communication.retrofit.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * RESTful methods for retargeting tracking
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface RetargetingTrackingService {

    /**
     * Retargeting tracking.
     *
     * @return the Call for Void
     */
    @GET("webevent/rtg.gif")
    Call<Void> getRetargetingTrackingProduct(@Query(value = "&Name", encoded = true) String searchName,
                                             @Query("PageType") String pageType,
                                             @Query("ProdId") long prodId,
                                             @Query("ProdPrice") double prodPrice,
                                             @Query("ProdAvailable") int prodAvailable,
                                             @Query("PageDepartamentId") int pageDepartamentId,
                                             @Query("PageCategoryId") int pageCategoryId,
                                             @Query("PageSubCategoryId") int pageSubCategoryId,
                                             @Query("Channel") String channel,
                                             @Query("CustGuid") String custGuid,
                                             @Query("Pid") String pid);

    /**
     * Reports a page action with event, action, source, SKU and position values. shelfPosition is
     * an Integer so it can be null, and Retrofit omits null query parameters. A null shelfPosition
     * or null String therefore drops that key from the URL, while a value of 4 gives
     * ShelfPosition=4.
     */
    @GET("webevent/pageaction.gif")
    Call<Void> getRetargetingTracking(@Query("PageType") String PageType,
                                      @Query("Event") String event,
                                      @Query("Action") String action,
                                      @Query("Source") String source,
                                      @Query("Sku") String prodId,
                                      @Query("Position") String position,
                                      @Query("Shelf") String shelf,
                                      @Query("ShelfPosition") Integer shelfPosition,
                                      @Query("Pid") String pid);

}
