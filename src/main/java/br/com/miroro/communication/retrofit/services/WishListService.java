/*
 * Declares Retrofit calls for the wishlist and the buy-button notify-me request. Only getFavorites
 * sends both the token and guid headers; the others identify the user by the guid header alone,
 * whatever their parameter is named.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.wishlist.FavoriteData;
import br.com.miroro.data.wishlist.WishList;
import br.com.miroro.data.wishlist.WishlistSku;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface WishListService {

    @GET("/api/mobile/v1/list/wishlist")
    Call<WishList> getFavorites(@Header("token") String token, @Header
            ("guid") String guid);

    @POST("/api/mobile/v1/list/wishlist")
    Call<WishList> postFavorite(@Header("guid") String guid, @Body FavoriteData favoriteData);

    /**
     * deleteFavorite and deleteWishList use the same DELETE /wishlist/{segment} route shape, so
     * only the value placed in the segment distinguishes a SKU from a list id.
     */
    @DELETE("/api/mobile/v1/list/wishlist/{sku}")
    Call<WishList> deleteFavorite(@Header("guid") String authorization, @Path(("sku")) String sku);

    @GET("/api/mobile/v1/list/wishlist/id")
    Call<WishlistSku> getFavoritesBySku(@Header("guid") String authorization);

    @DELETE("/api/mobile/v1/list/wishlist/{wishList}")
    Call<WishList> deleteWishList(@Header("guid") String authorization, @Path("wishList") String id);

    /**
     * Sends no body; the list id in the path is the only input.
     */
    @PUT("/api/mobile/v1/list/wishlist/{wishList}")
    Call<WishList> updateWishList(@Header("guid") String authorization, @Path("wishList") String id);

    /**
     * The name and email travel as headers rather than in a body.
     */
    @POST("/api/mobile/v1/buybutton_notifyme/sku/{sku}")
    Call<Void> postBuyButton(@Path("sku") String sku,
                             @Header("name") String name,
                             @Header("email") String email);
}
