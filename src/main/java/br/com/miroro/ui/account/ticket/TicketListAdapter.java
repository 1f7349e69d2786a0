package br.com.miroro.ui.account.ticket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.self_help.ticket.Ticket;
import br.com.miroro.util.DateHelper;
import br.com.miroro.util.LocaleFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per ticket: protocol, subject, status, date and last message, and a reopen button
 * for the tickets that allow it.
 */
public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    private final Context context;
    private final Listener listener;
    private final List<Ticket> tickets = new ArrayList<>();

    public TicketListAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list; null empties it.
     */
    public void setTickets(List<Ticket> newTickets) {
        tickets.clear();
        if (newTickets != null) {
            tickets.addAll(newTickets);
        }
        notifyDataSetChanged();
    }

    public void addTickets(List<Ticket> newTickets) {
        int start = tickets.size();
        tickets.addAll(newTickets);
        notifyItemRangeInserted(start, newTickets.size());
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        final Ticket ticket = tickets.get(position);
        holder.protocolText.setText(context.getString(R.string.ticket_protocol, ticket.getProtocol()));
        holder.subjectText.setText(ticket.getSubject());
        holder.statusText.setText(ticket.getStatus());
        holder.dateText.setText(ticket.getDate() > 0
                ? LocaleFormatter.getInstance().getDateFormat().format(DateHelper.toDate(ticket.getDate()))
                : "");
        holder.messageText.setText(ticket.getMessage());
        holder.reopenButton.setVisibility(ticket.isCanReopen() ? View.VISIBLE : View.GONE);
        holder.reopenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReopenClick(ticket);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public interface Listener {
        void onReopenClick(Ticket ticket);
    }

    static class TicketViewHolder extends RecyclerView.ViewHolder {
        final TextView protocolText;
        final TextView subjectText;
        final TextView statusText;
        final TextView dateText;
        final TextView messageText;
        final View reopenButton;

        TicketViewHolder(View itemView) {
            super(itemView);
            protocolText = (TextView) itemView.findViewById(R.id.ticket_protocol);
            subjectText = (TextView) itemView.findViewById(R.id.ticket_subject);
            statusText = (TextView) itemView.findViewById(R.id.ticket_status);
            dateText = (TextView) itemView.findViewById(R.id.ticket_date);
            messageText = (TextView) itemView.findViewById(R.id.ticket_message);
            reopenButton = itemView.findViewById(R.id.ticket_reopen);
        }
    }
}
