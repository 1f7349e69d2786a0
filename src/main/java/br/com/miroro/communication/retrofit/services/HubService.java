/*
 * Declares hub requests: a department hub page, optionally with its submenu, and token-bearing
 * offers for a hub id.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.navigation.search.SearchHubOffer;
import br.com.miroro.data.pojo.Hubs;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HubService {

    /**
     * showSubmenu is sent as true or false.
     */
    @GET("/api/mobile/v1/hub/{department}")
    Call<Hubs> getHubs(@Path("department") String department,
                                   @Query("showSubmenu") boolean showSubmenu);

    /**
     * Offers take an int id path segment and the user token.
     */
    @GET("/api/mobile/v1/hub/offers/{id}")
    Call<SearchHubOffer> getOffers(@Path("id") int id,
                                   @Header("token") String token);

}
