/*
 * Declares ticket operations, loading a page of tickets and reopening one, both returning nothing.
 */
package br.com.miroro.ticket;

import br.com.miroro.data.self_help.ticket.TicketReopen;

public interface TicketGateway {
    void loadTicketList(String token, int pageNumber);
    void reopenTicket(String token, TicketReopen ticketReopen);
}
