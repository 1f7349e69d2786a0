/*
 * Builds the view for one delivery of an order: an estimate line, a horizontal list of product
 * images, a timeline of grouped tracking steps with an optional invoice row, and clickable
 * tracking codes. createView inflates the card layout, binds the annotated fields to it and fills
 * everything from a DeliveryItem, so it must run before setMultiTitle, setSeller, loadImages or
 * addTimelineSteps use those fields. Image loading waits for the product list's first layout pass,
 * because the adapter needs the list's measured width, and URLs handed in earlier are parked in
 * imageUrls until then. User actions leave the card through the DeliveryDetailListener given to
 * the constructor.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.views.CustomAlertDialog;
import br.com.miroro.ui.views.OpenSansTextView;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.LocaleFormatter;
import br.com.miroro.util.ResourceIcons;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

public class DeliveryDetailCard {
    @BindView(R.id.txtDeliveryNumberOf)
    TextView mTxtCardTitle;
    @BindView(R.id.txtDeliverySeller)
    TextView mTxtCardSeller;
    @BindView(R.id.delivery_track_number_container)
    ViewGroup mTrackNumberContainer;
    @BindView(R.id.delivery_timeline)
    LinearLayout mTimeline;
    @BindView(R.id.lstProducts)
    RecyclerView mListView;

    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final Context context;
    private NewOrderDetail order;
    private final DeliveryDetailListener listener;

    /**
     * URLs passed to loadImages before the list width was known; set back to null once an adapter
     * is built from them.
     */
    private List<String> imageUrls;
    private int containerWidth;
    private TrackingProgressAdapter adapter;

    /**
     * DeliveryDetailListener extends this, so the card's own listener is what addTimelineSteps
     * hands to addAlertWithBarcode for barcode taps.
     */
    public interface AlertListener {
        void onShowBarcodeClick(String barcode);
    }

    public interface DeliveryDetailListener extends AlertListener {
        void onSendInvoiceEmail();
        void onProductClick(String product);
        void onShowInvoice(String invoiceUrl);
    }

    public DeliveryDetailCard(LayoutInflater inflater, ViewGroup container, NewOrderDetail order,
                              DeliveryDetailListener listener) {
        this.inflater = inflater;
        this.container = container;
        this.context = container.getContext();
        this.order = order;
        this.listener = listener;
    }

    /**
     * Inflates without attaching to the container, so the caller must add the returned view
     * itself. The tooltip icon is shown and made clickable only for deliveries flagged
     * conciergeDelayed.
     */
    public View createView(NewOrderDetail.DeliveryItem deliveryItem) {
        View view = inflater.inflate(R.layout.tracking_order_detail_delivery_card, container, false);
        ButterKnife.bind(this, view);
        mTimeline.removeAllViews();
        View conciergeTooltip = view.findViewById(R.id.tracking_concierge_tooltip);
        if (deliveryItem.conciergeDelayed) {
            conciergeTooltip.setVisibility(View.VISIBLE);
            conciergeTooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConciergeTooltip();
                }
            });
        }

        TextView txtDeliveryEstimate = (TextView) view.findViewById(R.id.txtDeliveryEstimate);
        // With both an expected date and a message, the text is the message followed directly by
        // the locale-formatted getEventDate(), with no separator added here. With only the
        // expected date, that formatted date is put into a string resource. With no expected date,
        // both the estimate and the concierge tooltip are hidden, even for a delayed delivery.
        if (deliveryItem.expectedDeliveryDate != null && deliveryItem.messageDate != null) {
            String evenDateFormattedByUserLocale = LocaleFormatter.getInstance().getDateFormat().format(deliveryItem.getEventDate());
            String eventDateText = deliveryItem.messageDate.concat(evenDateFormattedByUserLocale);
            txtDeliveryEstimate.setText(eventDateText);
            txtDeliveryEstimate.setVisibility(View.VISIBLE);
        } else if (deliveryItem.expectedDeliveryDate != null) {
            String evenDateFormattedByUserLocale = LocaleFormatter.getInstance().getDateFormat().format(deliveryItem.getEventDate());
            String formatString = view.getContext().getString(R.string.order_detail_order_estimate_date, evenDateFormattedByUserLocale);
            txtDeliveryEstimate.setText(formatString);
            txtDeliveryEstimate.setVisibility(View.VISIBLE);
        } else {
            txtDeliveryEstimate.setVisibility(View.GONE);
            conciergeTooltip.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(layoutManager);
        // The listener removes itself after the first callback, records the width and retries
        // loadImages with the parked URLs; if the width is still 0 they are just parked again.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        containerWidth = mListView.getWidth();
                        loadImages(imageUrls);
                    }
                });

        // A null URL tells addTimelineSteps to skip the invoice row, which happens unless
        // hasInvoice is set and the URL is non-empty.
        String invoiceUrl = null;
        if (deliveryItem.hasInvoice && !TextUtils.isEmpty(deliveryItem.invoiceUrl))
            invoiceUrl = deliveryItem.invoiceUrl;

        addTimelineSteps(deliveryItem.groupedTracking, invoiceUrl);

        addTrackingCodes(deliveryItem.trackingCode);

        return view;
    }

    private void showConciergeTooltip() {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context, R.style.BorderlessDialogBackgroundBlue)
                .setTitleText(R.string.concierge_tooltip_title)
                .setMessageText(R.string.concierge_tooltip_delayed_message)
                .setDismissOnClick(true)
                .setPositiveButton(R.string.popup_feedback_close);
        alertDialog.show();
    }

    /**
     * Adds one line per code; a null holder or null array adds nothing. Positions are 1-based.
     */
    private void addTrackingCodes(NewOrderDetail.TrackingCode trackingCode) {
        if ((trackingCode != null) && (trackingCode.codes != null)) {
            for (int i = 0; i < trackingCode.codes.length; i++) {
                OpenSansTextView textView = createTrackingCodeView(trackingCode.codes[i],
                        trackingCode.codes.length > 1, (i + 1));
                mTrackNumberContainer.addView(textView);
            }
        }
    }

    private OpenSansTextView createTrackingCodeView(final NewOrderDetail.Code code, boolean multiTracking, int position) {
        OpenSansTextView textView = new OpenSansTextView(this.context);
        textView.applyFont();
        String text;

        // The second format argument is empty for a single code and a space plus the position
        // otherwise, so two codes give " 1" and " 2".
        if (multiTracking)
            text = String.format(this.context.getString(R.string.tracking_number), " " + position, code.id);
        else
            text = String.format(this.context.getString(R.string.tracking_number), "", code.id);

        final int color = ContextCompat.getColor(this.context, R.color.blue_text_color);

        // The span covers the last code.id.length() characters, which is the id only when the
        // formatted text ends with it; for a 30-character text and a 10-character id it spans 20
        // to 30. Tapping it opens code.url.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(color);
                        }

                        @Override
                        public void onClick(View widget) {
                            AppUtils.openUrl(context, code.url);
                        }
                    },
                text.length() - code.id.length(),   // start
                text.length(),          // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, this.context.getResources().getDimensionPixelSize(R.dimen.tracking_code_padding), 0, 0);
        return textView;
    }

    /**
     * Adds one TimelineLayout per group in list order: TOP for the first, BOTTOM for the last,
     * MIDDLE in between, so a single group gets TOP. With an invoice URL, the invoice row goes
     * just before the third group's step, and the second group's image state is 2 whenever it is
     * checked.
     */
    public void addTimelineSteps(NewOrderDetail.GroupedTracking groupedTracking, String invoiceUrl) {
        List<NewOrderDetail.GroupedItemTracking> groups = groupedTracking.groups;
        for (int i = 0; i < groups.size(); i++) {
            NewOrderDetail.GroupedItemTracking current = groups.get(i);
            NewOrderDetail.GroupedItemTracking next;
            if (groups.size() > i + 1) {
                next = groups.get(i + 1);
            } else {
                next = null;
            }

            TimelineLayout.StepType stepType;
            if (i == 0) {
                stepType = TimelineLayout.StepType.TOP;
                // First group: checked with the next checked gives state 2, checked with the next
                // unchecked or absent gives 1, unchecked gives 0. The last group has no next
                // group, so it only gets 2 or 0.
                if (isChecked(current))
                    stepType.setImageForState(isChecked(next) ? 2 : 1);
                else
                    stepType.setImageForState(0);
            } else if (i == groups.size() -1) {
                stepType = TimelineLayout.StepType.BOTTOM;
                stepType.setImageForState(isChecked(current) ? 2 : 0);
            } else {
                stepType = TimelineLayout.StepType.MIDDLE;
                if (isChecked(current)) {
                    if (i == 1 && invoiceUrl != null)
                        stepType.setImageForState(2);
                    else
                        stepType.setImageForState(isChecked(next) ? 2 : 1);
                } else {
                    stepType.setImageForState(0);
                }
            }

            if (i == 2 && invoiceUrl != null) {
                addInvoiceRow(invoiceUrl, isChecked(current));
            }

            stepType.iconRes = ResourceIcons.OrderStatusIcons.getOrderStatusIcon(current.status);
            stepType.label = current.description;

            TimelineLayout timelineStep = new TimelineLayout(this.context, null);
            timelineStep.setStepType(stepType);
            timelineStep.setSubTimeline(current.tracking);
            if (current.alert != null && current.alert.trim().length() > 0) {
                String sellerId = null;
                // Only the event id OWSR passes the order id to the alert; any other id passes
                // null.
                if (current.eventId != null && current.eventId.trim().toUpperCase(Locale.US).equals("OWSR"))
                    sellerId = order.id;

                timelineStep.addAlert(sellerId, current.alert);
            }
            // For the PC event, each payment method whose method is BARCODE adds its own barcode
            // alert for its paymentUrl; comparisons ignore case and surrounding spaces.
            if (current.eventId.trim().toUpperCase(Locale.US).equals("PC") && order.payment != null) {
                if (order.payment.paymentMethods != null) {
                    for (int j = 0; j < order.payment.paymentMethods.size(); j++) {
                        NewOrderDetail.PaymentMethod paymentMethod = order.payment.paymentMethods.get(j);
                        if (paymentMethod.method.trim().toUpperCase(Locale.US).equals("BARCODE"))
                            timelineStep.addAlertWithBarcode(paymentMethod.paymentUrl, context.getString(R.string.product_not_found_payment), listener);
                    }
                }
            }

            String status = current.status;
            // These four status values get the inactive description colour; every other status
            // keeps the layout's colour.
            if (status.equals("ic_delivery") || status.equals("ic_finished") || status.equals("ic_payment") ||
                    status.equals("ic_delivery_disabled")) {
                TextView description = (TextView) timelineStep.findViewById(R.id.txtStepDescription);
                description.setTextColor(context.getResources().getColor(R.color.tracking_inactive_description));
            }

            mTimeline.addView(timelineStep);
        }
    }

    /**
     * A missing group, such as the one after the last, counts as unchecked.
     */
    private boolean isChecked(NewOrderDetail.GroupedItemTracking item) {
        return (item != null) && (item.checked);
    }

    /**
     * The sub-step image is green or grey by the group's checked state. With the timelineActions
     * setting on, both buttons share one listener that dispatches on the view id and does nothing
     * without a card listener, and the email button is then hidden; with it off, the whole
     * sub-content is hidden.
     */
    private void addInvoiceRow(final String invoiceUrl, boolean checked) {
        View timelineContent = LayoutInflater.from(this.context).inflate(R.layout.tracking_timeline_invoice, mTimeline, false);
        ImageView imgStep = (ImageView) timelineContent.findViewById(R.id.imgStep);
        imgStep.setImageResource(checked ? R.drawable.img_timeline_sub_green : R.drawable.img_timeline_sub_green_gray);
        if (AppConfig.getSessionInstance().isEnabled("timelineActions", context)) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btnSendEmail) {
                        if (DeliveryDetailCard.this.listener != null)
                            DeliveryDetailCard.this.listener.onSendInvoiceEmail();
                    } else if (v.getId() == R.id.btnShow) {
                        if (DeliveryDetailCard.this.listener != null)
                            DeliveryDetailCard.this.listener.onShowInvoice(invoiceUrl);
                    }
                }
            };
            timelineContent.findViewById(R.id.btnShow).setOnClickListener(listener);
            timelineContent.findViewById(R.id.btnSendEmail).setOnClickListener(listener);
            timelineContent.findViewById(R.id.btnSendEmail).setVisibility(View.GONE);
        } else {
            timelineContent.findViewById(R.id.lytSubContent).setVisibility(View.GONE);
        }
        mTimeline.addView(timelineContent);
    }

    public void setMultiTitle(int position, int qtd) {
        mTxtCardTitle.setText(context.getString(R.string.order_details_delivery_card_title_multi, position, qtd));
    }

    /**
     * The resource text is parsed as HTML; tapping the line opens the seller details screen with
     * this name and id.
     */
    public void setSeller(final String sellerName, final String sellerId) {
        mTxtCardSeller.setText(Html.fromHtml(this.context.getString(R.string.order_details_delivery_card_title_single, sellerName)));
        mTxtCardSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerDetailsActivity.start(DeliveryDetailCard.this.context, sellerName, sellerId);
            }
        });
    }

    /**
     * Builds the adapter only when the width is known and the list non-null; otherwise it parks
     * the argument for the layout callback. Example: three URLs passed before layout are parked at
     * width 0; when layout reports 1080, the callback calls back here and the adapter is created
     * with width 1080.
     */
    public void loadImages(List<String> imageUrls) {
        if (containerWidth > 0 && imageUrls != null) {
            adapter = new TrackingProgressAdapter(context, imageUrls, containerWidth);
            this.mListView.setAdapter(adapter);
            this.imageUrls = null;
        } else {
            this.imageUrls = imageUrls;
        }
    }
}
