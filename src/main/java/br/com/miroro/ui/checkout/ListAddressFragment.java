/*
 * Shows the saved checkout addresses as a list fed by an AddressCardAdapter supplied from outside.
 * A header above the list holds an add-new button and a saved-addresses label, and a continue
 * button sits below. The adapter must be set before onActivityCreated to be attached, since a
 * later setAdapter only stores it. Delivering, editing and adding all forward to CheckoutActivity,
 * and newAddressMode records that the add flow was started.
 */
package br.com.miroro.ui.checkout;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.GenericPopupDialog;

import java.util.HashMap;
import java.util.Map;

public class ListAddressFragment extends TitledFragment {

    private boolean newAddressMode = false;
    private AddressCardAdapter addressAdapter;
    private ListView addressList;
    private View headerView;
    private View continueButton;

    public AddressCardAdapter getAdapter() {
        return addressAdapter;
    }

    public void setAdapter(AddressCardAdapter addressAdapter) {
        this.addressAdapter = addressAdapter;
    }

    @Override
    public String getFragmentName() {
        return "ListAddressFragment";
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.checkout_address_fragment, container, false);
        addressList = (ListView) rootView.findViewById(R.id.lstCheckoutAddress);

        headerView = inflater.inflate(R.layout.address_header_text, null);
        continueButton = rootView.findViewById(R.id.btnContinueAddress);

        // Logs the delivery analytics event with value 1 each time the view is created. The
        // continue button starts disabled until setContinueEnabled(true) is called.
        Map<String, Object> params = new HashMap<>();
        params.put(getString(R.string.key_delivery), 1);
        AnalyticsTracker.getInstance().trackEvent(getString(R.string.tag_delivery), params);
        setContinueEnabled(false);

        ImageView img_toolbar = (ImageView) getActivity().findViewById(R.id.img_toolbar);
        Drawable address = ContextCompat.getDrawable(getActivity(), R.drawable.img_address_navbar);
        img_toolbar.setImageDrawable(address);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (headerView != null) {
            // The header is added before the adapter, as older ListView versions require, and is
            // not selectable.
            addressList.addHeaderView(headerView, null, false);
            headerView.findViewById(R.id.btnAddNewAddress).setOnClickListener(newAddressClickListener);
        }
        // Attaches only once, since a list that already has an adapter keeps it. The
        // saved-addresses label is hidden when the adapter has no items.
        if (addressList.getAdapter() == null && addressAdapter != null) {
            addressList.setAdapter(addressAdapter);
            if (addressAdapter.hasNoItems())
                headerView.findViewById(R.id.txtSavedAddress).setVisibility(View.GONE);
            else
                headerView.findViewById(R.id.txtSavedAddress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.checkout_address_title);
    }

    /**
     * Does nothing if no adapter is set or the position yields null. Otherwise it selects the
     * address with false as the second argument, shows loading and tracks the event.
     */
    public void deliverToAddress(int position) {
        if (addressAdapter != null) {
            Address address = (Address) addressAdapter.getItem(position);
            if (address != null) {
                ((CheckoutActivity) getActivity()).selectAddress(address, false);
                ((CheckoutActivity) getActivity()).showLoading2();
                DefaultNavigationTracker.getInstance().trackAddressEvent(getString(R.string.button_name_entregar_neste_endereco), address);
            }
        }
    }

    /**
     * Opens the editor in edit mode for the item and records it as the selected address.
     */
    public void editAddress(int position) {
        Address address = (Address) addressAdapter.getItem(position);
        ((CheckoutActivity) getActivity()).showAddEditAddress(address, true);
        ((CheckoutActivity) getActivity()).setSelectedAddress(address);
        DefaultNavigationTracker.getInstance().trackAddressEvent(getString(R.string.button_name_editar_endereco), address);
    }

    @Override
    public String getScreenName() {
        return ((CheckoutActivity) getActivity()).getScreenName();
    }

    /**
     * When disabled, the button is half transparent and has no listener at all, so a click cannot
     * reach continueClickListener. Requires the view from onCreateView.
     */
    public void setContinueEnabled(boolean enabled) {
        if (enabled) {
            continueButton.setAlpha(1f);
            continueButton.setEnabled(true);
            continueButton.setOnClickListener(continueClickListener);
        } else {
            continueButton.setAlpha(0.5f);
            continueButton.setEnabled(false);
            continueButton.setOnClickListener(null);
        }
    }

    private View.OnClickListener newAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the editor with no address, clears the selected one and sets newAddressMode.
            DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_novo_endereco));
            ((CheckoutActivity) getActivity()).editAddress((Address) null);
            ((CheckoutActivity) getActivity()).setSelectedAddress(null);
            setNewAddressMode(true);
        }
    };

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deliverToAddress(addressAdapter.getDataCount());
        }
    };

    public boolean isNewAddressMode() {
        return newAddressMode;
    }

    public void setNewAddressMode(boolean newAddressMode) {
        this.newAddressMode = newAddressMode;
    }

    @Override
    public GenericPopupDialog createDialog(String CANCEL_CHECKOUT, String s, String[] strings) {
        // Returns null, so this fragment supplies no generic popup.
        return null;
    }

    /**
     * Requires headerView, so it is only valid after onCreateView.
     */
    public void setSavedAddressVisible(boolean isVisible) {
        headerView.findViewById(R.id.txtSavedAddress).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
