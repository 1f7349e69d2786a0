/*
 * Declares the contact-form requests: they fetch the orders, deliveries, subjects and order
 * details that fill the form, then post the completed ContactData. Each call carries the user
 * token header, and the order-list variants differ only in the fixed filter written into their
 * paths.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.ContactData;
import br.com.miroro.data.contact.ContactFormData;
import br.com.miroro.data.contact.ContactFormDataSubject;
import br.com.miroro.data.contact.ContactFormTradeData;
import br.com.miroro.data.contact.SimpleOrderDeliveries;
import br.com.miroro.data.tracking.NewOrderDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * RESTful methods for contact form
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface ContactFormService {

    /**
     * The order and delivery ids fill two consecutive path segments, order first.
     */
    @GET("v1/contact/exchange/{orderId}/{deliveryId}")
    Call<ContactFormTradeData> getContactFormGenericFields(@Header("token") String token,
                                                           @Path("orderId") String orderId,
                                                           @Path("deliveryId") String deliveryId);

    /**
     * The filter is a literal query in the annotation, so callers cannot change it.
     */
    @GET("v1/contact/form/order?notCancelled=true")
    Call<ContactFormData> getContactFormOrdersNotCancelled(@Header("token") String token);

    /**
     * Same endpoint, filtered to orders with warranties.
     */
    @GET("v1/contact/form/order?withWarranties=true")
    Call<ContactFormData> getContactFormOrdersWithWarranty(@Header("token") String token);

    /**
     * No filter is applied, so all orders are requested.
     */
    @GET("v1/contact/form/order")
    Call<ContactFormData> getContactFormOrders(@Header("token") String token);

    /**
     * Lists the deliveries for the given order id.
     */
    @GET("v1/contact/delivery/{orderId}")
    Call<SimpleOrderDeliveries> getContactFormDeliveries(@Header("token") String token, @Path("orderId") String orderId);

    /**
     * The response is read as ContactData, the same type as the body.
     */
    @POST("v1/contact")
    Call<ContactData> postContactForm(@Header("token") String token, @Body ContactData contactData);

    @GET("v1/contact/subjects")
    Call<ContactFormDataSubject> getContactFormSubjects(@Header("token") String token);

    /**
     * Same path as the self-help order detail call, but here the order id is a String.
     */
    @GET("v1/users/new/orders/{orderId}")
    Call<NewOrderDetail> getContactFormOrder(@Header("token") String token,
                                                @Path("orderId") String orderId);

    // List all banks
    @GET("https://www2.shop.example/api/selfhelp/v1/payment/bank/list")
    Call<List<Bank>> getBankList(@Header("token") String token);

}
