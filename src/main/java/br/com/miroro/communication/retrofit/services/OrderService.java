package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.checkout.BankSlip;
import br.com.miroro.data.checkout.OrderCompleted;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * RESTful methods for checkout
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface OrderService {
/**
 * postOrder() setOrder().
 *
 * @param data       the order data
 * @param system     the showCase query value
 * @param deviceId   the cart uid header
 * @param userAgent  the user token header
 * @return the Mixed
 **/
@POST("/api/mobile/v1/order")
Call<OrderCompleted> postOrder(@Body Object data,
                               @Query("showCase") String system,
                               @Header("cart") String deviceId,
                               @Header("token") String userAgent);
/**
 * postTrackOrder() tracks an order.
 *
 * @param data       the tracking data
 * @return the Mixed
 **/
@POST("/api/mobile/v1/order/track")
Call<Object> postTrackOrder(@Header("token")String token, @Body Object data);

/**
 * Parameter order differs from the checkout calls: path id first, then token, then cart. Both
 * headers are Strings, so swapped arguments still compile, and a null id throws.
 */
@GET("/api/mobile/v1/order/bankslip/{id}")
Call<BankSlip> getBankSlip(@Path("id") String transactionId,
                           @Header("token")  String token,
                           @Header("cart") String uidCart);

}
