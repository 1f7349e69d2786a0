/*
 * Builds one row per delivery, each with a numbered label, the seller name and a frozen
 * four-column grid of product images fed by a nested DeliveryImagesAdapter. Taps on a row go to
 * the DeliverySelectListener with the row's position. The Context captured when a row is inflated
 * is used by all later binds.
 */
package br.com.miroro.ui.contactform.delivery_select;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.SimpleDelivery;

import java.util.List;

public class DeliverySelectableAdapter extends RecyclerView.Adapter<DeliverySelectableAdapter.ViewHolder> {

    private Context context;
    private List<SimpleDelivery> deliveries;
    private DeliverySelectListener listener;

    public DeliverySelectableAdapter(List<SimpleDelivery> deliveries, DeliverySelectListener listener) {
        this.deliveries = deliveries;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the string lookups in bindDelivery; RecyclerView creates a holder before
        // binding it, so this is set by then.
        context = parent.getContext();

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.delivery_selectable_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindDelivery(holder,position);
    }

    public void bindDelivery(ViewHolder holder, final int position) {

        holder.mImageGrid.setClickable(false);
        // The position is captured at bind time and reported unchanged to the listener.
        holder.mDeliveryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeliverySelected(position);
            }
        });

        // Labels count from one: position 0 shows "1" and position 2 shows "3".
        String labelDelivery = String.format(context.getString(R.string.contact_form_delivery), String.valueOf(position+1));
        holder.mDelivery.setText(labelDelivery);

        if(deliveries.get(position).seller.sellerName != null) {
            holder.mSeller.setText(deliveries.get(position).seller.sellerName);
        } else {
            // Cleared rather than skipped, because recycled holders would otherwise keep a
            // previous seller's name.
            holder.mSeller.setText("");
        }

        if(deliveries.get(position).items!=null) {
            holder.mImagesAdapter.setProducts(deliveries.get(position).items, context);
            holder.mImageGrid.setVisibility(View.VISIBLE);
        } else {
            // Rows without an item list hide the whole grid instead of showing an empty one.
            holder.mImageGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list; the activity creates this adapter only after its null check.
        return deliveries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mSeller;
        private TextView mDelivery;
        private RecyclerView mImageGrid;
        private LinearLayout mDeliveryItem;
        private DeliveryImagesAdapter mImagesAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            mSeller = (TextView) itemView.findViewById(R.id.txtSellerName);
            mDelivery = (TextView) itemView.findViewById(R.id.txtDeliveryNumber);
            mImageGrid = (RecyclerView) itemView.findViewById(R.id.gridView);
            mDeliveryItem = (LinearLayout) itemView.findViewById(R.id.lytDeliveriesItems);

            // Four thumbnails per line, each padded by the delivery_contact_form dimension.
            mImageGrid.setLayoutManager(new GridLayoutManager(context, 4));
            mImageGrid.addItemDecoration(new SpacingItemDecoration(context, R.dimen.delivery_contact_form));

            // Each holder owns one images adapter, which is reused with the new list on every
            // bind.
            mImagesAdapter = new DeliveryImagesAdapter();
            mImageGrid.setAdapter(mImagesAdapter);

            // Freeze the grid so it neither scrolls nor handles touches itself
            mImageGrid.setLayoutFrozen(true);
        }
    }
}
