/*
 * Drives the screen that adds or edits a user address. The view hands in a zip code or a filled
 * form, the presenter validates it and queues a request through selfHelpService, and the outcome
 * reaches onSuccessEvent or onErrorEvent with a status tag: 305 for the zip lookup, 306 for the
 * save. Whether it edits or adds is fixed at construction by whether an existing address was
 * passed. A save success that arrives while loading is set is held in successPending and completed
 * later by onRequestDone.
 */
package br.com.miroro.ui.account;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.data.checkout.Zip;
import br.com.miroro.data.tracking.UserAddress;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.SessionManager;

public class AddressEditPresenter extends BasePresenter {

    private final AddressView view;
    /**
     * True when an existing address was passed in. It picks updateAddress over saveNewAddress, and
     * the updated text over the added text on success.
     */
    private final boolean editing;
    /**
     * The address being edited, or null when adding. When the form leaves the name or reference
     * point null, saveAddress copies them from here.
     */
    private final UserAddress.UserAddressItem address;

    /**
     * loading is set by markLoading and cleared by onRequestDone. successPending records a save
     * success that arrived while loading was set.
     */
    private boolean loading;
    private boolean successPending;

    public AddressEditPresenter(Context context, AddressView view, UserAddress.UserAddressItem address) {
        super(context, view);
        this.view = view;
        this.address = address;
        editing = (address != null);

        // Injection runs before registration because eventBus and selfHelpService come from the
        // app component. Registration is skipped if eventBus is still null afterwards.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onSuccessEvent(PendingResult event) {
        // The status is the tag the ResponseCallback was built with: fetchAddressFromZip uses 305
        // and sendAddress uses 306. Statuses other than these two are ignored.
        switch (event.getStatus()) {
            // zip search finished
            case 305:
                onZipFound(((Zip) event.getBody()).zipcode);
                break;
            // address sent
            case 306:
                // While loading is set, finishing is deferred: the flag is raised, and
                // onRequestDone completes the save once loading ends.
                if (!isLoading())
                    onSaveSuccess();
                else
                    markSuccessPending();
                break;
        }
    }

    public void markSuccessPending() {
        successPending = true;
    }

    @Override
    public void onErrorEvent(ApiResult apiResult) {

        // The base handler runs first, then the status picks the message. Both 306 and 308 count
        // as a failed save.
        super.onErrorEvent(apiResult);

        switch (apiResult.getStatus()) {
            case 305:
                showZipError();
                break;
            case 306:
            case 308:
                showSaveError();
                break;

        }
    }

    /**
     * Pairs with markLoading. It ends the loading period and, if a save success arrived during it,
     * finishes that save now.
     */
    public void onRequestDone() {
        loading = false;
        if (successPending)
            onSaveSuccess();
    }

    public void markLoading() {
        loading = true;
    }

    /**
     * Marks the zip field invalid and stops the spinner that searchZip started, then shows the
     * error.
     */
    public void showZipError() {
        view.setFieldInvalid(AddressField.ZIP, true);
        view.setLoading(false);
        view.showMessage(MessageBox.MessageType.ERROR, R.string.address_zip_search_error);
    }

    public void showSaveError() {
        view.setLoading(false);
        view.showMessage(MessageBox.MessageType.ERROR, R.string.address_send_error);

    }

    /**
     * Only an edit has data to prefill; when adding, the form stays as the view built it.
     */
    public void populateView() {
        if (address != null)
            view.showAddress(address);
    }

    public void onZipFound(Zip.ZipItem zip) {

        view.setLoading(false);
        view.showZipResult(zip);

    }

    /**
     * Records the zip-step analytics event, shows loading, then starts the lookup. onZipFound or
     * showZipError clears the spinner.
     */
    public void searchZip(String zip) {
        trackStart();
        view.setLoading(true);
        fetchAddressFromZip(zip);
    }

    public void fetchAddressFromZip(final String zip) {
        selfHelpService.getAddressFromZip(zip).enqueue(new ResponseCallback<Zip>(305));
    }

    public void saveAddress(UserAddress.UserAddressItem data) {

        // The form-step analytics event is recorded on every save attempt before validation, so
        // rejected forms are counted too.
        trackSuccess();

        // When editing, a value the form left null is taken from the stored address. For example,
        // a stored addressName of Home and a null form value send Home; an empty string in the
        // form is kept as is.
        if (address != null && address.addressName != null && address.addressName.length() > 0 && data != null && data.addressName == null)
            data.addressName = address.addressName;

        if (address != null && address.referencePoint != null && address.referencePoint.length() > 0 && data != null && data.referencePoint == null)
            data.referencePoint = address.referencePoint;

        // Zero means every field passed; any other value is the string resource for the first
        // failing field.
        int errorResId = validateAddress(data);

        if (errorResId == 0) {
            view.setLoading(true);

            sendAddress(data);
        } else {
            view.showMessage(MessageBox.MessageType.WARNING, errorResId);
        }
    }

