/*
 * Shows the chosen delivery address above a list of delivery cards from DeliveryAdapter. On
 * Continue it checks that every card has a type, plus a window for a scheduled type, before
 * passing the selected deliveries to CheckoutActivity. The address travels as JSON in the
 * arguments and also in a static field shared by all instances. setDeliveryAdapter has to be
 * called before onActivityCreated for the list to show any cards. onCreateView runs the injection
 * and registers on the event bus, and onDestroyView unregisters. ScheduledDeliveryFragment
 * receives this fragment and a card position, while setSelectedWindow and refreshScheduledLabel
 * store and display a window by position. Deleting a delivery calls the checkout service, and
 * sticky bus events for status 404 are handled below.
 */
package br.com.miroro.ui.checkout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.data.checkout.DeliveryItems;
import br.com.miroro.data.checkout.ExcludeDelivery;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.SessionManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeliveryFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Used by confirmDeleteDelivery to remove a delivery; it is not assigned anywhere in this
     * class, which leaves it to the inject call in onCreateView.
     */
    public CheckoutService checkoutService;

    public org.greenrobot.eventbus.EventBus eventBus;

    public SessionManager userSession;

    /**
     * Address shown in the header; parsed from the arguments in onCreate and replaced by
     * showAddress.
     */
    private Address address;
    private boolean loadAddress = false;

    private ListView addressList;
    private View headerView;
    private View editButton;
    private TextView changeAddressButton;
    private TextView continueButton;
    private DeliveryAdapter deliveryAdapter;
    /**
     * Date label of the scheduled row last passed to openScheduleDialog, updated later by
     * refreshScheduledLabel together with scheduleButton.
     */
    private TextView scheduledDateView;
    private ImageButton scheduleButton;
    private ImageView toolbarImage;
    private CustomDialogFragment errorDialog;

    TextView streetView;
    TextView districtView;
    TextView zipView;
    TextView titleView;
    TextView receiverNameView;
    /**
     * Static, so it is shared by every instance and outlives this fragment; newInstance and
     * showAddress overwrite it, and the 404 success event selects it again.
     */
    public static Address selectedAddress;

    /**
     * Sets the static address even when it is null, but writes arguments only for a non-null
     * address. A null address therefore leaves address null in onCreate and the header unfilled.
     */
    public static DeliveryFragment newInstance(Address address, boolean load) {
        DeliveryFragment.selectedAddress = address;
        DeliveryFragment fragment = new DeliveryFragment();

        if(address != null){
            Bundle args = fragment.getArguments();
            if(args == null){
                args = new Bundle();
            }
            args.putString("address", JsonUtils.gson.toJson(address));
            args.putBoolean("load_address", load);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "DeliveryFragment";
    }

    /**
     * Refills the header views for a new address; those views are looked up in onCreateView only
     * when the fragment started with an address.
     */
    public void showAddress(Address address) {

        DeliveryFragment.selectedAddress = address;

        this.address = address;

        receiverNameView.setText(this.address.getReceiverName());
        streetView.setText(String.format("%s - %s %s",
                this.address.getStreet(),
                formatNumber(this.address),
                this.address.getComplement().length() > 0 ? ", " + this.address.getComplement() : ""));

        districtView.setText(String.format("%s - %s - %s",
                this.address.getNeighborhood(), this.address.getCity(), this.address.getState()));

        String rawZip = this.address.getPostalCode();
        String zip = rawZip;

        // An 8-character postal code gets a hyphen after its fifth character, so "12345678"
        // becomes "12345-678"; any other length is shown as is, and both go through the same zip
        // format string.
        if (rawZip.length() == 8) {
            rawZip = rawZip.substring(0, 5) + "-" + rawZip.substring(5, rawZip.length());
            zip = String.format(receiverNameView.getContext().getString(R.string.card_address_zip), rawZip);
        } else {
            zip = String.format(receiverNameView.getContext().getString(R.string.card_address_zip), rawZip);
        }

        zipView.setText(zip);
        zipView.setVisibility(View.VISIBLE);

        // The title is hidden only for a non-favorite address whose description is empty.
        if (this.address.getDescription() != null && this.address.getDescription().isEmpty() && !this.address.isFavorite()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(this.address.getDescription());
            titleView.setVisibility(View.VISIBLE);
        }

        // A favorite is marked selected; its star goes left of an empty or missing title and right
        // of a non-empty one.
        if (this.address.isFavorite()) {
            this.address.setSelected(true);
            if (this.address.getDescription() == null || this.address.getDescription().isEmpty()) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_star, 0, 0, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fav_star, 0);
            }
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Reads the static field, so it returns the last address set by any instance.
     */
    public Address getSelectedAddress() {
        return selectedAddress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the address passed in the arguments
        Bundle args = getArguments();
        if (args != null) {
            String oldAddress = args.getString("address");
            // Defaults to false when the argument is missing.
            loadAddress = args.getBoolean("load_address", false);
            if (oldAddress != null && oldAddress.length() > 0) {
                address = JsonUtils.fromJson(oldAddress, Address.class);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Injection runs only when the application instance exists; eventBus is used right after,
        // so it must be set by then.
        if(WalmartApp.getInstance() != null)
            WalmartApp.getInstance().getAppComponent().inject(this);

        // The guard skips registering again when the view is recreated while still registered,
        // since the greenrobot bus rejects a second registration of the same subscriber.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        rootView = inflater.inflate(R.layout.checkout_address_fragment, container, false);
        addressList = rootView.findViewById(R.id.lstCheckoutAddress);
        // Inflated without a parent because onActivityCreated adds it to the ListView as a
        // non-selectable header.
        headerView = inflater.inflate(R.layout.delivery_header, null);
        changeAddressButton = headerView.findViewById(R.id.btnDeliveryChangeAddress);
        continueButton = rootView.findViewById(R.id.btnContinueAddress);
        continueButton.setEnabled(true);
        changeAddressButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        toolbarImage = getActivity().findViewById(R.id.img_toolbar);
        toolbarImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.img_delivery_navbar));
        if (address != null) {

            receiverNameView = headerView.findViewById(R.id.txtDeliveryReceiver);
            streetView = headerView.findViewById(R.id.txtDeliveryStreet);
            districtView = headerView.findViewById(R.id.txtDeliveryDistrict);
            zipView = headerView.findViewById(R.id.txtDeliveryZip);
            titleView = headerView.findViewById(R.id.txtAddressTitle);
            editButton = headerView.findViewById(R.id.btnAddressCardEdit);
            editButton.setOnClickListener(this);

            receiverNameView.setText(address.getReceiverName());
            // Here the complement follows a hyphen, while showAddress puts it after a comma; an
            // empty complement adds nothing.
            streetView.setText(String.format("%s, %s %s", address.getStreet(), formatNumber(address),
                    address.getComplement().length() > 0 ? " - " + address.getComplement() : ""));

            districtView.setText(String.format("%s - %s - %s", address.getNeighborhood(), address.getCity(), address.getState()));

            String rawZip = address.getPostalCode();
            String zip = rawZip;
            if (rawZip.length() == 8) {
                rawZip = rawZip.substring(0, 5) + "-" + rawZip.substring(5, rawZip.length());
                zip = String.format(receiverNameView.getContext().getString(R.string.card_address_zip), rawZip);
            } else {
                zip = String.format(receiverNameView.getContext().getString(R.string.card_address_zip), rawZip);
            }

            zipView.setText(zip);
            zipView.setVisibility(View.VISIBLE);

            // As in showAddress, a null description skips this branch and reaches setText with null.
            if (address.getDescription() != null && address.getDescription().isEmpty() && !address.isFavorite()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(address.getDescription());
                titleView.setVisibility(View.VISIBLE);
            }

            if (address.isFavorite()) {
                address.setSelected(true);
                if (address.getDescription() == null || address.getDescription().isEmpty()) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_star, 0, 0, 0);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fav_star, 0);
                }
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // The delivery type is tracked only when setDeliveryAdapter and a non-null address came
        // before the view was created.
        Map<String, Object> eventAttribute = new HashMap<String, Object>();
        // This event is sent on every view creation with the constant value 1.
        eventAttribute.put(
                getActivity().getString(R.string.key_deliver_type),  1);
        AnalyticsTracker.getInstance().trackEvent(
                getActivity().getString(R.string.tag_delivery_type), eventAttribute);
        if (deliveryAdapter != null && address != null) {
            AnalyticsTracker.getInstance().trackDeliveryType(
                    rootView.getContext(), deliveryAdapter.getCount(), address.getType());
        }


        return rootView;
    }

    private String formatNumber(Address address) {
        // A null address, a null number or the number "0" all give "S/N".
        return address != null && address.getNumber() != null && !address.getNumber().equals("0") ? address.getNumber() : "S/N";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (headerView != null) {
            // The header is added before the adapter is set, which is the order ListView required
            // on older platform versions.
            addressList.addHeaderView(headerView, null, false);
        }
        // The adapter is set only once; a later onActivityCreated keeps the existing one.
        if (addressList.getAdapter() == null && deliveryAdapter != null) {
            addressList.setAdapter(deliveryAdapter);
        }
    }

    /**
     * Must come before onActivityCreated, which is the only place the adapter reaches the list.
     */
    public void setDeliveryAdapter(final DeliveryAdapter adapter) {
        this.deliveryAdapter = adapter;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so bus events are delivered only while
        // this fragment's view exists.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.checkout_delivery_title);
    }

    /**
     * Keeps the dialog in a field so its own OK button can dismiss it; dismissAllowingStateLoss
     * does not fail if the activity state was already saved.
     */
    private void showErrorDialog(String title, String message, String ok) {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        errorDialog = new CustomDialogFragment();
        errorDialog.setTitle(title);
        errorDialog.setErrorDescription(message);
        errorDialog.setPositiveText(ok);
        errorDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismissAllowingStateLoss();
            }
        });

        errorDialog.show(fm, "SErrorDialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDeliveryChangeAddress:
                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_escolher_outro_endereco));
                getActivity().onBackPressed();
                break;
            case R.id.btnAddressCardEdit:
                ((CheckoutActivity) getActivity()).showAddEditAddress(address, true);
                break;
            case R.id.btnContinueAddress:

                // nextStep turns false at the first card without a type, and that ends the scan.
                // error marks a scheduled type without a window, but the scan goes on. showPopUp
                // marks a card with no available delivery type.
                boolean nextStep = true;
                boolean error = false;
                boolean showPopUp = false;

                CheckoutDelivery.SelectedDeliveries[] sectedDeliveries = null;

                for (int i = 0; i < deliveryAdapter.getCount(); i++) {
                    // check the selected delivery type of each delivery
                    CheckoutDelivery delivery = (CheckoutDelivery) deliveryAdapter.getItem(i);
                    if (delivery.selectedDeliveryType == null) {
                        // If there is no available delivery method.
                        if (delivery.availableDeliveries <= 0) {
                            showPopUp = true;
                        }
                        nextStep = false;
                        break;
                    } else if (delivery.selectedDeliveryType.isScheduled && (delivery.selectedDeliveryWindowKeyValue == null)) {
                        error = true;
                    } else {
                        // Rebuilt from all items each time a valid card is seen, so the last build
                        // is the one kept; if no card reaches this branch it stays null and
                        // nothing is sent.
                        sectedDeliveries = CheckoutDelivery.generateSelectedDeliveries(getActivity(), deliveryAdapter.getItems());
                    }
                }

                if (!nextStep) {
                    // Only when a card has no available type does the popup get an OK button that
                    // dismisses it and goes back, followed by an explicit show.
                    final Popup popup = ((WalmartActivity) getActivity()).showPopup(getString(R.string.ops), getString(R.string.checkout_delivery_error_select));
                    if(showPopUp){
                        popup.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }, R.string.btnOk);
                        popup.show();
                    }
                } else {
                    // Example: cards [scheduled without window, normal] give error true and a
                    // built array, yet the error dialog wins because error is checked first.
                    if (error) {
                        showErrorDialog(getString(R.string.ops), getString(R.string.dialog_error_message), getString(R.string.dialog_error_back));
                    } else {
                        if(sectedDeliveries != null) {
                            ((CheckoutActivity) getActivity()).onDeliveriesSelected(sectedDeliveries);
                        }
                    }
                }
                break;
            default:
                String val = "Click!";
                // Fallback for any other clicked view: a button's text is echoed in a toast, and
                // anything else shows "Click!".
                if (v instanceof Button) {
                    Button b = (Button) v;
                    val = b.getText().toString() + " clicked!";
                }
                Toast.makeText(getActivity(), val, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Full day/month/year of the window's start; refreshScheduledLabel uses this while the
     * adapter's bind uses formatShortDate, so the same window can appear in either format.
     */
    public String formatDate(CheckoutDelivery.DeliveryWindow window) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return sdf.format(window.getStartDate());
    }

    public String formatShortDate(CheckoutDelivery.DeliveryWindow window) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.US);
        return sdf.format(window.getStartDate());
    }

    /**
     * Morning unless the window reports afternoon or, failing that, evening; afternoon is tested
     * first.
     */
    public String getWindowLabel(CheckoutDelivery.DeliveryWindow window) {
        int windowText = R.string.checkout_delivery_morning;
        if (window.isAfternoon()) {
            windowText = R.string.checkout_delivery_afternoon;
        } else if (window.isEvening()) {
            windowText = R.string.checkout_delivery_evening;
        }
        return getString(windowText);
    }

    /**
     * Remembers the row's label and button, then replaces the current step with the window picker,
     * passing this fragment and the card position.
     */
    public void openScheduleDialog(final int position, final CheckoutDelivery.DeliveryWindowMap deliveryWindowMap, final TextView scheduledDateView, final ImageButton scheduleButton) {

        this.scheduledDateView = scheduledDateView;
        this.scheduleButton = scheduleButton;
        ScheduledDeliveryFragment siv = ScheduledDeliveryFragment.newInstance(deliveryWindowMap, this, position, false);
        ((CheckoutActivity)getActivity()).replaceStepFragment(siv, "ScheduledDeliveryFragment", true, false, false);
    }

    /**
     * Stores the window, or null, on the adapter item at that position; the adapter calls it with
     * null when a scheduled row is unchecked.
     */
    public void setSelectedWindow(final int position, final CheckoutDelivery.DeliveryWindowKeyValues window) {
        if (window == null) {
            ((CheckoutDelivery)deliveryAdapter.getItem(position)).selectedDeliveryWindowKeyValue = null;
        } else {
            ((CheckoutDelivery)deliveryAdapter.getItem(position)).selectedDeliveryWindowKeyValue = window;
        }
    }

    /**
     * Does nothing until openScheduleDialog has stored a label, and updates only when the item's
     * window and its chosen period are both set; it never hides the label.
     */
    public void refreshScheduledLabel(final int positionRefresh) {
        if (scheduledDateView != null) {
            CheckoutDelivery.DeliveryWindowKeyValues window = ((CheckoutDelivery)deliveryAdapter.getItem(positionRefresh)).selectedDeliveryWindowKeyValue;
            if (window != null && window.selectedDeliveryWindow != null) {
                scheduleButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.scheduled_button_blue));

                String date = formatDate(window.selectedDeliveryWindow);
                String win = getWindowLabel(window.selectedDeliveryWindow);

                scheduledDateView.setText(String.format("%s - %s", date, win));
                scheduledDateView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.screen_name_checkout_delivery_options);
    }

    /**
     * Called from the concierge tooltip on a delivery type row; the activity shows the tooltip.
     */
    public void showNextStep() {
        ((CheckoutActivity)getActivity()).showConciergeTooltip();
    }


    /**
     * On confirmation, each cart item of the delivery is sent with quantity 0 plus its key and
     * seller id. The call is enqueued asynchronously with the same 404 value that the event
     * handlers below match.
     */
    public void confirmDeleteDelivery(final CheckoutDelivery delivery, String title) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DeleteShippingDialogFragment popup = DeleteShippingDialogFragment.newInstance(title, delivery.cartItems);
        popup.setListener(new DeleteShippingDialogFragment.DeleteListener() {
            @Override
            public void onDeleteConfirmed() {
                ExcludeDelivery exclusionItem = new ExcludeDelivery();
                DeliveryItems[] items = new DeliveryItems[delivery.cartItems.length];

                for (int i = 0; i < delivery.cartItems.length; i++) {
                    DeliveryItems j = new DeliveryItems();
                    j.setQuantity(0);
                    j.setKey(delivery.cartItems[i].key);
                    j.setSellerId(delivery.cartItems[i].sellerId);
                    items[i] = j;
                }

                exclusionItem.setItems(items);
                checkoutService.deliveryRemove(userSession.getCartId(), userSession.getCartToken(), exclusionItem)
                        .enqueue(new ResponseCallback<>(404));
            }
        });
        popup.show(fm, "DELETE");
    }

    /**
     * Sticky, so the last posted PendingResult is also delivered right after registration. Loading
     * is hidden for every status, and only 404 makes the activity select the static address again
     * with true.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {

        hideLoading();

        switch (result.getStatus()) {
            case 404:
                if (selectedAddress != null) {
                    ((CheckoutActivity) getActivity()).selectAddress(selectedAddress, true);
                }
                break;
        }

    }

    /**
     * Only status 404 shows the delete error message and hides loading; other statuses leave the
     * loading state as it is.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        switch (result.getStatus()) {
            case 404:
                new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(R.string.checkout_delete_delivery_error));
                hideLoading();
                break;
        }
    }

    /**
     * Always returns null, so this screen supplies no dialog of its own through this hook.
     */
    @Override
    public GenericPopupDialog createDialog(String code, String message, String[] buttons) {
        return null;
    }


}
