/*
 * Binds each CheckoutDelivery into a card that lists its cart products and one radio row per
 * delivery type, with the row's price, estimate and, for a scheduled type, the chosen date window.
 * The adapter keeps two arrays indexed by position, holding the chosen and the scheduled type
 * index, and setItems resets them, so a card that is bound again restores its choice. Checking a
 * row writes the type back to the list item. Scheduling, window resets, deletion and the concierge
 * tooltip are handed to the owning DeliveryFragment, which reads the items' selections when the
 * user continues.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.ui.EmptyAwareListAdapter;
import br.com.miroro.ui.TypedMarker;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.JsonUtils;

import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.Locale;

public class DeliveryAdapter extends EmptyAwareListAdapter {

    /**
     * Owning screen; every row action that leaves the card is delegated to it, including the
     * schedule picker, window reset, delete confirmation, concierge tooltip and date formatting.
     */
    private final DeliveryFragment fragment;

    /**
     * Holds the date button of the scheduled row bound most recently, across all cards; each bind
     * of a scheduled row overwrites it.
     */
    private ImageButton scheduleButton;

    /**
     * The holder returned here is the one bindViewHolder later receives, so the cast in
     * bindViewHolder depends on this method returning a DeliveryViewHolder.
     */
    @Override
    public TypedMarker createViewHolder(View view, ViewGroup parent) {
        return createDeliveryViewHolder(view, parent);
    }

    @Override
    public void bindViewHolder(TypedMarker viewHolder, int position, ViewGroup parent) {
        bindDelivery((DeliveryViewHolder) viewHolder, position, parent);
    }

    /**
     * Stores the chosen type on the list item itself, which is where DeliveryFragment reads it
     * when the user continues.
     */
    private void setDeliveryType(int position, CheckoutDelivery.DeliveryType type) {
        ((CheckoutDelivery)getItem(position)).selectedDeliveryType = type;
    }


    @Override
    public void setItems(List items) {
        // Both arrays are created on the first call and again whenever the list size changes.
        // Otherwise later calls reuse them and only reset their entries.
        if(selectedIndexes == null || selectedIndexes.length != items.size()) {
            selectedIndexes = new int[items.size()];
            scheduledIndexes = new int[items.size()];
        }

        // Every entry starts at -1, meaning no choice yet; bindDelivery then preselects the first
        // priced type for that position.
        for (int i = 0; i < selectedIndexes.length; i++) {
            selectedIndexes[i] = -1;
            scheduledIndexes[i] = -1;
        }
        super.setItems(items);
    }

    public DeliveryAdapter(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Index into deliveryTypes of the row checked on each card, by adapter position; -1 until a
     * row is chosen or preselected.
     */
    private int[] selectedIndexes;
    /**
     * Index of the scheduled type on each card, written while binding; -1 when none has been
     * bound.
     */
    private int[] scheduledIndexes;

    @Override
    public String getEmptyMessage(Context context) {
        return context.getString(R.string.checkout_delivery_no_delivery_method);
    }

    @Override
    public int getLayoutId() {
        return R.layout.delivery_card;
    }

    /**
     * Looks up the card's sub-views once per inflated card view.
     */
    public DeliveryViewHolder createDeliveryViewHolder(View view, ViewGroup parent) {
        return new DeliveryViewHolder(view);
    }

    /**
     * Rebuilds a card from scratch in three steps: product lines, then one row per delivery type,
     * then exactly one checked row. Rows with a negative price are logged and skipped, which
     * lowers availableDeliveries. With prices [-1, 10.0, 0.0] the card shows two rows,
     * availableDeliveries ends at 2 and, with no earlier choice, index 1 is preselected.
     */
    public void bindDelivery(final DeliveryViewHolder holder, final int position, ViewGroup parent) {
        final CheckoutDelivery delivery = (CheckoutDelivery) getItem(position);
        // One-based number used by the holder's title, so position 0 is shown as delivery 1 of the
        // count.
        delivery.position = position + 1;
        holder.bind(delivery);

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The card view may be recycled from another position, so old product and shipping rows
        // are removed before new ones are added.
        holder.productsContainer.removeAllViews();
        for (final ProductNewCart product : delivery.cartItems) {
            View productView = inflater.inflate(R.layout.delivery_product_line, holder.productsContainer, false);
            TextView number = productView.findViewById(R.id.txtDeliveryProductNumber);
            // A quantity of 3 is shown as "3x".
            number.setText(String.format("%sx", String.valueOf(product.quantity)));
            TextView title = productView.findViewById(R.id.txtDeliveryProductTitle);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(product.getDescription());

            holder.productsContainer.addView(productView);
        }

        holder.shippingMethodsContainer.removeAllViews();
        holder.radioButtons = new RadioButton[delivery.deliveryTypes.length];
        // Starts as the number of types and drops by one for each unpriced type below; the
        // fragment treats zero or less as no delivery method left.
        delivery.availableDeliveries = delivery.deliveryTypes.length;
        // Index of the first type with a non-negative price, or -1 while none has been found.
        int firstAvailable = -1;
        for (int j = 0; j < delivery.deliveryTypes.length; j++) {
            final CheckoutDelivery.DeliveryType type = delivery.deliveryTypes[j];
            // Copied into a final local so the listeners created in this iteration capture this
            // row's index.
            final int cifraIndex = j;
            String estimate = type.getEstimate(parent.getContext());
            final View shippingRowView;


            // type "5" is the scheduled delivery
            if (type.id.equals("5")) {
                estimate = parent.getContext().getString(R.string.checkout_delivery_schedule);
                shippingRowView = inflater.inflate(R.layout.delivery_shipping_method_scheduled, holder.shippingMethodsContainer, false);
                // The flag is set on the shared model object, which the listeners below and
                // DeliveryFragment's continue check both read.
                type.isScheduled = true;
            } else {
                shippingRowView = inflater.inflate(R.layout.delivery_shipping_method_normal, holder.shippingMethodsContainer, false);
            }

            // type "12" shows the concierge tooltip
            String lineID = "12";
            if (type.id.equals(lineID)) {
                shippingRowView.findViewById(R.id.concierge_tooltip).setVisibility(View.VISIBLE);

                View conciergeTooltip = shippingRowView.findViewById(R.id.concierge_tooltip);
                conciergeTooltip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showNextStep();
                    }
                });
            }

            TextView shippingMethodValue = shippingRowView.findViewById(R.id.txtDeliveryMethodValue);

            final RadioButton rdoOthers = shippingRowView.findViewById(R.id.rdoDeliveryMethod);
            // Kept per holder so that checking one row can uncheck the others; the buttons sit in
            // separate row layouts, so the listener below does the unchecking by hand.
            holder.radioButtons[j] = rdoOthers;
            // The estimate goes into the button's hint, not its text.
            rdoOthers.setHint(estimate);
            final TextView dateChooseRow = shippingRowView.findViewById(R.id.txtShippingScheduledDate);
            final ImageButton rowScheduleButton = shippingRowView.findViewById(R.id.btnDeliverySelectDate);

            // A negative price marks a type that cannot be priced for this delivery.
            double deliveryPrice = delivery.getDeliveryTypePrice(type.id);

            if (deliveryPrice < 0) {
                StringBuilder message = new StringBuilder(String.format(Locale.getDefault(),"Error while getting deliveryPrice (#%d - From delivery #%d) returnerd null", j, position));
                // Reported as a non-fatal exception together with the delivery's JSON; the row is
                // never added to the card.
                logDeliveryError(message.toString(), delivery);
                delivery.availableDeliveries--;
                continue;
            }
            if (firstAvailable == -1) {
                firstAvailable = j;
            }

            if (type.isScheduled) {
                scheduleButton = shippingRowView.findViewById(R.id.btnDeliverySelectDate);
                // With a window already chosen, the button turns blue and the label shows the
                // short day/month and the period name; otherwise the gray icon is shown and the
                // label is hidden.
                if (delivery.selectedDeliveryWindowKeyValue != null && delivery.selectedDeliveryWindowKeyValue.selectedDeliveryWindow != null) {
                    scheduleButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(scheduleButton.getContext(), R.drawable.scheduled_button_blue));

                    String date = fragment.formatShortDate(delivery.selectedDeliveryWindowKeyValue.selectedDeliveryWindow);
                    String window = fragment.getWindowLabel(delivery.selectedDeliveryWindowKeyValue.selectedDeliveryWindow);

                    dateChooseRow.setText(String.format("%s - %s", date, window));
                    dateChooseRow.setVisibility(View.VISIBLE);

                } else {
                    scheduleButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(scheduleButton.getContext(), R.drawable.ic_scheduled_gray));
                    dateChooseRow.setVisibility(View.GONE);
                }

                // Records which type index is the scheduled one for this card.
                scheduledIndexes[position] = cifraIndex;
            }

            String spaceStr = "";
            // Exactly zero shows the free label; any other price gets the "R$ " prefix before the
            // trimmed formatted amount.
            if (deliveryPrice == 0.0) {
                spaceStr = parent.getContext().getString(R.string.checkout_delivery_free_sample);
            } else {
                spaceStr = "R$ " + FormValidator.formatCurrency(deliveryPrice).trim();
            }
            shippingMethodValue.setText(spaceStr);

            // Set before the checking loop at the end of this method, so preselecting a row there
            // also runs this listener and writes the type to the item; CompoundButton calls it
            // only when the checked state actually changes.
            rdoOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setDeliveryType(position, type);

                        // Unchecking the other buttons runs their listeners with isChecked false,
                        // and that is how a scheduled row's window gets cleared when another row
                        // is picked.
                        for (final RadioButton holderRadioButton : holder.radioButtons) {
                            if (holderRadioButton != buttonView)
                                holderRadioButton.setChecked(false);
                        }

                        selectedIndexes[position] = cifraIndex;
                    } else {
                        // Leaving the scheduled row discards its window in three places: the row's
                        // views, the fragment's item, and every window and period flag of that
                        // type.
                        if (type.isScheduled) {
                            rowScheduleButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(rowScheduleButton.getContext(), R.drawable.ic_scheduled_gray));

                            dateChooseRow.setVisibility(View.GONE);
                            fragment.setSelectedWindow(position, null);
                            delivery.selectedDeliveryWindowKeyValue = null;
                            clearWindowSelections(type.deliveryWindowMap.deliveryWindowList);
                        }
                    }
                }
            });

            // Shared by the whole row and its radio button. A tap checks the row; for the
            // scheduled type it also opens the date picker with this row's label and button, so
            // the fragment can update them after a window is chosen.
            View.OnClickListener oclListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rdoOthers.setChecked(true);

                    if (type.isScheduled) {
                        fragment.openScheduleDialog(position, type.deliveryWindowMap, dateChooseRow, rowScheduleButton);
                    }
                }
            };

            shippingRowView.setOnClickListener(oclListener);
            rdoOthers.setOnClickListener(oclListener);

            // Only a scheduled row owns the button; the field still points at an earlier card's
            // button while other rows are bound.
            if (type.isScheduled && scheduleButton != null) {
                scheduleButton.setOnClickListener(oclListener);
            }

            holder.shippingMethodsContainer.addView(shippingRowView);

        }

        // With no recorded choice, the first available type is preselected.
        if (selectedIndexes[position] == -1) {
            // Math.max turns -1, left when every type was skipped, into index 0.
            selectedIndexes[position] = Math.max(firstAvailable, 0);
        }

        final int selectedIndex = selectedIndexes[position];
        // Checking happens only after all rows exist, so the listener's unchecking loop sees the
        // full array.
        for (int j = 0; j < holder.radioButtons.length; j++) {
            holder.radioButtons[j].setChecked(j == selectedIndex);
        }

        // The card at the last position gets its deliveryView made invisible, which still keeps
        // its space in the layout.
        if (getCount() - 1  == position) {
            holder.deliveryView.setVisibility(View.INVISIBLE);
        } else {
            holder.deliveryView.setVisibility(View.VISIBLE);
        }

        // A card can be deleted only when more than one delivery exists; the confirmation dialog
        // is titled with the card's number label.
        if (items.size() > 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.confirmDeleteDelivery(delivery, (String) holder.numberLabel.getText());
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled view from deleting a delivery that was bound
            // to it earlier.
            holder.deleteButton.setOnClickListener(null);
        }
    }


    /**
     * Resets every window and period selected flag of a scheduled type; a null list does nothing,
     * but each window's periods must be non-null.
     */
    private void clearWindowSelections(List<CheckoutDelivery.DeliveryWindowKeyValues> list) {

        if (list != null) {
            for (CheckoutDelivery.DeliveryWindowKeyValues window : list) {
                window.selected = false;

                for (CheckoutDelivery.DeliveryWindow period : window.periods) {
                    period.selected = false;
                }
            }
        }

    }

    /**
     * Caches the views of one delivery card; radioButtons is replaced on every bind with one slot
     * per delivery type.
     */
    public class DeliveryViewHolder implements TypedMarker<CheckoutDelivery> {
        final LinearLayout productsContainer;
        final LinearLayout shippingMethodsContainer;
        final TextView numberLabel;
        final TextView sellerNameView;
        final View deliveryView;
        final View deleteButton;
        RadioButton[] radioButtons;


        public DeliveryViewHolder(View view) {
            productsContainer = view.findViewById(R.id.lytDeliveryProducts);
            shippingMethodsContainer = view.findViewById(R.id.lytShippingMethods);
            numberLabel = view.findViewById(R.id.txtDeliveryNumberOf);
            sellerNameView = view.findViewById(R.id.txtDeliverySellerName);
            deliveryView = view.findViewById(R.id.delivery_view);
            deleteButton = view.findViewById(R.id.btnDeliveryDelete);
        }

        /**
         * Builds the header text. With several deliveries, the numbered format gets the item's
         * one-based position and the count, such as 2 and 3; a single delivery uses the plain
         * result string. Either one is then placed into the description format.
         */
        public void bind(final CheckoutDelivery delivery) {
            Context context = numberLabel.getContext();

            String title;
            if (getCount() > 1) {
                title = String.format(context.getString(R.string.checkout_delivery_desc_num), delivery.position,
                        getCount());
            } else {
                title = context.getString(R.string.checkout_delivery_result);
            }

            String text = String.format(context.getString(R.string.checkout_delivery_desc), title);
            numberLabel.setText(text);

            String sellerName = delivery.sellerName;

            // only set the seller name if it is set and its view is not hidden
            if (sellerName != null && sellerNameView.getVisibility() != View.GONE) {

                sellerName = sellerName.trim();
                String sellerNameText = sellerNameView.getContext().getString(R.string.checkout_delivery_seller_name, sellerName);

                // The formatted string is parsed as HTML, so markup in the resource and in the
                // seller name is rendered.
                sellerNameView.setText(Html.fromHtml(sellerNameText));
                sellerNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the seller's detail screen with the untrimmed name and the seller
                        // id.
                        SellerDetailsActivity.start(sellerNameView.getContext(), delivery.sellerName, delivery.sellerId);
                    }
                });

                sellerNameView.setVisibility(View.VISIBLE);
            } else if (sellerName == null) {
                sellerNameView.setText(null);
                sellerNameView.setOnClickListener(null);
            }
        }
    }

    /**
     * Appends the delivery serialized by Gson to the message and reports it to Crashlytics without
     * throwing, so binding carries on.
     */
    public void logDeliveryError(String errorMsg, CheckoutDelivery delivery) {
        String body = String.format(errorMsg + " - Delivery JSON: %s", JsonUtils.gson.toJson(delivery));
        Crashlytics.logException(new Exception(body));
    }
}
