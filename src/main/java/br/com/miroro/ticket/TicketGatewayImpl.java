/*
 * Fetches support tickets and reopens them, either from bundled JSON mocks or from AccountService
 * depending on MockSource. Results arrive asynchronously under 1100 for the list and 1101 for a
 * reopen, with the same numbers in mock and live mode.
 */
package br.com.miroro.ticket;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.AccountService;
import br.com.miroro.data.self_help.ticket.TicketReopen;
import br.com.miroro.data.self_help.ticket.Tickets;
import br.com.miroro.mock.MockSource;
import timber.log.Timber;

public class TicketGatewayImpl implements TicketGateway {

    private AccountService accountService;
    private MockSource mockPolicy;

    public TicketGatewayImpl(AccountService accountService, MockSource mockPolicy) {
        this.accountService = accountService;
        this.mockPolicy = mockPolicy;
    }

    /**
     * pageNumber only reaches the live call; in mock mode every page yields the same
     * mockTicketList.json.
     */
    @Override
    public void loadTicketList(String token, int pageNumber) {

        if (mockPolicy.isMockEnabled()) {
            Timber.d("Request Ticket List Mock");
            mockPolicy.loadMockJson("mocks/account/mockTicketList.json", 1100, Tickets.class);
        } else {
            Timber.d("Request Ticket List Service");
            accountService.getTicketList(token, pageNumber).enqueue(new ResponseCallback<>(1100));
        }
    }

    @Override
    public void reopenTicket(String token, TicketReopen ticketReopen) {
        // The mock is loaded with a null target class, unlike the list mock, which names Tickets.
        if (mockPolicy.isMockEnabled()) {
            Timber.d("Reopen Ticket Service Mock");
            mockPolicy.loadMockJson("mocks/account/mockReopenTicket.json", 1101, null);
        } else {
            Timber.d("Reopen Ticket Service");
            accountService.reopenTicket(token, ticketReopen).enqueue(new ResponseCallback<>(1101));
        }
    }
}
