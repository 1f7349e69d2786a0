/*
 * Collects the registration data still missing at checkout (document number with birth date, and
 * phone with cell phone) and acts as the view for a CompleteRegistrationPresenter, which validates
 * and submits it. The two booleans given to newInstance hide the field pairs already on file and
 * are passed back to the presenter's register call. Fields are checked one at a time when they
 * lose focus, and a date dialog fills in the birth field. Submission starts from the Continue
 * button or from the keyboard Done action on the cell phone field. The presenter is created in
 * onAttach and dropped in onDestroy, so submit guards against it being null.
 */
package br.com.miroro.ui.checkout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.ThemedDatePickerDialog;
import br.com.miroro.util.FormValidator;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Locale;

public class CompleteRegisterFragment extends TitledFragment implements
        DatePickerDialog.OnDateSetListener,
        View.OnClickListener,
        View.OnFocusChangeListener,
        TextView.OnEditorActionListener, CompleteRegistrationPresenter.CompleteRegistrationView {

    private static final String HAS_DOCUMENT_ATTR = "has_document";
    private static final String HAS_PHONE_ATTR = "has_phone";

    /**
     * Holds the date the picker opens on: the current time from onCreate, then the last date
     * chosen, because onDateSet overwrites it with midnight of the picked day.
     */
    private Calendar calendar;

    @BindView(R.id.registerCpf)
    FloatLabelView mCpf;

    @BindView(R.id.registerBirth)
    FloatLabelView mBirth;


    @BindView(R.id.registerPhone)
    FloatLabelView mPhone;

    @BindView(R.id.registerCellPhone)
    FloatLabelView mCellPhone;

    @BindView(R.id.btnContinue)
    Button mContinueButton;

    CompleteRegistrationPresenter presenter;

    CompleteRegisterListener listener;

    /**
     * Read from the arguments; when true, the document and birth fields are hidden and the flag is
     * passed to register.
     */
    private boolean hasDocument;

    /**
     * Read from the arguments; when true, both phone fields are hidden and the flag is passed to
     * register.
     */
    private boolean hasPhone;

    private boolean backPressPending;

    /**
     * Injection runs at construction, before any lifecycle callback.
     */
    public CompleteRegisterFragment() {
        WalmartApp.getInstance().getAppComponent().inject(this);
    }

    /**
     * The flags go in the arguments Bundle rather than straight into fields, so they survive the
     * system recreating the fragment; onCreate reads them back.
     */
    public static CompleteRegisterFragment newInstance(boolean hasDocument, boolean hasPhone) {
        CompleteRegisterFragment fragment = new CompleteRegisterFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(HAS_DOCUMENT_ATTR, hasDocument);
        arguments.putBoolean(HAS_PHONE_ATTR, hasPhone);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "CompleteRegisterFragment";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.checkout_complete_register_title);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_checkout_complete_register);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is built on every attach, which pairs with the detach and null-out in
        // onDestroy.
        presenter = new CompleteRegistrationPresenter(this, context);
        // The host must implement CompleteRegisterListener; any other host fails at attach time
        // with a ClassCastException.
        if (context instanceof CompleteRegisterListener) {
            listener = (CompleteRegisterListener) context;
        } else {
            throw new ClassCastException("Activity must implement OnListItemSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        // Missing arguments leave both flags false, so all four fields stay visible.
        if (getArguments() != null) {
            hasDocument = getArguments().getBoolean(HAS_DOCUMENT_ATTR, false);
            hasPhone = getArguments().getBoolean(HAS_PHONE_ATTR, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.checkout_complete_register_fragment, container, false);
        ButterKnife.bind(this, view);
        mCpf.setOnFocusChangeListener(this);
        mPhone.setOnFocusChangeListener(this);
        mCellPhone.setOnFocusChangeListener(this);
        mCellPhone.setOnEditorActionListener(this);
        // The same listener is set on the container and on its inner EditText, and the EditText is
        // made non-focusable, so a tap opens the date dialog instead of the keyboard.
        View.OnClickListener birthListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        };
        mBirth.setOnClickListener(birthListener);
        mBirth.getEditText().setFocusable(false);
        mBirth.getEditText().setOnClickListener(birthListener);
        mContinueButton.setOnClickListener(this);
        // Each flag hides its pair of fields; the getters below still return those fields' text.
        if (hasDocument) {
            mCpf.setVisibility(View.GONE);
            mBirth.setVisibility(View.GONE);
        }
        if (hasPhone) {
            mPhone.setVisibility(View.GONE);
            mCellPhone.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus. An error id of 0 means valid. Both phone
        // checks accept an empty value, and the document check is delegated to the presenter,
        // which returns a string resource id.
        if (!hasFocus) {
            int errorResId = 0;
            switch (v.getId()) {
                case R.id.registerCpf:
                    errorResId = presenter.validateDocument();
                    break;
                case R.id.registerPhone:
                    if (!FormValidator.isEmptyOrValidPhone(getPhone())) {
                        errorResId = R.string.checkout_complete_register_invalid_phone_size;
                    }
                    break;
                case R.id.registerCellPhone:
                    if (!FormValidator.isEmptyOrValidCellPhone(getCelPhone())) {
                        errorResId = R.string.checkout_complete_register_invalid_cel_phone_size;
                    }
                    break;
            }
            // Only a non-zero id is shown, so a field that becomes valid keeps its earlier error
            // here; showError itself would clear the error for 0 by passing null.
            if (errorResId != 0) {
                showError(errorResId, (FloatLabelView) v);
            }
        }
    }

    public void showError(int errorResId, FloatLabelView view) {
        view.setError(errorResId == 0 ? null : getString(errorResId));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action on the cell phone field submits. Returning true consumes the
        // action, and other actions return false so default handling continues.
        if (v.getId() == R.id.registerCellPhone
                && actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }
        return false;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Hours, minutes and seconds are zeroed so the stored date is the start of the chosen day;
        // milliseconds are not reset.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        if (mBirth != null) {
            // DatePicker months are zero-based, hence ++month. For 5 March 1990 (month 2) the
            // field becomes "0503", then "05031990" once the year is appended to the EditText.
            mBirth.setText(String.format(Locale.getDefault(), "%02d", dayOfMonth)
                    + String.format(Locale.getDefault(), "%02d", ++month));
            mBirth.getEditText().append(String.valueOf(year));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBirth) {
            showDatePicker();
        } else if (v == mContinueButton) {
            submit();
        }
    }

    /**
     * Opens on the date held in calendar. The max date is one day before now, so today and future
     * dates cannot be picked, and taps outside the dialog do not dismiss it.
     */
    private void showDatePicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        ThemedDatePickerDialog popYears;
        // Lollipop and later get the dialog theme style; older versions use the constructor
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popYears = new ThemedDatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, this, year, month, day);
        } else {
            popYears = new ThemedDatePickerDialog(getActivity(), this, year, month, day);
        }
        popYears.setCanceledOnTouchOutside(false);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        DatePicker datePicker = popYears.getDatePicker();
        datePicker.setMaxDate(c.getTime().getTime());
        popYears.show();
    }

    private void submit() {
        // presenter is null after onDestroy, so a late click or Done action does nothing.
        if (presenter != null) {
            presenter.register(hasDocument, hasPhone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach happens before the reference is dropped; the next onAttach creates a fresh
        // presenter.
        presenter.detach();
        presenter = null;
    }

    /**
     * These getters return field text whether or not onCreateView hid the field.
     */
    @Override
    public String getDocument() {
        return mCpf.getText();
    }

    @Override
    public String getPhone() {
        return mPhone.getText();
    }

    @Override
    public String getCelPhone() {
        return mCellPhone.getText();
    }

    @Override
    public String getBirthDate() {
        return mBirth.getText();
    }

    @Override
    public void showDocumentError(String msg) {
        mCpf.setError(msg);
    }

    @Override
    public void showPhoneError(String msg) {
        mPhone.setError(msg);
    }

    @Override
    public void showCelPhoneError(String msg) {
        mCellPhone.setError(msg);
    }

    @Override
    public void showBirthDateError(String msg) {
        mBirth.setError(msg);
    }

    @Override
    public void showSessionExpired() {
        // Session expiry is reported to the host through onRegistrationDone, and its return value
        // is ignored.
        if (listener != null) {
            listener.onRegistrationDone();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the listener is called, so a pending back press is delivered
        // only once, on the next resume.
        if (backPressPending) {
            backPressPending = false;
            if (listener != null) {
                listener.onBackPressed();
            }
        }
    }

    /**
     * Implemented by the host activity; onAttach rejects any host that doesn't implement it.
     */
    public interface CompleteRegisterListener {
        String onRegistrationDone();

        void onBackPressed();
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] actions) {
        return null;
    }
}
