/*
 * Lists the available delivery days for a ListView, one row per DeliveryWindowKeyValues showing
 * its date string. Selection is a flag on each day object: tapping a row clears all flags, sets
 * the tapped one, enables continuing through the LoadingListener and redraws. Its package-visible
 * view holder is also used by the period adapter for the same row layout.
 */
package br.com.miroro.ui.checkout;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.ui.TypedMarker;

import java.util.List;

public class DeliveryWindowAdapter extends BaseAdapter {

    private LoadingListener listener;
    private List<CheckoutDelivery.DeliveryWindowKeyValues> deliveryWindows;

    @Override
    public Object getItem(int position) {
        return getDeliveryWindow(position);
    }

    public DeliveryWindowAdapter(List<CheckoutDelivery.DeliveryWindowKeyValues> deliveryWindows, LoadingListener listener) {
        this.listener = listener;
        this.deliveryWindows = deliveryWindows;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return deliveryWindows == null ? 0 : deliveryWindows.size();
    }

    /**
     * Get a delivery window by index
     * @param position index
     * @return the delivery window, or null if the index is invalid.
     */
    public CheckoutDelivery.DeliveryWindowKeyValues getDeliveryWindow(int position) {
        // Positions at or past the end give null, and getItem returns the same.
        return deliveryWindows != null && deliveryWindows.size() > position ?
                deliveryWindows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DeliveryWindowViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.scheduled_delivery_item, null);
            holder = new DeliveryWindowViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeliveryWindowViewHolder) view.getTag();
        }
        bindView(holder, position, parent);
        return view;

    }

    public void bindView(DeliveryWindowViewHolder holder,
                         int position,
                         final ViewGroup parent) {
        // The day object is captured as final, so the click handler flags that exact object even
        // after the row is rebound.
        final CheckoutDelivery.DeliveryWindowKeyValues window = getDeliveryWindow(position);

        holder.titleView.setText(window.dateString());

        holder.itemLayout.setActivated(window.selected);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearSelection disables continuing, so it runs before the new flag is set and
                // continuing is turned back on.
                clearSelection();
                window.selected = true;
                listener.setContinueEnabled(true);

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Iterates the list directly, so it needs a non-null list, unlike getCount and hasSelection.
     */
    public void clearSelection() {
        for (CheckoutDelivery.DeliveryWindowKeyValues window : deliveryWindows) {
            window.selected = false;
        }
        listener.setContinueEnabled(false);
    }

    public boolean hasSelection() {
        if (deliveryWindows != null) {
            for (CheckoutDelivery.DeliveryWindowKeyValues window : deliveryWindows) {
                if (window.selected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the row's title text and clickable layout, looked up once per inflated row and kept in
     * the view tag.
     */
    static class DeliveryWindowViewHolder implements TypedMarker<CheckoutDelivery.DeliveryWindow> {
        final TextView titleView;
        final RelativeLayout itemLayout;

        DeliveryWindowViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.scheduleTitle);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.scheduled_item);
        }
    }
}
