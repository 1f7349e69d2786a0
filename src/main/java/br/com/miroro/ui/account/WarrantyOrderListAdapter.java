/*
 * RecyclerView adapter for an order list with one header row at position 0, one row per NewOrder,
 * and a footer row last. getItemCount always adds two, so order i sits at position i+1. The footer
 * shows a progress view or a retry container from footerLoading and footerError; the show and hide
 * methods keep these exclusive and rebind only the last row. Order rows show the number, date,
 * tracking status, icon, shipping text and at most three thumbnail slots. Clicks on rows, the
 * concierge view and the footer retry go to OrderListAdapterListener.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrder;
import br.com.miroro.data.tracking.NewOrderItem;
import br.com.miroro.data.tracking.NewTrackingItem;
import br.com.miroro.ui.views.OpenSansTextView;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.LocaleFormatter;
import br.com.miroro.util.ResourceIcons;

import java.util.List;
import java.util.Locale;

public class WarrantyOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer state flags. The show methods never leave both true.
     */
    private boolean footerLoading;
    private boolean footerError;

    private Context context;
    private OrderListAdapterListener listener;
    /**
     * Null until setOrders. The list object is held, not copied, and appendOrders adds into it, so
     * it must be modifiable.
     */
    private List<NewOrder> orders;

    public WarrantyOrderListAdapter(Context context, OrderListAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setOrders(List<NewOrder> orders) {
        this.orders = orders;

        notifyDataSetChanged();
    }

    /**
     * Ignored when setOrders was never called. With 5 orders and 3 appended, the count becomes 10
     * and the inserted range starts at 10-1-3=6, so positions 6 to 8 are the new rows.
     */
    public void appendOrders(List<NewOrder> orders) {
        if (this.orders != null) {
            this.orders.addAll(orders);
            notifyItemRangeInserted(getItemCount() - 1 - orders.size(), orders.size());
        }
    }

    /**
     * Acts only when loading is not already shown or an error is showing, which avoids rebinding
     * the footer for no change. It also clears the error.
     */
    public void showFooterLoading() {
        if (!footerLoading || footerError) {
            footerLoading = true;
            footerError = false;
            notifyFooterChanged();
        }
    }

    public void hideFooterLoading() {
        if (footerLoading) {
            footerLoading = false;
            notifyFooterChanged();
        }
    }

    /**
     * Mirrors showFooterLoading: switches to the error state and clears loading.
     */
    public void showFooterError() {
        if (!footerError || footerLoading) {
            footerError = true;
            footerLoading = false;
            notifyFooterChanged();
        }
    }

    public void hideFooterError() {
        if (footerError) {
            footerError = false;
            notifyFooterChanged();
        }
    }

    // The footer row is always counted, so showing or hiding its state changes that row.
    private void notifyFooterChanged() {
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType values come from getItemViewType.
        RecyclerView.ViewHolder holder;

        // View types: 1 header, 3 footer, anything else an order
        if (viewType == 1) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_order_list_header, parent, false);

            holder = new HeaderViewHolder(headerView);
        } else if (viewType == 3) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_order_list_footer, parent, false);

            holder = new FooterViewHolder(footerView);
        } else {
            View orderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_order_list_item, parent, false);

            holder = new OrderViewHolder(orderView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;

            // Both views are reset on every bind, so a recycled footer never keeps the previous
            // state.
            viewHolder.progressView.setVisibility(footerLoading ? View.VISIBLE : View.GONE);
            viewHolder.retryContainerView.setVisibility(footerError ? View.VISIBLE : View.GONE);
        } else if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;

            // Subtracts one for the header row.
            NewOrder order = orders.get(position - 1);

            String orderDate = LocaleFormatter.getInstance().getDateFormat()
                    .format(order.getCreationDate());

            viewHolder.cardView.setVisibility(View.VISIBLE);
            viewHolder.numberView.setText(String.format(Locale.getDefault(), "%d", order.id));
            viewHolder.dateView.setText(orderDate);

            // Defaults when there is no tracking: the no-status text, icon 0 meaning no icon, and
            // no shipping line.
            String statusText = context.getString(R.string.no_status);
            int statusIcon = 0;
            String shippingDateText = null;

            NewTrackingItem tracking = order.getTracking();
            if (tracking != null) {
                statusText = tracking.description;

                // With both fields present, messageDate is concatenated directly before the
                // formatted date, with no separator. With only the expected date, the estimate
                // resource is used. Otherwise no shipping line is shown.
                if (tracking.expectedDeliveryDate != null && tracking.messageDate != null) {
                    String expectedShippingDate = LocaleFormatter.getInstance()
                            .getDateFormat().format(tracking.getExpectedDeliveryDate());
                    shippingDateText = tracking.messageDate + expectedShippingDate;
                } else if (tracking.expectedDeliveryDate != null) {
                    String expectedDate = LocaleFormatter.getInstance().getDateFormat()
                            .format(tracking.getExpectedDeliveryDate());

                    shippingDateText = context.getString(
                            R.string.order_detail_order_estimate_date, expectedDate);
                }

                if (tracking.status != null) {
                    statusIcon = ResourceIcons.OrderStatusIcons.getOrderStatusIcon(
                            tracking.status);
                }
            }

            // The concierge view shows only with tracking and a delayed flag. It is hidden again
            // below when there is no shipping text.
            if (tracking != null && order.conciergeDelayed) {
                viewHolder.conciergeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.conciergeView.setVisibility(View.GONE);
            }

            // Visibility is reset on each bind because recycled holders may carry a GONE state
            // from a previous order.
            viewHolder.shippingDateView.setVisibility(View.VISIBLE);

            if (shippingDateText != null) {
                viewHolder.shippingDateView.setText(shippingDateText);
            } else {
                viewHolder.shippingDateView.setVisibility(View.GONE);
                viewHolder.conciergeView.setVisibility(View.GONE);
            }

            viewHolder.statusView.setText(statusText);
            viewHolder.statusImage.setImageResource(statusIcon);
            // Made visible first for the same recycling reason. An icon of 0 then hides it.
            viewHolder.statusImage.setVisibility(View.VISIBLE);

            if (statusIcon != 0) {
                viewHolder.statusImage.setImageResource(statusIcon);
            } else {
                viewHolder.statusImage.setVisibility(View.GONE);
            }

            bindItemImages(viewHolder, order, LayoutInflater.from(context));
        }
    }

    /**
     * Clears the container first because holders are recycled. Each item gets a thumbnail, and
     * items whose originCountry is not "pt-BR" get a global badge. originCountry must be non-null,
     * since equals is called on it.
     */
    private void bindItemImages(OrderViewHolder viewHolder, NewOrder order,
                                                LayoutInflater inflater) {

        NewOrderItem[] items = order.getItems();
        viewHolder.imagesContainer.removeAllViews();
        boolean showOverflow = items.length > 3;

        for (NewOrderItem item : items) {
            RelativeLayout itemImageContainer = (RelativeLayout) inflater.inflate(
                    R.layout.account_order_item_image, viewHolder.imagesContainer, false);

            ProgressImageView imageView =
                    (ProgressImageView) itemImageContainer.findViewById(R.id.orderItemImage);
            imageView.loadImage(item.getUrlImage());
            if (!item.originCountry.equals("pt-BR")) {
                ImageView global = (ImageView) itemImageContainer.findViewById(R.id.orderItemGlobal);
                global.setImageResource(R.drawable.ic_global);
            }

            viewHolder.imagesContainer.addView(itemImageContainer);

            // After two images, the rest is summarized as "+N"
            if (viewHolder.imagesContainer.getChildCount() == 2 && showOverflow) {
                OpenSansTextView overflowText = new OpenSansTextView(context);

                int overflowPadding = context.getResources().getDimensionPixelSize(
                        R.dimen.account_card_picture_padding);
                overflowText.setPadding(overflowPadding, 0, 0, 0);

                overflowText.setText(String.format(Locale.getDefault(), "+%d", (items.length - 2)));
                overflowText.setTextColor(context.getResources().getColor(R.color.blue_text_color));
                overflowText.setTextSize(32);
                overflowText.setGravity(Gravity.CENTER);
                overflowText.applyFont();

                viewHolder.imagesContainer.addView(overflowText);

                break;
            }
        }
    }

    /**
     * Null or empty orders still give 2 rows, so the header and footer are always present.
     */
    @Override
    public int getItemCount() {
        int count = orders == null ? 0 : orders.size();
        return count + 2;
    }

    /**
     * Position 0 is type 1 and the last position is type 3. With one order, the count is 3, giving
     * header, order, footer. With none, position 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1
                : position == getItemCount() - 1 ? 3
                : 2;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View cardView;
        TextView numberView;
        TextView dateView;
        LinearLayout imagesContainer;
        TextView statusView;
        ImageView statusImage;
        TextView shippingDateView;
        View conciergeView;

        public OrderViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.lytCardOrder);
            numberView = (TextView) itemView.findViewById(R.id.txtOrderCardNumber);
            dateView = (TextView) itemView.findViewById(R.id.txtOrderCardDate);
            imagesContainer = (LinearLayout) itemView.findViewById(R.id.lytOrderCardImages);
            statusView = (TextView) itemView.findViewById(R.id.txtOrderCardStatus);
            statusImage = (ImageView) itemView.findViewById(R.id.orderCardStatusImage);
            shippingDateView = (TextView) itemView.findViewById(R.id.txtOrderCardShippingDate);
            conciergeView = itemView.findViewById(R.id.order_card_concierge);

            conciergeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConciergeClicked();
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION appears while the row is being removed or laid out. The minus one skips
            // the header.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onOrderClicked(orders.get(getAdapterPosition() - 1));
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the progress and retry views that onBindViewHolder toggles. Its retry button reports
     * to the listener when one is set.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View progressView;
        View retryContainerView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressView = itemView.findViewById(R.id.lytEndlessProgress);
            retryContainerView = itemView.findViewById(R.id.containerBtnRetryFooter);

            itemView.findViewById(R.id.btnRetryFooter).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRetryClicked();
            }
        }

    }

    /**
     * Receives row clicks with the matching NewOrder, concierge clicks, and footer retry clicks.
     */
    public interface OrderListAdapterListener {

        void onOrderClicked(NewOrder order);

        void onConciergeClicked();

        void onRetryClicked();

    }
}
