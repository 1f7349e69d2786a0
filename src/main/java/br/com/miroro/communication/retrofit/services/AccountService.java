/*
 * Declares two token-authenticated ticket requests that Retrofit implements: a paged ticket list
 * and a ticket reopen sent as a PUT.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.self_help.ticket.TicketReopen;
import br.com.miroro.data.self_help.ticket.Tickets;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Both paths are relative, so they resolve under the base URL's path; a page of 2 is sent as
 * pageNumber=2.
 */
public interface AccountService {
    /**
     * Response Tickets.
     *
     * @return Tickets
     */
    @GET("v1/ticket")
    Call<Tickets> getTicketList(@Header("token") String token, @Query("pageNumber") int page);

    /**
     * reOpenTicket
     *
     * @return Void
     */
    @PUT("v1/contact")
    Call<Void> reopenTicket(@Header("token") String token,
                                            @Body TicketReopen reopen);



}
