package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.self_help.card.CreditCard;
import br.com.miroro.data.self_help.card.CreditCardList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * RESTful methods for newSelfHelp
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface NewSelfHelpService {
    /**
     * Response insert a card
     * method is postCard.
     *
     * @return the Void
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/credit-card")
    Call<Void> postCard(@Header("token") String token, @Body CreditCard card);

    /**
     * getCardList method is getCardList.
     *
     * @param token token is unique and non-transferable
     * @return the Mixed
     **/
    @GET("v1/credit-card")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<CreditCardList> getCardList(@Header("token") String token);


    /**
     * deleteCard is deleteCard.
     *
     * @param token is unique and non-transferable
     * @return the Mixed
     **/
    @Headers("Content-Type: application/json;charset=UTF-8")
    @DELETE("v1/credit-card/{tokenId}")
    Call<Void> deleteCard(@Header("token") String token, @Path("tokenId") String tokenId);


    /**
     * putCardDefault is updateCard.
     *
     * @param token is unique and non-transferable
     * @return the Mixed
     **/
    @PUT("v1/credit-card/{tokenId}")
    Call<Void> putCardDefault(@Header("token") String token, @Path("tokenId") String tokenId);

}
