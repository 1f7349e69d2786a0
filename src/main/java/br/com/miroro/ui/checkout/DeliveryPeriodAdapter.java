/*
 * Lists the time periods of one delivery day for a ListView, reusing the day list's row layout and
 * view holder. Each period in the day's periods array carries its own selected flag. A tap clears
 * all flags, sets one, records it as the day's selectedDeliveryWindow and writes a long
 * description into a TextView owned by the screen. The LoadingListener is told whether continuing
 * is allowed. The day must be set, in the constructor or through setDeliveryWindows, before the
 * list asks for its count.
 */
package br.com.miroro.ui.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.CheckoutDelivery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DeliveryPeriodAdapter extends BaseAdapter {

    private LoadingListener listener;
    private CheckoutDelivery.DeliveryWindowKeyValues deliveryWindows;
    private Context context;
    private TextView descriptionView;

    /**
     * Formats times as 24-hour hours and minutes under Locale.US, so digits stay ASCII; a start at
     * half past two in the afternoon prints 14:30.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    public Object getItem(int position) {
        return getPeriodAt(position);
    }

    public DeliveryPeriodAdapter(
            TextView descriptionView,
            CheckoutDelivery.DeliveryWindowKeyValues deliveryWindows,
            LoadingListener listener,
            Context context){

        this.deliveryWindows = deliveryWindows;
        this.listener = listener;
        this.context = context;
        this.descriptionView = descriptionView;
    }

    @Override
    public int getCount() {
        // Reads the day directly, so a null day throws here; the fragment calls setDeliveryWindows
        // before attaching this adapter.
        return deliveryWindows.periods.length;
    }

    public CheckoutDelivery.DeliveryWindow getPeriodAt(int position) {
        return deliveryWindows.periods[position];
    }

    public CheckoutDelivery.DeliveryWindowKeyValues getDeliveryWindows() {
        return deliveryWindows;
    }

    /**
     * Replaces the day without notifying the list, so call it before setAdapter or follow it with
     * notifyDataSetChanged.
     */
    public void setDeliveryWindows(CheckoutDelivery.DeliveryWindowKeyValues deliveryWindows) {
        this.deliveryWindows = deliveryWindows;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DeliveryWindowAdapter.DeliveryWindowViewHolder holder;
        View view = convertView;
        // Reuses a recycled row together with the holder stored in its tag. Only a fresh inflate
        // creates a holder, and it inflates without a parent, hence the lint suppression.
        if (view == null) {
            view = inflater.inflate(R.layout.scheduled_delivery_item, null);
            holder = new DeliveryWindowAdapter.DeliveryWindowViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeliveryWindowAdapter.DeliveryWindowViewHolder) view.getTag();
        }
        bindView(holder, position, parent);
        return view;

    }

    /**
     * Also disables continuing, so any caller that then selects a period must re-enable it.
     */
    public void clearSelection() {
        for (CheckoutDelivery.DeliveryWindow window : deliveryWindows.periods) {
            window.selected = false;
        }
        listener.setContinueEnabled(false);
    }

    /**
     * Returns false for a null day as well as when no period is flagged.
     */
    public boolean hasSelection() {
        if (deliveryWindows != null) {
            for (CheckoutDelivery.DeliveryWindow window : deliveryWindows.periods) {
                if (window.selected) {
                    return true;
                }
            }
        }
        return false;
    }


    public void bindView(DeliveryWindowAdapter.DeliveryWindowViewHolder holder,
                         final int position,
                         final ViewGroup parent) {
        final CheckoutDelivery.DeliveryWindow window = getPeriodAt(position);

        // The title reads "<period> - <hour range>". The range comes from the hour-range string
        // resource with both times formatted as HH:mm. getPeriod is called with false here and
        // with true in the description below.
        holder.titleView.setText(
                String.format("%s - %s",
                        this.deliveryWindows.periods[position].getPeriod(context,false),
                        String.format(parent.getContext().getString(R.string.checkout_delivery_hour_range),
                                this.timeFormat.format(this.deliveryWindows.periods[position].getStartDate()),
                                this.timeFormat.format(this.deliveryWindows.periods[position].getEndDate()))));


        holder.itemLayout.setActivated(window.selected);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a single selection, and notifyDataSetChanged then redraws
                // every row's activated state. The description fills the schedule resource with
                // the day's weekday, day, month and year plus the long period text.
                clearSelection();
                window.selected = true;
                listener.setContinueEnabled(true);
                notifyDataSetChanged();

                descriptionView.setVisibility(View.VISIBLE);
                deliveryWindows.selectedDeliveryWindow = window;
                descriptionView.setText(Html.fromHtml(context.getString(R.string.checkout_delivery_schedule_description,
                        deliveryWindows.getDayOfWeek(),
                        deliveryWindows.day,
                        deliveryWindows.getMonth(),
                        deliveryWindows.year,
                        deliveryWindows.periods[position].getPeriod(context,true))));
            }
        });
    }
}
