package br.com.miroro.ui.account.ticket;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.self_help.ticket.Ticket;
import br.com.miroro.data.self_help.ticket.TicketReopen;
import br.com.miroro.data.self_help.ticket.Tickets;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ticket.TicketGateway;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.EndlessRecyclerView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.SessionManager;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

/**
 * The user's support tickets (protocols), page by page, with reopening of the ones that allow
 * it. Results come from TicketGateway on the bus: 1100 a page of the list, 1101 a reopen.
 */
public class TicketListActivity extends WalmartActivity implements TicketListAdapter.Listener {

    private static final int LIST_REQUEST = 1100;
    private static final int REOPEN_REQUEST = 1101;
    private static final int LOGIN_REQUEST = 41;

    public TicketGateway ticketGateway;

    private EndlessRecyclerView ticketList;
    private View progressView;
    private TextView emptyText;
    private TicketListAdapter adapter;

    @Override
    protected String getScreenName() {
        return getString(R.string.ticket_list_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        setContentView(R.layout.activity_ticket_list);

        ButterKnife.bind(this);

        setupToolbar();

        setTitle(getString(R.string.ticket_list_title));

        progressView = findViewById(R.id.ticket_list_progress);
        emptyText = (TextView) findViewById(R.id.ticket_list_empty);
        ticketList = (EndlessRecyclerView) findViewById(R.id.ticket_list);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketListAdapter(this, this);
        ticketList.setAdapter(adapter);
        ticketList.setEndlessListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // The list counts its pages from 1 after the first; the service's first page is 1.
                loadPage(page + 1);
            }
        });

        // Tickets belong to an account: a signed-out user logs in first.
        if (userSession != null && userSession.isSignedIn()) {
            loadFirstPage();
        } else {
            openLogin(LOGIN_REQUEST);
        }
    }

    void loadFirstPage() {
        progressView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        adapter.setTickets(null);
        ticketList.resetEndless();
        loadPage(1);
    }

    void loadPage(final int page) {
        userSession.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                ticketGateway.loadTicketList(token, page);
            }
        });
    }

    @Subscribe
    public void onTicketResult(PendingResult result) {
        if (result.getStatus() == LIST_REQUEST) {
            progressView.setVisibility(View.GONE);
            Tickets tickets = (Tickets) result.getBody();
            if (tickets != null && tickets.getProtocols() != null) {
                adapter.addTickets(tickets.getProtocols());
            }
            emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else if (result.getStatus() == REOPEN_REQUEST) {
            dismissDialogs();
            showStatus(MessageBox.MessageType.SUCCESS, getString(R.string.ticket_reopen_success));
            loadFirstPage();
        }
    }

    @Subscribe
    public void onTicketError(ApiResult result) {
        if (result.getStatus() != LIST_REQUEST && result.getStatus() != REOPEN_REQUEST) {
            return;
        }
        progressView.setVisibility(View.GONE);
        dismissDialogs();
        if (result.getErrorCode() == 401) {
            openLogin(LOGIN_REQUEST);
        } else if (result.getStatus() == LIST_REQUEST) {
            // A missing page ends the list; an error on the first page shows the empty text.
            if (adapter.getItemCount() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            showStatus(MessageBox.MessageType.ERROR, getString(R.string.ticket_reopen_error));
        }
    }

    /**
     * Asks for the message that goes with the reopening; an empty message is refused.
     */
    @Override
    public void onReopenClick(final Ticket ticket) {
        final EditText messageEdit = new EditText(this);
        messageEdit.setHint(R.string.ticket_reopen_hint);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ticket_reopen_title, ticket.getProtocol()))
                .setView(messageEdit)
                .setNegativeButton(R.string.btnCancelar, null)
                .setPositiveButton(R.string.ticket_reopen, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = messageEdit.getText().toString().trim();
                        if (message.isEmpty()) {
                            showStatus(MessageBox.MessageType.WARNING, getString(R.string.ticket_reopen_message_required));
                        } else {
                            reopen(ticket, message);
                        }
                    }
                })
                .show();
    }

    void reopen(Ticket ticket, String message) {
        final TicketReopen reopen = new TicketReopen();
        reopen.setProtocol(ticket.getProtocol());
        reopen.setMessage(message);
        showLoadingDialogById(R.string.wait, R.string.loading_data);
        userSession.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                ticketGateway.reopenTicket(token, reopen);
            }
        });
    }

    void showStatus(MessageBox.MessageType type, String message) {
        hideKeyboard();
        new MessageBox(this).show(type, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode != Activity.RESULT_OK) {
                finish();
            } else {
                loadFirstPage();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
