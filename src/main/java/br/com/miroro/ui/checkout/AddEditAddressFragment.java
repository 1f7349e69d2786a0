/*
 * Lets the user create or edit a delivery address during checkout and hands the result to
 * CheckoutActivity. newInstance stores the address as JSON in the arguments, onCreate restores it
 * along with the edit flag, onCreateView binds the views, and onResume fills the form once through
 * fillForm. When a complete postal code is typed, onTextChanged validates it and asks the activity
 * for a lookup. fillFromZip is the public entry that writes lookup results into the street,
 * district, state and city fields. The save button runs validateForm, builds a new Address from
 * the inputs and calls the activity's update or save method, depending on the edit flag.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.Zip;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.JsonUtils;

import java.util.Locale;

/**
 * The fragment is its own listener for postal-code text changes, clicks, focus on the address-type
 * field and the address-type dialog's result. The handlers below therefore compare the view they
 * receive against the fields to tell the sources apart.
 */
public class AddEditAddressFragment extends TitledFragment
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AddressTypeDialog.AddressTypeListener {
    private CheckBox defaultAddressCheckBox;
    private CheckBox withoutNumberCheckBox;
    private TextView withoutNumberLabel;

    private EditText receiverNameField;
    private EditText streetField;
    private EditText cepField;
    private EditText districtField;
    private EditText complementField;
    private EditText stateField;
    private EditText cityField;
    private EditText referenceField;
    private EditText nicknameField;
    private EditText numberField;
    private EditText addressTypeField;

    private FloatLabelLayout cepLayout;
    private FloatLabelLayout streetLayout;
    private FloatLabelLayout districtLayout;
    private FloatLabelLayout receiverNameLayout;
    private FloatLabelLayout stateLayout;
    private FloatLabelLayout cityLayout;
    private FloatLabelLayout numberLayout;
    private FloatLabelLayout addressTypeLayout;

    private TextView addAddressButton;

    private ProgressBar progressBar;

    /**
     * Holds the address being edited or prefilled, decoded from the arguments. It is null when the
     * fragment was created without one. In edit mode buildAddress replaces it with the freshly
     * built copy.
     */
    private Address address;

    private boolean isEdit = false;
	/**
	 * Starts equal to isEdit so that the postal code written by fillForm does not start a lookup.
	 * onTextChanged clears it after skipping once, so later changes by the user do trigger a
	 * lookup.
	 */
	private boolean skipCepLookup = false;
    /**
     * Guards onResume so that fillForm runs only once for each created view.
     */
    private boolean formFilled = false;

    /**
     * Arguments are attached only when address is non-null, so newInstance(null, true) still
     * yields a fragment with isEdit false.
     */
    public static AddEditAddressFragment newInstance(Address address, boolean isEdit) {
        AddEditAddressFragment fragment = new AddEditAddressFragment();
        if (address != null) {
            Bundle args = fragment.getArguments();
            if (args == null) args = new Bundle();
            args.putString("address",
                    JsonUtils.gson.toJson(address));
            args.putBoolean("edit", isEdit);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "AddEditAddressFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String addressStr = args.getString("address");
            if (addressStr != null && addressStr.length() > 0) {
                address = JsonUtils.fromJson(addressStr, Address.class);
            }
            // A missing key defaults to add mode.
            isEdit = args.getBoolean("edit", false);
			skipCepLookup = isEdit;
        }
    }

    /**
     * Converts dp to pixels with round-half-up: at density 1.5, 5dp gives 7.5 + 0.5 = 8 pixels.
     * Only the top margin changes; the other margins are copied from params.
     */
    private void setTopMarginDp(Context context, RelativeLayout.LayoutParams params, int topDp, View view) {
        int topPixels = (int) (topDp * context.getResources().getDisplayMetrics().density + 0.5f);
        params.setMargins(params.leftMargin, topPixels, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.checkout_address_new_edit_fragment, container, false);

        receiverNameField = (EditText) rootView.findViewById(R.id.edtCheckoutReceiverName);
        withoutNumberCheckBox = (CheckBox) rootView.findViewById(R.id.cbCheckoutStreetWithoutNumber);
        withoutNumberCheckBox.setOnClickListener(this);
        withoutNumberLabel = (TextView) rootView.findViewById(R.id.tvCheckoutWithoutNumber);

        defaultAddressCheckBox = (CheckBox) rootView.findViewById(R.id.cbCheckoutStreetDefaultAddress);
        defaultAddressCheckBox.setOnClickListener(this);

        cepLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutCep);
		receiverNameLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatReceiverName);
		addressTypeLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatAddressType);
        streetLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutStreet);
        districtLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutDistrict);
        stateLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutState);
        cityLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutCity);
        FloatLabelLayout complementLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutComplement);
        numberLayout = (FloatLabelLayout) rootView.findViewById(R.id.floatCheckoutNumber);
		addressTypeField = (EditText) rootView.findViewById(R.id.edtAddressType);
		addressTypeField.setOnClickListener(this);
		addressTypeField.setOnFocusChangeListener(this);

        addAddressButton = (TextView) rootView.findViewById(R.id.btnCheckoutAddAddress);
        addAddressButton.setOnClickListener(this);

        cepField = (EditText) rootView.findViewById(R.id.edtCheckoutCep);
        // The postal code field has two watchers: the MaskUtils mask watcher, registered first,
        // and this fragment's onTextChanged, which starts the lookup.
        cepField.addTextChangedListener(MaskUtils.createMaskWatcher("", null, cepField));
        cepField.addTextChangedListener(this);
        streetField = (EditText) rootView.findViewById(R.id.edtCheckoutStreet);
        numberField = (EditText) rootView.findViewById(R.id.edtCheckoutNumber);
        districtField = (EditText) rootView.findViewById(R.id.edtCheckoutDistrict);
        complementField = (EditText) rootView.findViewById(R.id.edtCheckoutComplement);
        stateField = (EditText) rootView.findViewById(R.id.edtCheckoutState);
        cityField = (EditText) rootView.findViewById(R.id.edtCheckoutCity);
        referenceField = (EditText) rootView.findViewById(R.id.edtCheckoutReference);
        nicknameField = (EditText) rootView.findViewById(R.id.edtCheckoutNicknameAddress);

        InputFilter[] filterArray = new InputFilter[1];
        // Nickname input is capped at 15 characters and the number at 10.
        filterArray[0] = new InputFilter.LengthFilter(15);
        nicknameField.setFilters(filterArray);

        InputFilter[] filterArrayNumber = new InputFilter[1];
        filterArrayNumber[0] = new InputFilter.LengthFilter(10);
        numberField.setFilters(filterArrayNumber);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Reset for each view because the fragment instance can outlive its view; onResume then
        // repopulates the new fields.
        formFilled = false;
        // Add mode records the analytics event and shows the title. Edit mode hides the title and
        // sets the receiver name's top margin to 0 dp to close the gap the title leaves.
        if (!isEdit) {
            AnalyticsTracker.getInstance().trackNewAddress(rootView.getContext());
            rootView.findViewById(R.id.txtAddressTitle).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtAddressTitle)).setText(getResources().getString(R.string.checkout_address_header_new_btn));
        } else {
            rootView.findViewById(R.id.txtAddressTitle).setVisibility(View.GONE);
            setTopMarginDp(rootView.getContext(), (RelativeLayout.LayoutParams) receiverNameLayout.getLayoutParams(), 0, receiverNameLayout);
        }

        ImageView img_toolbar = (ImageView) getActivity().findViewById(R.id.img_toolbar);
        Drawable address = ContextCompat.getDrawable(getActivity(), R.drawable.img_address_navbar);
        img_toolbar.setImageDrawable(address);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filled once per view, so a return to the screen keeps what the user typed.
        if (address != null && !formFilled) {
            formFilled = true;
            fillForm(address);
        }
    }

    /**
     * Copies the address into the fields. A number of "0" is read as the without-number marker
     * that buildAddress writes, so the box is checked and the number field disabled instead of
     * showing 0. The favorite box is only ever checked here, never cleared.
     */
    private void fillForm(Address address) {
        receiverNameField.setText(address.getReceiverName());
        // Setting the postal code fires onTextChanged synchronously. In edit mode the lookup is
        // skipped but the progress bar is still shown, which is why the bar is hidden again at the
        // end of this method.
        cepField.setText(address.getPostalCode());
        streetField.setText(address.getStreet());
        if (address.getNumber().equals("0")) {
            numberField.setText("");
            withoutNumberCheckBox.setChecked(true);
            numberField.setEnabled(false);
            numberLayout.setEnabled(false);
            withoutNumberLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_gray_text));
        } else {
            withoutNumberCheckBox.setChecked(false);
            numberField.setEnabled(true);
            numberLayout.setEnabled(true);
            numberField.setText(address.getNumber());
            withoutNumberLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_empty_cart));
        }
        districtField.setText(address.getNeighborhood());
        complementField.setText(address.getComplement());
        stateField.setText(address.getState());
        cityField.setText(address.getCity());
        referenceField.setText(address.getReferencePoint());
        nicknameField.setText(address.getDescription());

        if (address.isFavorite()) {
            defaultAddressCheckBox.setChecked(true);
        }

        // API type values are matched case-insensitively and shown as localized labels, e.g.
        // "business" becomes "Comercial"; any other value is shown unchanged.
        String type = address.getType();
        if (type != null) {
            if (type.toUpperCase(Locale.US).equals("RESIDENTIAL")) {
                type = "Residencial";
            } else if (type.toUpperCase(Locale.US).equals("BUSINESS")) {
                type = "Comercial";
            }
            addressTypeField.setText(type);
        }

        if (getActivity() != null) {
            if (isEdit) {
                progressBar.setVisibility(View.GONE);
                addAddressButton.setText(getActivity().getString(R.string.checkout_address_form_btn_edit));
            }
        }
    }

    /**
     * Writes lookup results into the form and hides the progress bar. Street and district are
     * cleared when the lookup has none, but state and city are left as they are when empty. When
     * state and city are present they are filled and their fields disabled so the user cannot
     * change them, while street and district stay editable.
     */
    public void fillFromZip(Zip.ZipItem zipItem) {
        progressBar.setVisibility(View.GONE);
        if (zipItem.street.trim().length() > 0) {
            streetField.setText(String.format("", zipItem.streetType, zipItem.street.trim()));
            streetField.setError(null);
            streetLayout.animateHintUp(true);
        } else {
            streetField.setText("");
            streetLayout.animateHintDown();
        }
        if (zipItem.neighborhood.length() > 0) {
            districtField.setText(zipItem.neighborhood);
            districtField.setError(null);
            districtLayout.animateHintUp(true);
        } else {
            districtField.setText("");
            districtLayout.animateHintDown();
        }
        if (zipItem.stateAcronym.length() > 0) {
            stateField.setText(zipItem.stateAcronym);
            stateLayout.animateHintUp(true);
            stateField.setEnabled(false);
            stateLayout.setEnabled(false);
        }

        if (zipItem.city.length() > 0) {
            cityField.setText(zipItem.city);
            cityLayout.animateHintUp(true);
            cityField.setEnabled(false);
            cityLayout.setEnabled(false);
        }
    }

    /**
     * Builds a fresh Address from the current field values. Most inputs are trimmed and the hyphen
     * is stripped from the postal code, e.g. "12345-678" becomes "12345678". The receiver name and
     * address type are taken untrimmed, and the type is stored as the displayed label.
     */
    private Address buildAddress() {
        Address address = new Address();
        address.setReceiverName(receiverNameField.getText().toString());
        address.setPostalCode(cepField.getText().toString().trim().replace("-", ""));
        address.setDescription(nicknameField.getText().toString().trim());
        address.setStreet(streetField.getText().toString().trim());
        // "0" marks an address without a number, matching the check in fillForm.
        if (withoutNumberCheckBox.isChecked()) {
            address.setNumber("0");
        } else {
            address.setNumber(numberField.getText().toString().trim());
        }
        address.setNeighborhood(districtField.getText().toString().trim());
        address.setComplement(complementField.getText().toString().trim());
        address.setState(stateField.getText().toString().trim());
        address.setCity(cityField.getText().toString().trim());
        address.setType(addressTypeField.getText().toString());
        address.setReferencePoint(referenceField.getText().toString().trim());
        address.setCountry("Brasil");
        address.setFavorite(defaultAddressCheckBox.isChecked());

        // In edit mode the loaded id is carried over and the field is replaced, so a second build
        // still has the same id.
        if (isEdit) {
            address.setId(this.address.getId());
            this.address = address;
        }

        return address;
    }

    @Override
    protected String getTitle() {
        // Returns null while the fragment is detached from an activity.
        return getActivity() != null ? isEdit ? getActivity().getString(R.string.checkout_address_edit_title) : getActivity().getString(R.string.checkout_address_title) : null;
    }

    @Override
    public void onClick(View view) {
        CheckoutActivity activity = (CheckoutActivity) getActivity();
        if (view == addAddressButton) {
            ((WalmartActivity) getActivity()).hideKeyboard();

            // Validation marks faulty fields and shows its own warning, so a failure needs no
            // further handling here. buildAddress is called only after validation succeeds.
            if (validateForm(false)) {
                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_add_edit_address));
                if (activity != null) {
                    if (isEdit) {
                        activity.updateAddress(buildAddress());
                    } else {
                        activity.saveNewAddress(buildAddress());
                    }
                }
            }
        } else if (view == withoutNumberCheckBox) {
            // Checking the box clears and locks the number field, keeps its hint raised and greys
            // the label. Unchecking clears the field again, drops the hint and restores the label
            // colour.
            if (withoutNumberCheckBox.isChecked()) {
                numberField.setEnabled(false);
                numberField.setText("");
                numberLayout.animateHintUp(true);
                numberLayout.setEnabled(false);
                withoutNumberLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_gray_text));
            } else {
                numberField.setEnabled(true);
                numberField.clearFocus();
                numberField.setText("");
                numberLayout.animateHintDown();
                numberLayout.setEnabled(true);
                withoutNumberLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_empty_cart));
            }
        } else if (view == addressTypeField) {
	        // Both a click and a focus gain open the type picker. Clearing focus lets the next tap
	        // gain focus again and reopen the picker.
	        addressTypeLayout.animateHintUp(true);
	        showAddressTypeDialog();
	        addressTypeField.clearFocus();
        }
    }

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == addressTypeField && hasFocus) {
			addressTypeLayout.animateHintUp(true);
			showAddressTypeDialog();
			addressTypeField.clearFocus();
		}
	}

	private void showAddressTypeDialog() {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		AddressTypeDialog dialog = AddressTypeDialog.newInstance();
		dialog.setListener(this);
		dialog.show(fragmentManager, "AddressType");
	}

	/**
	 * Returns true only when the text, split on single spaces, has at least two parts and the
	 * first two are each longer than one character. "Ana Li" passes; "Ana" and "A Silva" fail; a
	 * leading space yields an empty first part and fails. Parts after the second are ignored.
	 */
	private boolean hasFirstAndLastName(String input) {
        boolean result = false;
        String[] splitted = input.split(" ");
        if (splitted.length > 1) {
            String firstName = splitted[0];
            String lastName = splitted[1];
            result = firstName.length() > 1 && lastName.length() > 1;
        }
        return result;
    }

    /**
     * Returns false when any check fails, and marks each failing layout. With cepOnly true, only
     * the postal code length is checked (8 digits once hyphens are removed) and no message is
     * shown. When no activity is attached, no check runs and the result is true.
     */
    private boolean validateForm(boolean cepOnly) {
        boolean result = true;
        boolean error = false;
        // -1 means no field-specific message to show
        int firstError = -1;

        String checkoutCep = cepField.getText().toString().trim().replace("-", "");
        if (getActivity() != null) {
            if (checkoutCep == null || checkoutCep.length() != 8) {
                error = true;
                cepLayout.setErrorState("", 0);
            }
            // Every field is checked so that all errors are marked at once. Each failing check
            // overwrites firstError, so the warning names the last failure in this sequence, and a
            // bad receiver name takes precedence over all others.
            if (!cepOnly) {
                if (TextUtils.isEmpty(cityField.getText().toString().trim())) {
                    error = true;
                    cityLayout.setErrorState("", 0);
                    firstError = R.string.checkout_new_address_form_city;
                } else {
                    cityLayout.setErrorState(null, 0);
                }

                if (TextUtils.isEmpty(stateField.getText().toString().trim())) {
                    error = true;
                    stateLayout.setErrorState("", 0);
                    firstError = R.string.checkout_new_address_form_state;
                } else {
                    stateLayout.setErrorState(null, 0);
                }

                if (TextUtils.isEmpty(districtField.getText().toString().trim())) {
                    error = true;
                    districtLayout.setErrorState("", 0);
                    firstError = R.string.address_set_neighborhood;
                } else {
                    districtLayout.setErrorState(null, 0);
                }

                if (TextUtils.isEmpty(numberField.getText().toString().trim())) {
                    error = true;
                    numberLayout.setErrorState("", 0);
                    firstError = R.string.address_set_number;
                } else {
                    numberLayout.setErrorState(null, 0);
                }

                if (TextUtils.isEmpty(streetField.getText().toString().trim())) {
                    error = true;
                    streetLayout.setErrorState("", 0);
                    firstError = R.string.address_set_address;
                } else {
                    streetLayout.setErrorState(null, 0);
                }

	            if (TextUtils.isEmpty(addressTypeField.getText().toString())) {
		            error = true;
		            addressTypeLayout.setErrorState("", 0);
		            firstError = R.string.address_set_address_type;
	            } else {
		            addressTypeLayout.setErrorState(null, 0);
	            }

                if (TextUtils.isEmpty(cepField.getText().toString().trim().replace("-", ""))) {
                    error = true;
                    cepLayout.setErrorState("", 0);
                    firstError = R.string.checkout_address_form_input_zip;
                } else {
                    cepLayout.setErrorState(null, 0);
                }

                String name = receiverNameField.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    error = true;
                    receiverNameLayout.setErrorState("", 0);
                    firstError = R.string.personal_name_required;
                } else {
                    receiverNameLayout.setErrorState(null, 0);
                }

	            // Runs after the emptiness check and overrides its state, so an empty name is
	            // flagged here as well, and a valid two-part name clears the error.
	            if (!hasFirstAndLastName(name)) {
		            error = true;
		            receiverNameLayout.setErrorState("", 0);
		            firstError = R.string.personal_name_required;
	            } else {
		            receiverNameLayout.setErrorState(null, 0);
	            }

                if (error && firstError != -1) {
                    showMessage(MessageBox.MessageType.WARNING, firstError);
                }
            }
        }
        if (error) {
            result = false;
        }
        return result;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_checkout_delivery_add);
    }

	@Override
	public void onAddressTypeSelected(String type) {
		addressTypeField.setText(type);
	}

	@Override
	public void onCancel() {
		// do nothing
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires at nine characters, e.g. "12345-678", the length that leaves the 8 digits
        // validateForm(true) requires once the hyphen is removed. The lookup event is tracked even
        // when validation then fails.
        if (s.length() == 9) {
            final CheckoutActivity activity = (CheckoutActivity) getActivity();
            br.com.miroro.tracking.DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_pesquisar_cep));
            if (validateForm(true)) {
                progressBar.setVisibility(View.VISIBLE);
                final String zipCode = cepField.getText().toString().replace("-", "");
                if (activity != null) {
	                // In edit mode the first complete postal code comes from fillForm, so its
	                // lookup is skipped once and the flag is cleared.
	                if (!skipCepLookup)
                        activity.submitCheckoutWithToken(zipCode);
	                else
		                skipCepLookup = false;
                }
                ((WalmartActivity) getActivity()).hideKeyboard();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Requires an attached activity; validateForm calls it only inside its getActivity() check.
     */
    private void showMessage(MessageBox.MessageType type, int message) {
        String toShow = getActivity().getString(message);
        MessageBox toastType = new MessageBox(getActivity());
        toastType.show(type, toShow);
    }

    /**
     * Returns null, so this fragment supplies no generic popup.
     */
    @Override
    public GenericPopupDialog createDialog(String s, String s1, String[] strings) {
        return null;
    }
}