    /**
     * The parameter shadows the address field, so the form data is what gets sent. The token is
     * fetched first, and the request is queued only inside its callback.
     */
    public void sendAddress(final UserAddress.UserAddressItem address) {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                ResponseCallback<Void> callback = new ResponseCallback<>(306);
                if (editing)
                    selfHelpService.updateAddress(token, address).enqueue(callback);
                else
                    selfHelpService.saveNewAddress(token, address).enqueue(callback);
            }
        });
    }

    /**
     * Requires at least two space-separated words, with the first two longer than one character
     * each. Ana Silva passes; Ana S and Ana fail.
     */
    private boolean isValidFullName(String name) {
        String names[] = name.split(" ");
        if (names.length > 1 && names[0].length() > 1 && names[1].length() > 1)
            return true;
        return false;
    }

    /**
     * Every field is checked and marked valid or invalid, but only the first failure in the order
     * receiver, type, street, neighborhood, number sets the message and the focus. For example, a
     * blank street and a blank number mark both fields, return address_set_address and focus
     * ADDRESS.
     */
    public int validateAddress(UserAddress.UserAddressItem data) {

        int errorMessage = 0;
        AddressField invalidField = AddressField.NONE;

        if (data.receiverName.isEmpty()) {
            invalidField = AddressField.RECEIVER;
            errorMessage = R.string.personal_name_required;
            view.setFieldInvalid(AddressField.RECEIVER, true);
        } else if (!isValidFullName(data.receiverName)) {
            invalidField = AddressField.RECEIVER;
            errorMessage = R.string.personal_name_required;
            view.setFieldInvalid(AddressField.RECEIVER, true);
        } else {
            view.setFieldInvalid(AddressField.RECEIVER, false);
        }

        if (data.type == null || data.type.isEmpty()) {
            if (errorMessage == 0) {
                invalidField = AddressField.TYPE;
                errorMessage = R.string.address_set_address_type;
            }
            view.setFieldInvalid(AddressField.TYPE, true);
        } else {
            view.setFieldInvalid(AddressField.TYPE, false);
        }

        if (data.street.isEmpty()) {
            if (errorMessage == 0) {
                invalidField = AddressField.ADDRESS;
                errorMessage = R.string.address_set_address;
            }
            view.setFieldInvalid(AddressField.ADDRESS, true);
        } else {
            view.setFieldInvalid(AddressField.ADDRESS, false);
        }

        if (data.neighborhood.isEmpty()) {
            if (errorMessage == 0) {
                invalidField = AddressField.NEIGHBORHOOD;
                errorMessage = R.string.address_set_neighborhood;
            }
            view.setFieldInvalid(AddressField.NEIGHBORHOOD, true);
        } else {
            view.setFieldInvalid(AddressField.NEIGHBORHOOD, false);
        }

        if (data.number.isEmpty()) {
            if (errorMessage == 0) {
                invalidField = AddressField.NUMBER;
                errorMessage = R.string.address_set_number;
            }
            view.setFieldInvalid(AddressField.NUMBER, true);
        } else {
            view.setFieldInvalid(AddressField.NUMBER, false);
        }


        // Only the first invalid field gets focus; nothing is focused when all fields pass.
        if (invalidField != AddressField.NONE)
            view.focusField(invalidField);

        return errorMessage;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Records the save analytics event, clears the spinner, shows the added or updated text
     * depending on editing, and closes the screen through view.finish.
     */
    public void onSaveSuccess() {
        trackSave();
        view.setLoading(false);
        view.showMessage(MessageBox.MessageType.SUCCESS, editing ? R.string.address_updated : R.string.address_added);
        view.finish();
    }


    /**
     * Implemented by the screen. Field-level calls take AddressField values, and messages take
     * string resource ids.
     */
    public interface AddressView extends LoadingView {

        public void showZipResult(Zip.ZipItem zipItem);

        public void showAddress(UserAddress.UserAddressItem address);

        public void focusField(AddressField field);

        public void setFieldInvalid(AddressField field, boolean invalid);

        public void showMessage(MessageBox.MessageType type, int messageResId);

        public void setLoading(boolean show);

        public void finish();

    }

    /**
     * NONE stands for no invalid field; validateAddress only uses it to decide whether to focus
     * anything.
     */
    public enum AddressField {
        NONE, RECEIVER, TYPE, ADDRESS, NEIGHBORHOOD, NUMBER, ZIP
    }

    /**
     * These three tracking calls mark, in the order of the flow, the zip search, the form submit
     * and a successful save.
     */
    private void trackStart() {
        AnalyticsTracker.getInstance().trackAddressAddZip(context);
    }

    private void trackSuccess() {
        AnalyticsTracker.getInstance().trackAddressAddForm(context);
    }

    private void trackSave() {
        AnalyticsTracker.getInstance().trackAddressAddSuccess(context);
    }
}
