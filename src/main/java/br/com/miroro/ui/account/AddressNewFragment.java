/*
 * Form for adding a new address or editing an existing one, acting as the view for
 * AddressEditPresenter. newInstance stores the address to edit as JSON, plus an is_first flag, in
 * the arguments; onViewCreated reads them back, builds the presenter and asks it to populateView,
 * which fills the form through showAddress. Typing a full zip code starts a lookup whose result
 * arrives in showZipResult, and the save button turns the fields into a new UserAddressItem
 * through buildAddress and passes it to saveAddress. The presenter answers through
 * setFieldInvalid, focusField, setLoading, showMessage and finish, while the type picker reports
 * through onAddressTypeSelected and onCancel.
 */
package br.com.miroro.ui.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Zip;
import br.com.miroro.data.tracking.UserAddress;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.checkout.AddressTypeDialog;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.ProgressPopup;
import br.com.miroro.util.JsonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.Locale;

/**
 * The zip watcher casts the host to WalmartActivity to hide the keyboard, and finish pops the
 * host's back stack.
 */
public class AddressNewFragment extends BaseFragment implements AddressEditPresenter.AddressView,
        AddressTypeDialog.AddressTypeListener {

    @BindView(R.id.edtReceiverName)
    EditText mEdtReceiverName;

    @BindView(R.id.floatReceiverName)
    FloatLabelLayout mFloatReceiverName;

    @BindView(R.id.floatAddressType)
    FloatLabelLayout mType;

    /**
     * Uses the same view id as mType but is looked up separately in onCreateView and used for the
     * hint animations on the type field.
     */
    private FloatLabelLayout typeLayout;

    @BindView(R.id.floatStreet)
    FloatLabelLayout mFloatStreet;

    @BindView(R.id.edtStreet)
    EditText mEdtStreet;

    @BindView(R.id.floatDistrict)
    FloatLabelLayout mFloatDiscrict;

    @BindView(R.id.edtDistrict)
    EditText mEdtDistrict;

    @BindView(R.id.edtNumber)
    EditText mNumber;

    @BindView(R.id.floatLytNumber)
    FloatLabelLayout mFloatLytNumber;

    @BindView(R.id.floatComplement)
    FloatLabelLayout mFloatComplement;

    @BindView(R.id.edtComplement)
    EditText mEdtComplement;

    @BindView(R.id.floatCity)
    FloatLabelLayout mFloatCity;

    @BindView(R.id.edtCity)
    EditText mEdtCity;

    @BindView(R.id.floatState)
    FloatLabelLayout mFloatState;

    @BindView(R.id.edtState)
    EditText mEdtState;

    @BindView(R.id.floatZip)
    FloatLabelLayout mFloatZip;

    @BindView(R.id.edtZip)
    EditText mEdtZip;

    @BindView(R.id.edtReference)
    EditText mEdtReference;

    @BindView(R.id.cbStreetDefaultAddress)
    CheckBox mIsMain;

    @BindView(R.id.btnAddNewAddress)
    TextView mSendBtn;

    /**
     * Found with findViewById rather than bound, like typeEdit and typeLayout. When checked, the
     * address is treated as having no number.
     */
    CheckBox withoutNumberCheck;

    EditText typeEdit;

    private AddressEditPresenter presenter;

    private ProgressPopup loadingDialog;

    /**
     * True in add mode, where it selects the add title and the add button label; otherwise the
     * edit title and save label are used.
     */
    private boolean firstAddressFlag;

    /**
     * Null when newInstance got no address; otherwise its id is copied into every address that
     * buildAddress produces.
     */
    UserAddress.UserAddressItem editingAddress;

    /**
     * Stops a second type dialog from opening when the click and focus listeners both fire. Only
     * onAddressTypeSelected or onCancel resets it.
     */
    private boolean typeDialogShown = false;

    /**
     * Passing a null address means add mode; isFirst decides the title and button label.
     */
    public static AddressNewFragment newInstance(UserAddress.UserAddressItem userAddress, boolean isFirst) {
        AddressNewFragment fragment = new AddressNewFragment();
        Bundle bundle = new Bundle();
        if (null != userAddress) {
            // Skipped for a new address, so is_edit is absent and onViewCreated gets null back
            // from Gson.
            bundle.putString("is_edit", JsonUtils.gson.toJson(userAddress));
        }
        bundle.putBoolean("is_first", isFirst);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_address_new, container, false);
        // Bound here, before the listeners below touch mEdtZip and mNumber; onViewCreated runs
        // after this method.
        ButterKnife.bind(this, view);

        mEdtZip.addTextChangedListener(MaskUtils.createMaskWatcher("", null, mEdtZip));
        mEdtZip.addTextChangedListener(zipWatcher);

        withoutNumberCheck =
                ((CheckBox) view.findViewById(R.id.chkWithoutNumber));
        // The checkbox listener toggles the number field between enabled and disabled.
        withoutNumberCheck.setOnClickListener(withoutNumberListener);

        typeEdit = (EditText) view.findViewById(R.id.edtAddressType);

        typeLayout = (FloatLabelLayout) view.findViewById(R.id.floatAddressType);

        typeEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeLayout.animateHintUp(true);
                showTypeDialog();
                // Focus is cleared after opening the dialog, so the field never keeps a cursor and
                // the type is set through the dialog.
                typeEdit.clearFocus();
            }
        });

        typeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    typeLayout.animateHintUp(true);
                    showTypeDialog();
                    typeEdit.clearFocus();
                }
            }
        });


        InputFilter[] filterArray = new InputFilter[1];
        // Caps the street number at 10 characters.
        filterArray[0] = new InputFilter.LengthFilter(10);
        mNumber.setFilters(filterArray);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getString returns null when is_edit was not set, and Gson returns null for null input,
        // so editingAddress stays null in add mode.
        editingAddress = new Gson().fromJson(getArguments().getString("is_edit"), UserAddress.UserAddressItem.class);
        presenter = new AddressEditPresenter(getContext(), this, editingAddress);
        firstAddressFlag = getArguments().getBoolean("is_first", false);
        setPresenter(presenter);

        // The title is set only when the host is a WalmartActivity.
        if (getActivity() instanceof WalmartActivity) {
            getActivity().setTitle(getFirstAddressFlag() ?
                    getString(R.string.address_add) :
                    getString(R.string.address_edit));
        }

        // The city and state layouts stay disabled; showZipResult fills them from the zip lookup.
        mFloatCity.setEnabled(false);
        mFloatState.setEnabled(false);
        mSendBtn.setText(firstAddressFlag ? R.string.add : R.string.save);

        mType.setFocusable(false);
        mType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });

        // Must run after the presenter is set, because it calls back into showAddress, which needs
        // the views bound in onCreateView.
        presenter.populateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onRequestDone();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.markLoading();
    }

    public boolean getFirstAddressFlag() {
        return firstAddressFlag;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    private void showTypeDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (!typeDialogShown) {
            AddressTypeDialog dialog = AddressTypeDialog.newInstance();
            dialog.setListener(this);
            dialog.show(fm, "AddressType");
            typeDialogShown = true;
        }
    }

    @Override
    public void showAddress(UserAddress.UserAddressItem address) {
        mEdtReceiverName.setText(address.receiverName);
        mEdtStreet.setText(address.street);

        String type = address.type;
        if (null != type) {

            // The stored type is compared in upper case with the residential and BUSINESS strings
            // and replaced by the translated label for display. Any other value is shown as
            // stored, and buildAddress maps the labels back.
            if (type.toUpperCase(Locale.US).equals(this.getString(R.string.residential))) {
                type = this.getString(R.string.residential_translated);
            } else if (type.toUpperCase(Locale.US).equals(this.getString(R.string.BUSINESS))) {
                type = this.getString(R.string.business_translated);
            }

            typeEdit.setText(type);
            typeLayout.animateHintUp(false);
        }

        mEdtDistrict.setText(address.neighborhood);

        // A null number or "0" means no number: the checkbox is ticked and the number field is
        // disabled. This matches buildAddress, which writes "0" when the box is ticked.
        if (address.number != null && !address.number.equals("0")) {
            withoutNumberCheck.setChecked(false);
            mNumber.setEnabled(true);
            mFloatLytNumber.setEnabled(true);
            mNumber.setText(address.number);
            mNumber.setTextColor(ContextCompat.getColor(getActivity(), R.color.float_text));
        } else {
            mNumber.setText("");
            withoutNumberCheck.setChecked(true);
            mNumber.setEnabled(false);
            mFloatLytNumber.setEnabled(false);
            withoutNumberCheck.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_gray_text));
        }

        mEdtComplement.setText(address.complement);
        mEdtCity.setText(address.city);
        // address.state must be non-null here; only its id is shown.
        mEdtState.setText(address.state.id);
        mEdtReference.setText(address.referencePoint);
        mIsMain.setChecked(address.defaultAddress);
        mEdtZip.setText(address.zipcode);
    }

    /**
     * Reads every form field into a fresh UserAddressItem on each call and does no validation
     * itself.
     */
    public UserAddress.UserAddressItem buildAddress() {
        UserAddress.UserAddressItem address = new UserAddress.UserAddressItem();
        address.receiverName = mEdtReceiverName.getText().toString();
        address.street = mEdtStreet.getText().toString();

        address.type = typeEdit.getEditableText().toString();

        // The comparison ignores case and reverses the display mapping in showAddress. A type that
        // matches neither label is sent as typed.
        if (address.type.equalsIgnoreCase(this.getString(R.string.residential_translated))) {
            address.type = this.getString(R.string.Residential);
        } else if (address.type.equalsIgnoreCase(this.getString(R.string.business_translated))) {
            address.type = this.getString(R.string.Business);
        }

        if (null != editingAddress) {
            // Copying the id over marks the built address as the one being edited; in add mode the
            // id is left unset.
            address.id = editingAddress.id;
        }

        address.neighborhood = mEdtDistrict.getText().toString();

        if (withoutNumberCheck.isChecked()) {
            address.number = "0";
        } else {
            address.number = mNumber.getText().toString().trim();
        }

        address.complement = mEdtComplement.getText().toString();
        address.city = mEdtCity.getText().toString();
        UserAddress.State state = new UserAddress.State();
        state.id = mEdtState.getText().toString();
        address.state = state;
        address.referencePoint = mEdtReference.getText().toString();
        address.defaultAddress = mIsMain.isChecked();
        // The zip is sent without its mask formatting.
        address.zipcode = MaskUtils.stripFormatting(mEdtZip.getEditableText().toString());

        return address;
    }

    @OnClick(R.id.btnAddNewAddress)
    public void onNewAddClick() {
        presenter.saveAddress(buildAddress());
    }

    private TextWatcher zipWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // look the zip code up once the user has typed a full masked CEP
            if (getActivity() != null &&
                    getActivity().getCurrentFocus() == mEdtZip &&
                    s.length() == 9) {

                // The lookup fires only while the zip field has focus, so text set while it lacks
                // focus does not start one. 9 is the length of a full masked value.
                DefaultNavigationTracker.getInstance().trackEvent(AddressNewFragment.this.getString(R.string.button_name_pesquisar_cep));
                // The dash is dropped before the lookup, so 12345-678 becomes 12345678.
                String cep = mEdtZip.getText().toString().replace("-", "");
                presenter.searchZip(cep);
                ((WalmartActivity) getActivity()).hideKeyboard();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void showMessage(MessageBox.MessageType messageType, int messageId) {
        // Each call builds a new MessageBox on the current activity.
        final String message = getActivity().getString(messageId);
        MessageBox messageBox = new MessageBox(getActivity());
        messageBox.show(messageType, message);
    }

    @Override
    public void setFieldInvalid(AddressEditPresenter.AddressField field, boolean invalid) {

        // Any AddressField without a case here leaves the form unchanged.
        switch (field){

            case RECEIVER:
                mFloatReceiverName.setInvalid(invalid);
                break;

            case TYPE:
                mType.setInvalid(invalid);
                break;

            case ADDRESS:
                mFloatStreet.setInvalid(invalid);
                break;

            case NEIGHBORHOOD:
                mFloatDiscrict.setInvalid(invalid);
                break;

            case NUMBER:
                mFloatLytNumber.setInvalid(invalid);
                break;

            case ZIP:
                mFloatZip.setInvalid(invalid);
                break;
        }
    }

    @Override
    public void focusField(AddressEditPresenter.AddressField field) {

        switch (field) {

            case RECEIVER:
                mEdtReceiverName.requestFocus();
                break;

            case TYPE:
                mType.requestFocus();
                break;

            case ADDRESS:
                mEdtStreet.requestFocus();
                break;

            case NEIGHBORHOOD:
                mEdtDistrict.requestFocus();
                break;

            case NUMBER:
                mNumber.requestFocus();
                break;

            case ZIP:
                mEdtZip.requestFocus();
                break;
        }
    }

    @Override
    public void finish() {
        // Pops this form right away, going back to whatever sits below it on the host's back
        // stack.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void setLoading(boolean show) {
        // At most one dialog exists at a time: a show request is ignored while one is up, and
        // hiding drops the reference so the next show builds a fresh one.
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = ProgressPopup.create(getActivity(),
                        R.string.address_wait,
                        R.string.address_loading);

                loadingDialog.getDialog().show();
            }
        } else if (loadingDialog != null) {
            loadingDialog.getDialog().dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void showZipResult(Zip.ZipItem zip) {
        // Street and neighborhood are overwritten only when the lookup returned a non-empty value,
        // so the user's own entry survives a partial result. City and state are always replaced.
        mFloatZip.setEnabled(true);

        if (zip.street != null && !zip.street.isEmpty()) {
            mEdtStreet.setText(zip.street.trim());
            mFloatStreet.animateHintUp(false);
        }

        if (zip.neighborhood != null && !zip.neighborhood.isEmpty()) {
            mEdtDistrict.setText(zip.neighborhood);
            mFloatDiscrict.animateHintUp(false);
        }

        mEdtCity.setText(zip.city);
        mFloatCity.animateHintUp(false);

        mEdtState.setText(zip.stateAcronym);
        mFloatState.animateHintUp(false);
    }

    private View.OnClickListener withoutNumberListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Runs after the click has toggled the box, so isChecked is already the new state.
            // Both branches clear the number so that switching modes never keeps an old value.
            if (withoutNumberCheck.isChecked()) {
                mNumber.setEnabled(false);
                mNumber.setText("");
                mFloatLytNumber.animateHintUp(true);
                mFloatLytNumber.setEnabled(false);
                mNumber.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_gray_text));

            } else {
                mNumber.setEnabled(true);
                mNumber.clearFocus();
                mNumber.setText("");
                mFloatLytNumber.animateHintDown();
                mFloatLytNumber.setEnabled(true);
                mNumber.setTextColor(ContextCompat.getColor(getActivity(), R.color.float_text));
            }
        }
    };

    @Override
    public void onAddressTypeSelected(String addrType) {
        // The chosen type is written straight to typeEdit; clearing typeDialogShown lets the next
        // tap open the dialog again.
        typeEdit.setText(addrType);
        mFloatLytNumber.animateHintUp(true);
        typeDialogShown = false;
    }

    @Override
    public void onCancel() {
        // Dismissing the picker without a choice must also reset the guard, or the dialog could
        // never be opened again.
        typeDialogShown = false;
    }
}
