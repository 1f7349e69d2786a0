/*
 * Backs the warranty RecyclerView with a fixed header row, one card per warranty item, and a
 * footer row. Position 0 is the header, the last position is the footer, and every position
 * between maps to items.get(position - 1). For example, with three items the count is 5, positions
 * 1 to 3 are cards, and 4 is the footer. The footer shows a spinner or a try-again button
 * depending on two flags. Clicks are forwarded to the Listener: card taps send the ticket number,
 * and footer taps ask for a retry.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.LocaleFormatter;

import java.util.Date;
import java.util.List;

/**
 * Adapter for warranty list page.
 */
public class WarrantyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the list passed to the constructor, not a copy, so addItems also changes the
     * caller's list.
     */
    private List<Warranty.WarrantyItem> items;
    private final Context context;
    private final Listener listener;
    /**
     * The spinner shows only while this is true and footerError is false. footerError on its own
     * shows the retry button.
     */
    private boolean footerVisible = false;
    private boolean footerError = false;

    public interface Listener {
        void onTicketClick(String ticketNumber);
        void onRetry();
    }

    public WarrantyListAdapter(List<Warranty.WarrantyItem> items, Listener listener, Context context){
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Types come from getItemViewType. Type 2 falls through to the default card layout.
        switch (viewType) {
            case 1: {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_warranty_list, viewGroup, false);
                return new HeaderViewHolder(view);
            }
            case 3: {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_warranty_list, viewGroup, false);
                return new FooterViewHolder(view);
            }
            default: {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_warranty_card, viewGroup, false);
                return new ItemViewHolder(view);
            }
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Cards are offset by one to skip the header. The header has nothing to bind.
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).bind(items.get(position - 1));
        } else if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).progressBar.setVisibility(footerVisible && !footerError ? View.VISIBLE : View.GONE);
            ((FooterViewHolder) viewHolder).tryAgainButton.setVisibility(footerError ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the footer, so a null or empty list still shows
        // both.
        return (items == null ? 0 : items.size()) + 2;
    }

    /**
     * View types: 1 header, 2 item, 3 footer.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0) return 1;
        // Checked after position 0, so with no items position 1 is the footer.
        if (position == getItemCount() - 1) return 3;
        return 2;
    }

    public void setFooterVisible(final boolean show) {
        this.footerVisible = show;
        // A full refresh rebinds every row, including the footer that reads these flags.
        notifyDataSetChanged();
    }

    public void setFooterError(final boolean show) {
        this.footerError = show;
        notifyDataSetChanged();
    }

    public void addItems(final List<Warranty.WarrantyItem> items){
        // Requires a non-null list from the constructor; the new items land after the existing
        // ones and before the footer.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * ViewHolder for header.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * ViewHolder for footer
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ProgressBar progressBar;
        Button tryAgainButton;

        public FooterViewHolder(final View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.footer_progress);
            tryAgainButton = (Button) itemView.findViewById(R.id.footer_try_again);
            tryAgainButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // The retry goes to the listener, which reloads. The adapter's footer flags are left
            // as they were.
            listener.onRetry();
        }
    }

    /**
     * ViewHolder for each item.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView ticketView;
        TextView enrollmentView;
        TextView titleView;
        TextView vigencyView;
        ProgressImageView photoView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ticketView = (TextView) itemView.findViewById(R.id.item_warranty_ticket);
            enrollmentView = (TextView) itemView.findViewById(R.id.item_warranty_enrollment);
            titleView = (TextView) itemView.findViewById(R.id.item_warranty_title);
            vigencyView = (TextView) itemView.findViewById(R.id.item_warranty_vigency);
            photoView = (ProgressImageView) itemView.findViewById(R.id.item_warranty_photo);
            itemView.setOnClickListener(this);
        }

        /**
         * Each date field becomes a java.util.Date, read as milliseconds since the epoch, and is
         * formatted with the shared locale date format.
         */
        public void bind(Warranty.WarrantyItem item){
            ticketView.setText(item.ticketNumber);
            titleView.setText(item.description);
            String enrollmentDate = LocaleFormatter.getInstance().getDateFormat().format(new Date(item.enrollmentDate));
            enrollmentView.setText(enrollmentDate);
            photoView.loadImage(item.urlImage);

            String vigencia;
            // A cancelled item shows only its rescission date. Otherwise the start and expiration
            // dates fill the two slots of the vigency string.
            if(item.cancelled){
                String canceledAt = LocaleFormatter.getInstance().getDateFormat().format(new Date(item.rescissionDate));
                vigencia = String.format(context.getString(R.string.warranty_canceled_at), canceledAt);
            }else {
                String startDate = LocaleFormatter.getInstance().getDateFormat().format(new Date(item.startDate));
                String endDate = LocaleFormatter.getInstance().getDateFormat().format(new Date(item.expirationDate));
                vigencia = String.format(context.getString(R.string.warranty_vigency), startDate, endDate);
            }
            vigencyView.setText(vigencia);
        }

        @Override
        public void onClick(final View v) {
            // The ticket number is read back from the bound text view, so it matches whatever bind
            // last wrote there.
            String ticketNumber = ((TextView) v.findViewById(R.id.item_warranty_ticket)).getText().toString();
            listener.onTicketClick(ticketNumber);
        }
    }
}
