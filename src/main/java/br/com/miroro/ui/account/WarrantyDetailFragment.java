/*
 * Shows one warranty's details. The fragment reads a ticket from its arguments, switches to the
 * loading state and asks the host activity (which must implement WarrantyDetailEvents) to load it.
 * The host answers by calling bindWarranty with the item, or setErrorState(true) on failure.
 * bindWarranty fills the text views and decides which cancel, term and authorization controls are
 * visible, using the item's flags and a per-ticket entry in the "warranty_pref" preferences. One
 * onClick switch routes every button: retry reloads, cancel goes back to the listener, and the PDF
 * buttons ask the hosting WarrantyActivity to download a path appended to AppUtils.apiUrl.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.LocaleFormatter;

import java.util.Date;

public class WarrantyDetailFragment extends TitledFragment implements View.OnClickListener {

    private TextView ticketNumberView;
    private TextView titleView;
    private TextView enrollmentDateView;
    private TextView vigencyDateView;
    private TextView vigencyLabelView;
    private TextView addressView;
    private TextView valueView;
    private View contentView;
    private View loadingView;
    private View tryAgainView;
    private ProgressImageView photoView;

    /**
     * Set in onAttach and cleared in onDetach, so every use checks for null and does nothing while
     * the fragment is detached.
     */
    private WarrantyDetailEvents listener;
    private View cancelButton;
    private View cancelTermButton;
    private TextView cancelInfoView;
    private View authorizationButton;
    private View authorizationDivider;
    private View lineView;

    /**
     * Null until bindWarranty runs. The PDF actions return silently while it is null, so they only
     * work after a successful load.
     */
    public Warranty.WarrantyItem warrantyItem;
    /**
     * Read from the arguments in onCreateView. It is passed to the listener and also used as the
     * preferences key in bindWarranty.
     */
    private String warrantyTicket;

    /**
     * Stores the ticket under "warranty_ticket", the key onCreateView reads back. Fragment
     * arguments are kept when the system recreates the fragment, so the ticket survives that.
     */
    public static WarrantyDetailFragment newInstance(String warrantyTicket) {
        WarrantyDetailFragment fragment = new WarrantyDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putString("warranty_ticket", warrantyTicket);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view fields are assigned below, so bindWarranty, setLoading and setErrorState must
        // only be called after this method has run.
        View view = inflater.inflate(R.layout.fragment_warranty_detail, container, false);

        contentView = view.findViewById(R.id.warranty_detail_content);
        loadingView = view.findViewById(R.id.warranty_detail_loading);
        tryAgainView = view.findViewById(R.id.warranty_detail_try_again);
        ticketNumberView = (TextView) view.findViewById(R.id.warranty_detail_ticket);
        titleView = (TextView) view.findViewById(R.id.warranty_detail_title);
        enrollmentDateView = (TextView) view.findViewById(R.id.warranty_detail_enrollment_date);
        vigencyDateView = (TextView) view.findViewById(R.id.warranty_detail_vigency_date);
        vigencyLabelView = (TextView) view.findViewById(R.id.warranty_detail_vigency_label);
        addressView = (TextView) view.findViewById(R.id.warranty_detail_address);
        valueView = (TextView) view.findViewById(R.id.warranty_detail_value);
        photoView = (ProgressImageView) view.findViewById(R.id.warranty_detail_photo);
        cancelButton = view.findViewById(R.id.warranty_detail_cancel_btn);
        cancelTermButton = view.findViewById(R.id.warranty_detail_cancel_term_btn);
        cancelInfoView = (TextView) view.findViewById(R.id.warranty_detail_cancel_info);
        lineView = view.findViewById(R.id.warranty_detail_line);
        authorizationButton = view.findViewById(R.id.warranty_detail_authorization_btn);
        authorizationDivider = view.findViewById(R.id.warranty_detail_authorization_divider);

        Bundle bundle = getArguments();
        // The fragment expects to be built through newInstance. Without arguments, getArguments
        // returns null and this line throws.
        warrantyTicket = bundle.getString("warranty_ticket", null);

        tryAgainView.findViewById(R.id.warranty_detail_try_again_btn).setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelTermButton.setOnClickListener(this);
        view.findViewById(R.id.warranty_detail_ticket_btn).setOnClickListener(this);
        // The cancel-term and authorization buttons are registered twice. Setting the same
        // listener again just replaces it, so each click still fires once.
        view.findViewById(R.id.warranty_detail_authorization_btn).setOnClickListener(this);
        view.findViewById(R.id.warranty_detail_cancel_term_btn).setOnClickListener(this);

        // onAttach runs before onCreateView, so the listener is normally present here. Each time
        // the view is recreated, the load is requested again.
        loadWarranty();

        return view;
    }

    /**
     * Shows the spinner first. If no listener is attached, the spinner stays and no request is
     * made.
     */
    private void loadWarranty() {
        setLoading(true);

        if (listener != null) {
            listener.onLoadRequested(warrantyTicket);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time rather than at the first load, so a wrong host is caught
        // immediately.
        if (!(context instanceof WarrantyDetailEvents)) {
            throw new RuntimeException("Activity must implements WarrantyDetailEvents!");
        }

        listener = (WarrantyDetailEvents) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set here on every resume because getTitle returns null.
        getActivity().setTitle(getActivity().getString(R.string.warranty_detail_title));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    /**
     * Fills the fields and then applies visibility rules in order. The cancelled state replaces
     * the vigency line with the rescission date. Otherwise the stored protocol decides between the
     * cancel button and the info text. After that, a non-cancelable item loses the cancel button
     * whatever the earlier branch chose.
     */
    public void bindWarranty(Warranty.WarrantyItem item) {
        warrantyItem = item;
        Context context = getActivity();

        ticketNumberView.setText(item.ticketNumber);
        titleView.setText(item.description);
        enrollmentDateView.setText(formatDate(item.enrollmentDate));

        String vigency = formatVigency(item, context);
        vigencyDateView.setText(vigency);
        String address = formatAddress(item, context);
        addressView.setText(address);
        String totalValue = formatTotalValue(item, context);
        valueView.setText(totalValue);

        photoView.loadImage(item.urlImage);

        // For a cancelled item, the "canceled" label and rescission date overwrite the vigency
        // label and range set above. Only the term button is offered.
        if (item.cancelled) {
            vigencyLabelView.setText(context.getString(R.string.warranty_detail_canceled_label));
            String rescissionDate = formatDate(item.rescissionDate);
            vigencyDateView.setText(rescissionDate);
            cancelTermButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            cancelInfoView.setVisibility(View.GONE);
        } else {
            cancelTermButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);

            SharedPreferences preferences = getActivity().getSharedPreferences("warranty_pref",
                    Context.MODE_PRIVATE);

            // Cancellation protocol stored for this ticket, -1 when none
            long date = preferences.getLong(String.valueOf(warrantyTicket), -1L);

            // When a protocol is stored, the cancel button and divider are hidden. The number is
            // inserted as text into an HTML string resource and rendered with Html.fromHtml, so a
            // stored 12345 appears as "12345" within that markup.
            if (date != -1L) {
                cancelButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                String format = String.format(getString(R.string.warranty_detail_canceled_protocol),
                        String.valueOf(date));
                cancelInfoView.setText(Html.fromHtml(format));
            } else {
                cancelInfoView.setVisibility(View.GONE);
            }
        }

        // Runs after both branches, so a non-cancelable item never shows the cancel button, even
        // when neither branch hid it.
        if (!item.cancelable) {
            cancelButton.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either value hides both the authorization
        // button and its divider.
        if (TextUtils.isEmpty(item.enrollmentPdf)) {
            authorizationButton.setVisibility(View.GONE);
            authorizationDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Formats item.value with the shared locale currency format, then places that text into the
     * total-value string resource.
     */
    public String formatTotalValue(Warranty.WarrantyItem item, Context context) {
        String totalPrice = LocaleFormatter.getInstance().getCurrencyFormat()
                .format(item.value);

        return String.format(context.getString(R.string.warranty_detail_total_value_format),
                totalPrice);
    }

    /**
     * Uses the seven-argument format only when the complement is non-null and non-empty. Otherwise
     * it uses the six-argument format that omits it. Both read address and address.state without
     * null checks.
     */
    public String formatAddress(Warranty.WarrantyItem item, Context context) {
        return item.address.complement != null && !item.address.complement.isEmpty() ?
                String.format(context.getString(R.string.warranty_detail_address_format),
                item.address.street, item.address.number, item.address.complement,
                item.address.neighborhood, item.address.city, item.address.state.id,
                item.address.zipcode) : String.format(
                context.getString(R.string.warranty_detail_address_without_complement_format),
                item.address.street, item.address.number, item.address.neighborhood,
                item.address.city, item.address.state.id, item.address.zipcode);
    }

    /**
     * Formats both epoch-millisecond dates with the shared date format and joins them through the
     * vigency string resource as start then end.
     */
    public String formatVigency(Warranty.WarrantyItem item, Context context) {
        String start = formatDate(item.startDate);
        String end = formatDate(item.expirationDate);

        return String.format(context.getString(R.string.warranty_detail_vigency_format), start, end);
    }

    /**
     * Date(long) takes milliseconds since the epoch, so every date field here is expected in
     * milliseconds.
     */
    private String formatDate(long date) {
        return LocaleFormatter.getInstance().getDateFormat().format(new Date(date));
    }


    /**
     * These overrides return null. The visible title comes from onResume instead.
     */
    @Override
    protected String getTitle() { return null; }

    @Override
    protected String getScreenName() { return null; }

    @Override
    public String getFragmentName() { return null; }

    @Override
    public GenericPopupDialog createDialog(String layoutTag, String message, String[] buttons) { return null; }

    /**
     * Loading and content are mutually exclusive, and the retry view is always hidden, whichever
     * way the flag goes.
     */
    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        contentView.setVisibility(loading ? View.GONE : View.VISIBLE);

        tryAgainView.setVisibility(View.GONE);
    }

    /**
     * With true, only the retry view shows. With false, both loading and content become visible.
     * The retry click then calls loadWarranty, whose setLoading(true) hides the content again.
     */
    public void setErrorState(boolean error) {
        tryAgainView.setVisibility(error ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(error ? View.GONE : View.VISIBLE);
        contentView.setVisibility(error ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Any other id falls through and nothing happens.
        switch (view.getId()) {
            case R.id.warranty_detail_try_again_btn:
                setErrorState(false);
                loadWarranty();
                break;
            case R.id.warranty_detail_ticket_btn:
                openTicketPdf();
                break;
            case R.id.warranty_detail_authorization_btn:
                openEnrollmentPdf();
                break;
            case R.id.warranty_detail_cancel_btn:
                cancelWarranty();
                break;
            case R.id.warranty_detail_cancel_term_btn:
                openRescissionPdf();
                break;
        }
    }

    /**
     * Does nothing when the host is not a WarrantyActivity or no item is bound. A null or empty
     * path shows a warning. Otherwise the path is appended to AppUtils.apiUrl with no separator
     * added, so "/t/1.pdf" becomes apiUrl followed directly by "/t/1.pdf".
     */
    public void openTicketPdf() {
        WarrantyActivity activity = getWarrantyActivity();

        if (activity != null && warrantyItem != null) {
            if (warrantyItem.ticketPdf != null && warrantyItem.ticketPdf.length() > 0) {
                activity.downloadTicket(AppUtils.apiUrl + warrantyItem.ticketPdf);
            } else {
                showDownloadUnavailable();
            }
        }
    }

    /**
     * Same checks as openTicketPdf, applied to the rescission document path.
     */
    public void openRescissionPdf() {
        WarrantyActivity activity = getWarrantyActivity();

        if (activity != null && warrantyItem != null) {
            if (warrantyItem.rescissionPdf != null && warrantyItem.rescissionPdf.length() > 0) {
                activity.downloadRescission(AppUtils.apiUrl + warrantyItem.rescissionPdf);
            } else {
                showDownloadUnavailable();
            }
        }
    }

    /**
     * Same checks as openTicketPdf, applied to the enrollment document that the authorization
     * button opens.
     */
    public void openEnrollmentPdf() {
        WarrantyActivity activity = getWarrantyActivity();

        if (activity != null && warrantyItem != null) {
            if (warrantyItem.enrollmentPdf != null && warrantyItem.enrollmentPdf.length() > 0) {
                activity.downloadAuthorization(AppUtils.apiUrl + warrantyItem.enrollmentPdf);
            } else {
                showDownloadUnavailable();
            }
        }
    }

    /**
     * Shows a warning through the host's status box. It is skipped when the host is not a
     * WarrantyActivity.
     */
    public void showDownloadUnavailable() {
        WarrantyActivity activity = getWarrantyActivity();

        if (activity != null) {
            activity.showStatus(MessageBox.MessageType.WARNING,
                    getString(R.string.warranty_download_unavailable));
        }
    }

    /**
     * Passes both the ticket and the currently bound item, which is still null if no load has
     * succeeded yet.
     */
    private void cancelWarranty() {
        if (listener != null) {
            listener.onWarrantyCancel(warrantyTicket, warrantyItem);
        }
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity type. Callers treat
     * null as "do nothing".
     */
    public WarrantyActivity getWarrantyActivity() {
        android.support.v4.app.FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof WarrantyActivity) {
            return (WarrantyActivity) activity;
        }

        return null;
    }

    /**
     * Host contract. After onLoadRequested, the fragment stays in the loading state until the host
     * calls bindWarranty or setErrorState.
     */
    public interface WarrantyDetailEvents {
        void onLoadRequested(String warrantyTicket);

        void onWarrantyCancel(String warrantyTicket, Warranty.WarrantyItem warrantyItem);
    }

}
