/*
 * Drives the address list screen. It shows a LOADING, LIST or ERROR state, sorts addresses, and
 * formats them for display. It also sends delete and set-default requests. The requests fire only
 * after getValidToken supplies a token. Replies come back through onSuccessEvent and onErrorEvent,
 * which branch on status 303 for the list, 304 for deletion and 306 for the default update. A
 * successful delete or update triggers a fresh load. While pendingRefresh is set, a loaded list is
 * parked in cachedAddresses instead of being shown; reloadAddresses clears the flag and either
 * shows that cache once or loads again.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.text.TextUtils;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.UserAddress;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.SessionManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddressListPresenter extends BasePresenter {

    private final AddressListView view;
    /**
     * True until the first non-null list is shown, so the load analytics event fires at most once
     * per presenter.
     */
    private boolean firstShow;
    /**
     * Holds a list that arrived while pendingRefresh was set. reloadAddresses shows it once and
     * then clears it.
     */
    private UserAddress.UserAddressItem[] cachedAddresses;
    /**
     * Set by markPendingRefresh and cleared only by reloadAddresses.
     */
    private boolean pendingRefresh;

    public AddressListPresenter(AddressListView view, Context context) {
        super(context, view);

        this.view = view;

        firstShow = true;
    }

    /**
     * The body is dereferenced directly, so a null UserAddress throws here. A null addresses array
     * is passed on and hides the list.
     */
    public void onAddressesLoaded(UserAddress addresses) {
        if (!pendingRefresh) {
            showAddresses(addresses.addresses);
        } else {
            cacheAddresses(addresses.addresses);
        }
    }

    public void cacheAddresses(UserAddress.UserAddressItem[] addresses) {
        this.cachedAddresses = addresses;
    }

    /**
     * A null array hides the list without changing the state. An empty array still switches to
     * LIST and shows an empty list.
     */
    public void showAddresses(UserAddress.UserAddressItem[] addresses) {
        if (addresses == null) {
            view.hideList();
        } else {
            showState(AddressListState.LIST);
            view.showAddressList(sortDefaultFirst(addresses));
            trackScreenOnce();
        }
    }

    public void markPendingRefresh() {
        pendingRefresh = true;
    }

    public void replaceCachedAddresses(UserAddress.UserAddressItem[] addresses) {
        this.cachedAddresses = addresses;
    }

    /**
     * Reverses the addresses and moves the default address to the front.
     */
    public List<UserAddress.UserAddressItem> sortDefaultFirst(UserAddress.UserAddressItem[] addresses) {

        // Arrays.asList returns a fixed-size view backed by the array, so the reverse and swaps
        // below also reorder the caller's array.
        List<UserAddress.UserAddressItem> itemList = Arrays.asList(addresses);
        Collections.reverse(itemList);

        // Index 0 is the target slot, so the scan starts at 1. For example, [A, B(default), C]
        // reverses to [C, B, A], and B is then swapped to the front, giving [B, C, A]. With
        // several defaults, each one found swaps into the front in turn, so the last one scanned
        // ends up first.
        for (int i = 1; i < addresses.length; i++) {
            if (itemList.get(i).defaultAddress) {
                UserAddress.UserAddressItem item = itemList.get(0);
                itemList.set(0, itemList.get(i));
                itemList.set(i, item);
            }
        }

        return itemList;
    }


    /**
     * The progress indicator is hidden before the base handler runs. Statuses other than the three
     * cases get only the base handling.
     */
    @Override
    public void onErrorEvent(ApiResult result) {
        view.setProgressVisible(false);
        super.onErrorEvent(result);

        switch (result.getStatus()) {
            case 304:
                view.hideStatus();
                view.showStatusMessage(MessageBox.MessageType.ERROR, R.string.address_remove_error);
                break;
            case 306:
                view.hideStatus();
                view.showStatusMessage(MessageBox.MessageType.ERROR, R.string.error_default_address_self_help);
                break;
            case 303:
                showState(AddressListState.ERROR);
                break;
        }
    }

    /**
     * The flag is cleared first, so a list arriving from loadAddresses below is shown rather than
     * cached again.
     */
    public void reloadAddresses() {
        pendingRefresh = false;

        if (cachedAddresses != null) {
            showAddresses(cachedAddresses);
            replaceCachedAddresses(null);
        } else {
            loadAddresses();
        }
    }

    /**
     * Each branch ends the progress display first. The delete and default-update branches reload
     * the list so the screen reflects the server.
     */
    @Override
    public void onSuccessEvent(PendingResult result) {
        view.setProgressVisible(false);

        switch (result.getStatus()) {
            case 304:
                // Despite its name, this fires the address-delete analytics event, and only on a
                // successful removal.
                trackScreenView();

                view.hideStatus();
                view.showStatusMessage(MessageBox.MessageType.SUCCESS, R.string.address_removed_address);
                loadAddresses();
                break;
            case 306:
                view.hideStatus();
                view.showStatusMessage(MessageBox.MessageType.SUCCESS, R.string.update_default_address_self_help);
                loadAddresses();
                break;
            case 303:
                onAddressesLoaded((UserAddress) result.getBody());
                break;
        }
    }

    /**
     * Shows the spinner before the request, while fetchAddresses alone changes nothing on screen.
     */
    public void loadAddresses() {
        showState(AddressListState.LOADING);
        fetchAddresses();
    }

    public void fetchAddresses() {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                sessionStore.getAddressList(token);
            }
        });
    }

    public void setDefaultAddress(final UserAddress.UserAddressItem address) {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                // The 306 code given to ResponseCallback matches the 306 branches in the success
                // and error handlers.
                ResponseCallback<Void> callback = new ResponseCallback<>(306);
                selfHelpService.updateAddress(token, address).enqueue(callback);
                // The message appears only once a token has been obtained and the request
                // enqueued.
                view.showMessage(R.string.updating_default_address);
            }
        });
    }

    /**
     * All three panels are hidden first, so exactly one is visible after any state change.
     */
    public void showState(AddressListState state) {
        view.setEmptyVisible(false);
        view.setProgressVisible(false);
        view.setListVisible(false);

        switch (state) {
            case LIST:
                view.setListVisible(true);
                break;
            case ERROR:
                view.setEmptyVisible(true);
                break;
            case LOADING:
                view.setProgressVisible(true);
                break;
        }
    }

    /**
     * Joins street, neighborhood and formatted zip with newlines, skipping empty parts. new
     * StringBuilder(String) throws if getFullStreet returns null.
     */
    public String formatAddress(UserAddress.UserAddressItem address) {
        StringBuilder builder = new StringBuilder(address.getFullStreet());

        String neighborhood = address.getFullNeighborhood();
        if (!TextUtils.isEmpty(neighborhood)) {
            // The newline goes in only when something precedes it, so the text never starts with a
            // blank line.
            builder.append(builder.length() > 0 ? "\n" + neighborhood : neighborhood);
        }

        if (!TextUtils.isEmpty(address.zipcode)) {
            String zip = address.zipcode;

            // An eight-character zip is split 5+3 with a hyphen, so "01310100" becomes
            // "01310-100". Other lengths are used unchanged.
            if (zip != null && zip.length() == 8) {
                zip = address.zipcode.substring(0, 5) + "-" + address.zipcode.substring(5);
            }

            String full = context.getString(R.string.order_detail_payment_zip, zip);
            builder.append(builder.length() > 0 ? "\n" + full : full);
        }

        return builder.toString();
    }

    /**
     * The message is shown immediately, before the token is fetched and the request sent.
     */
    public void removeAddress(long addressId) {
        view.showMessage(R.string.address_remove_address);
        deleteAddressRequest(addressId);
    }

    public void deleteAddressRequest(final long addressId) {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                // The 304 code ties the reply to the delete branches in both handlers.
                ResponseCallback<Void> callback = new ResponseCallback<>(304);
                selfHelpService.deleteAddress(token, addressId).enqueue(callback);
            }
        });
    }

    void trackScreenOnce() {
        if (firstShow) {
            AnalyticsTracker.getInstance().trackAddressLoad(context);
            firstShow = false;
        }
    }

    void trackScreenView() {
        AnalyticsTracker.getInstance().trackAddressDelete(context);
    }

    /**
     * Screen callbacks the presenter drives. It toggles the three state panels individually and
     * shows transient status messages.
     */
    public interface AddressListView extends LoadingView {

        void showMessage(int res);

        void showStatusMessage(MessageBox.MessageType type, int messageRes);

        void showAddressList(List<UserAddress.UserAddressItem> addresses);

        void setProgressVisible(boolean visible);

        void setEmptyVisible(boolean visible);

        void setListVisible(boolean visible);

        void hideList();

        void hideStatus();
    }

    /**
     * The mutually exclusive panels that showState switches between.
     */
    public enum AddressListState {
        LOADING, LIST, ERROR
    }
}
