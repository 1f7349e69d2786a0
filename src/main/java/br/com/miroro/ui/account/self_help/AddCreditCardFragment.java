/*
 * Collects a payment card, typed in or scanned with the camera through card.io, checks the form
 * and hands the card to AddCreditCardPresenter to save. onCreateView builds the presenter and
 * binds the views, setupListeners installs filters, masks and focus checks, and the add button
 * runs validateForm before submitCard. A scan starts in checkCameraPermission and comes back
 * through onActivityResult, which reposts it on the event bus so that onCardIo and
 * handleScanResult fill the fields through fillCardData. selectedCard is set by brand detection
 * while the number is typed or filled in, and it drives the flag image, the number mask and the
 * number check on submit; the presenter answers through the CreditCardView callbacks.
 */
package br.com.miroro.ui.account.self_help;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.checkout.ActivityResult;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.FormValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddCreditCardFragment extends BaseFragment implements AddCreditCardPresenter.CreditCardView {

    /**
     * Set by dependency injection in onAttach and must be non-null before the register call that
     * follows it there; onDetach unregisters it.
     */
    public EventBus eventBus;
    @BindView(R.id.edtPaymentCardExpiration)
    public EditText edtPaymentCardExpiration;
    @BindView(R.id.floatPaymentCardExpiration)
    public FloatLabelLayout floatPaymentCardExpiration;
    @BindView(R.id.edtPaymentPayerCPF)
    public EditText edtCpf;
    @BindView(R.id.floatPaymentPayerCPF)
    public FloatLabelLayout floatPaymentPayerCPF;
    @BindView(R.id.edtPaymentPayerName)
    public EditText edtName;
    @BindView(R.id.edtPaymentNumber)
    public EditText edtCard;
    @BindView(R.id.floatPaymentNumber)
    public FloatLabelLayout floatPaymentNumber;
    @BindView(R.id.ivPaymentCardFlag)
    public ImageView imgCardFlag;
    /**
     * The inflated layout; setupListeners and showCardReaderError look views up in it, and
     * validateForm uses it as the focus target for empty-field errors.
     */
    private View rootView;
    /**
     * A new presenter is made on each onCreateView; setView attaches it in onViewCreated and
     * detachView takes it off the bus in onDestroyView.
     */
    private AddCreditCardPresenter presenter;
    /**
     * Assigned only after createCardMaskWatcher returns, so the mask listener checks it for null
     * before changing its masks.
     */
    private MaskUtils.MaskTextWatcher cardMaskWatcher;

    public static AddCreditCardFragment newInstance () {
        return new AddCreditCardFragment();
    }

    /**
     * Starts as NONE and changes in onMaskApplied and fillCardData; submitCard sends its brand and
     * validateForm checks the number against it.
     */
    private Payment.CreditCard selectedCard = Payment.CreditCard.NONE;

    /**
     * Receives the ActivityResult posted by onActivityResult. The two checks are independent: a
     * scan-not-available code hides the scan button, and a request code of 130 still goes on to
     * handleScanResult, which does nothing unless the intent carries a scan result.
     */
    @Subscribe
    public void onCardIo(ActivityResult result) {
        if (result.getResultCode() == CardIOActivity.RESULT_SCAN_NOT_AVAILABLE) {
            showCardReaderError();
        }
        if (isScanRequestCode(result.getRequestCode())) {
            handleScanResult(result.getIntent());
        }
    }

    public void handleScanResult(Intent result) {
        // A null intent or one without the scan extra leaves every field unchanged.
        if (result != null && result.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = (CreditCard) result.getParcelableExtra("io.card.payment.scanResult");
            fillCardData(scanResult.cardNumber, scanResult.expiryMonth, scanResult.expiryYear);
        }
    }

    /**
     * Fills the form only when the raw number maps to a known brand; otherwise an error box
     * appears and no field changes. Setting the number also runs the card mask watcher, and the
     * expiry is written only when the number passes validateCardNumber for the detected brand.
     */
    public void fillCardData(String number, int month, int year) {

        Payment.CreditCard card = presenter.detectCardBrand(number);
        if (card != null && card != Payment.CreditCard.NONE) {
            edtCard.setText(number);
            floatPaymentNumber.animateHintUp(true);
            // Detection runs again on the trimmed number; if that gives NONE, the invalid-card
            // warning is shown and the expiry is not filled.
            selectedCard = presenter.detectCardBrand(number.trim());
            if (selectedCard == Payment.CreditCard.NONE) {
                showWarning(getString(R.string.checkout_payment_invalid_credit_card));
            } else if (!number.trim().isEmpty() && FormValidator.validateCardNumber(getActivity(), floatPaymentNumber, edtCard, selectedCard)) {
                updateCardFlag(selectedCard);
                // A month or year of zero means the scan gave no expiry, so the expiry field keeps
                // its contents.
                if (month > 0 && year > 0) {
                    edtPaymentCardExpiration.setText(String.format("", month, year));
                    floatPaymentCardExpiration.animateHintUp(true);
                }
            }
        } else {
            new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(R.string.checkout_payment_unable_recognize_card));
        }
    }

    /**
     * 130 is also the request code passed by startCardScan and tested in onActivityResult, so all
     * three must stay equal.
     */
    private boolean isScanRequestCode(int requestCode) {
        return requestCode == 130;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Clears the static flag that both focus listeners check; while it is true they skip
        // validation.
        AccountActivity.returnedFromAddCard = false;

        rootView = inflater.inflate(R.layout.credit_card_add_selfhelp, container, false);

        // The constructor injects the presenter's dependencies and registers it on the event bus.
        presenter = new AddCreditCardPresenter();

        TextView btnAddCard = rootView.findViewById(R.id.btnAddCard);
        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm shows its own warning on failure, so a click on an invalid form
                // only shows that warning.
                if (validateForm())
                    submitCard();
            }
        });

        // Must run before setupListeners, which uses the bound fields; the binding also wires
        // btnCardIo to checkCameraPermission.
        ButterKnife.bind(this, rootView);
        setupListeners();
        return rootView;
    }

    /**
     * Relies on validateForm having passed: the expiry must be MM/YY, and for example "07/29"
     * gives month "07", year "29" and expiration date "07/2029".
     */
    private void submitCard() {
        br.com.miroro.data.self_help.card.CreditCard card = new br.com.miroro.data.self_help.card.CreditCard();
        card.setCompleteName(edtName.getText().toString());
        card.setBrand(selectedCard.brand);
        card.setNumber(edtCard.getText().toString().replaceAll("", ""));
        String expiration[] = edtPaymentCardExpiration.getText().toString().split("/");
        card.setExpiryMonth(expiration[0]);
        card.setExpiryYear(expiration[1]);
        card.setExpirationDate(expiration[0].concat("/"+"20" + expiration[1]));
        card.setCvv2("222");
        card.setDocument(edtCpf.getText().toString());

        presenter.saveCard(card);
    }

    private void setupListeners() {
        // setFilters replaces any earlier filters on the name field with this single filter;
        // returning an empty string rejects the inserted text, for example when dend is 50 and
        // start is 0.
        edtName.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The allowed-character pattern is not in the source: only the length limit applies.
                        if(dend - start >= 50){
                            return "";
                        }
                        return source;
                    }
                }
        });

        // The LengthFilter of five characters fits the MM/YY form that validateForm requires at
        // submit.
        edtPaymentCardExpiration.addTextChangedListener(MaskUtils.createMaskWatcher("","",edtPaymentCardExpiration));
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(5);
        edtPaymentCardExpiration.setFilters(FilterArray);

        edtCpf.addTextChangedListener(MaskUtils.createMaskWatcher("","",edtCpf));

        // The scan button appears only when canScanCard finds a matching ABI and card.io reports
        // that the camera can read cards.
        rootView.findViewById(R.id.btnCardIo).setVisibility(
                canScanCard() ? View.VISIBLE : View.GONE
        );

        // Fields are cleared before the card watcher is attached, so these resets and the setText
        // below do not run brand detection.
        clearForm();
        cardMaskWatcher = createCardMaskWatcher(edtCard);
        edtCard.setText("");
        // From here every edit of the number runs the mask and onMaskApplied.
        edtCard.addTextChangedListener(cardMaskWatcher);

        // The listener sits on the FloatLabelLayout container, not on the EditText, and checks the
        // document when focus leaves it.
        rootView.findViewById(R.id.floatPaymentPayerCPF).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !AccountActivity.returnedFromAddCard) {
                    FormValidator.validateDocument(getActivity(), floatPaymentPayerCPF, edtCpf);
                }
            }
        });

        rootView.findViewById(R.id.floatPaymentCardExpiration).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A failed check marks the field in error and warns, but it blocks nothing;
                    // validateForm repeats the date checks at submit.
                    if (!AccountActivity.returnedFromAddCard && FormValidator.isInvalidExpiry(edtPaymentCardExpiration.getText().toString())) {
                        floatPaymentCardExpiration.setErrorState("", 0);
                        new MessageBox(getActivity()).show(MessageBox.MessageType.WARNING,getString(R.string.checkout_payment_card_expired));
                    }
                }
            }
        });

    }

    @SuppressLint("Deprecation")
    public boolean canScanCard() {
        String[] abis;
        // API 21 and later give the full list of supported ABIs; older devices report one CPU_ABI,
        // wrapped in a one-element array so the same loop serves both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI};
        }
        // the first supported ABI match decides whether the camera reader can be offered
        for (String abi : abis) {
            abi = abi.trim().toLowerCase(Locale.US);
            if ("".equals(abi) || "armeabi-v7a".equals(abi)) {
                // When the loop finds no matching ABI, the method returns false without asking
                // card.io.
                return CardIOActivity.canReadCardWithCamera();
            }
        }
        return false;
    }

    /**
     * Resets only the views: the flag image is hidden and the four fields are emptied, while
     * selectedCard keeps its value.
     */
    public void clearForm() {
        updateCardFlag(Payment.CreditCard.NONE);
        edtCard.setText("");
        edtPaymentCardExpiration.setText("");
        edtName.setText("");
        edtCpf.setText("");
    }

    private void updateCardFlag(Payment.CreditCard flag) {
        showWarning(null);
        // A flag_checkout_id of zero, as for NONE, hides the image and sets it to transparent.
        imgCardFlag.setVisibility(flag.flag_checkout_id != 0 ? View.VISIBLE : View.GONE);
        imgCardFlag.setImageResource(flag.flag_checkout_id != 0 ? flag.flag_checkout_id : android.R.color.transparent);
    }

    /**
     * The watcher starts with NONE's mask and no long mask. After each mask pass the listener
     * detects the brand from the text and switches to that brand's mask and alternateMask.
     * detectCardBrand as shown never returns null, so an unrecognised number goes back to NONE's
     * masks and hides the flag.
     */
    public MaskUtils.MaskTextWatcher createCardMaskWatcher(EditText editText) {
        MaskUtils.MaskListener cardListener = new MaskUtils.MaskListener() {
            @Override
            public void onMaskApplied(Editable s) {
                Payment.CreditCard flag = presenter.detectCardBrand(s.toString());
                if (flag != null && cardMaskWatcher != null) {
                    selectedCard = flag;

                    cardMaskWatcher.mask = flag.mask;
                    cardMaskWatcher.longMask = flag.alternateMask;
                    updateCardFlag(selectedCard);
                }
            }
        };
        return new MaskUtils.MaskTextWatcher(Payment.CreditCard.NONE.mask, null, editText, cardListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the host is a WalmartActivity.
        if (getActivity() instanceof WalmartActivity) {
            getActivity().setTitle( R.string.label_add_cards);
        }
    }


    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this runs the presenter has no view, and its event handlers skip their view
        // callbacks.
        presenter.setView(this);
    }

    @Override
    public void onDestroyView() {
        // The presenter is built with each view, so it is released with it.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty fields, document, number
     * for selectedCard, expiry length, then the expiry against the current month and year. Empty
     * fields move focus to rootView and the other failures move it to the offending field.
     */
    public boolean validateForm() {
        String errorMessage = null;
        View errorFocus = null;
        Calendar calNow = Calendar.getInstance();

        if (edtCard.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.credit_card_number_empty);
            errorFocus = rootView;
        }else if (edtName.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.credit_card_owner_name_empty);
            errorFocus = rootView;
        }else if (edtPaymentCardExpiration.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.credit_card_date_empty);
            errorFocus = rootView;
        } else if (edtCpf.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.credit_card_document_empty);
            errorFocus  = rootView;
        } else if (FormValidator.validateDocument(getActivity(), floatPaymentPayerCPF, edtCpf) != null) {
            errorMessage = getString(R.string.checkout_payment_invalid_cpf_cnpj);
            errorFocus = edtCpf;
        } else if (!FormValidator.validateCardNumber(getActivity(), floatPaymentNumber, edtCard, selectedCard)){
            errorMessage = getString(R.string.checkout_payment_invalid_credit_card_for_flag);
            errorFocus = edtCard;
        } else if (edtPaymentCardExpiration.getText().toString().length() < 5) {
            errorMessage = getString(R.string.checkout_payment_invalid_date);
            errorFocus = edtPaymentCardExpiration;
        } else if ((Integer.parseInt(edtPaymentCardExpiration.getText().toString().split("/")[1].trim()) + 2000) == calNow.get(Calendar.YEAR) && Integer.parseInt(edtPaymentCardExpiration.getText().toString().split("/")[0].trim()) < (calNow.get(Calendar.MONTH) + 1)) {
            // expiry month already passed in the current year
            errorMessage = getString(R.string.checkout_payment_invalid_date);
            errorFocus = edtPaymentCardExpiration;
        } else if ((Integer.parseInt(edtPaymentCardExpiration.getText().toString().split("/")[1].trim()) + 2000) < calNow.get(Calendar.YEAR)) {
            errorMessage = getString(R.string.checkout_payment_invalid_date);
            errorFocus = edtPaymentCardExpiration;
        }

        // Only one warning is shown, for the first failed check.
        if (errorMessage != null) {
            new MessageBox(getActivity()).show(MessageBox.MessageType.WARNING, errorMessage);
            if (errorFocus != null) {
                errorFocus.requestFocus();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Injection must come before register so that eventBus is set.
        WalmartApp.getInstance().getAppComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    public void onDetach() {
        eventBus.unregister(this);
        super.onDetach();
    }

    /**
     * Opens card.io asking for expiry and cardholder name, with logo, manual entry and
     * confirmation screens hidden, under request code 130. Any exception while launching shows the
     * reader error, which also hides the scan button.
     */
    private void startCardScan() {
        try {
            if (getActivity() != null) {
                Intent scan = new Intent(getActivity(), CardIOActivity.class);
                scan.putExtra("io.card.payment.requireExpiry", true);
                scan.putExtra("io.card.payment.requireCardholderName", true);
                scan.putExtra("io.card.payment.hideLogo", true);
                scan.putExtra("io.card.payment.suppressManual", true);
                scan.putExtra("io.card.payment.suppressConfirmation", true);
                scan.putExtra("io.card.payment.languageOrLocale", "");
                scan.putExtra("io.card.payment.intentSenderIsPayPal", false);
                startActivityForResult(scan, 130);
            }
        } catch (Exception e) {
            showCardReaderError();
        }
    }

    @OnClick(R.id.btnCardIo)
    public void checkCameraPermission() {
        try {
            if (getActivity() != null) {
                if (presenter.hasCameraPermission(getContext())) {
                    startCardScan();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new
                            String[]{Manifest.permission.CAMERA}, 1
                    );
                }
            }
        } catch (Exception e) {
            showCardReaderError();
        }
    }

    /**
     * The toast needs a context, but the scan button is hidden either way.
     */
    public void showCardReaderError() {
        if (getContext() != null) {
            Toast.makeText(
                    getContext(),
                    this.getString(R.string.unable_open_card_reader),
                    Toast.LENGTH_LONG
            ).show();
        }

        rootView.findViewById(R.id.btnCardIo).setVisibility(View.GONE);
    }

    /**
     * A null warning does nothing; any other text puts the number field into its error state and
     * shows the message through the presenter.
     */
    private void showWarning(String warning) {
        if (warning != null) {
            floatPaymentNumber.setErrorState("",0);
            presenter.showWarning(getActivity(), warning);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        // Only results with request code 130 and a data intent reach onCardIo through the bus; any
        // other result reaches onCardIo only if the bus delivers an ActivityResult from elsewhere.
        if (requestCode == 130 && dataIntent != null) {
            eventBus.post(new ActivityResult(dataIntent, requestCode, resultCode));
        } else {
            super.onActivityResult(requestCode, resultCode, dataIntent);
        }
    }

    @Override
    public void hideLoading() {
        // Both loading methods act only when the host is a WalmartActivity; otherwise the call
        // does nothing.
        if (getActivity() instanceof WalmartActivity) {
            ((WalmartActivity) getActivity()).dismissDialogs();
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof WalmartActivity) {
            ((WalmartActivity) getActivity()).showLoadingDialogById(R.string.wait, R.string.loading_data);
        }
    }

    /**
     * Nothing happens when the fragment is detached; otherwise it shows the success message and
     * leaves the screen through onBackPressed.
     */
    @Override
    public void onAddCardSuccess() {
        if (getActivity() != null) {
            new MessageBox(getActivity()).show(MessageBox.MessageType.SUCCESS, getString(R.string.account_add_credit_card_success_self_help));
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showAddCardError(boolean isAlreadyAdded) {
        // The flag picks between the already-added message and the general error; neither is shown
        // when the fragment is detached.
        if (isAlreadyAdded) {
            if (getActivity() != null)
                new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(R.string.account_already_added_credit_card_error_self_help));
        } else {
            if (getActivity() != null)
                new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(R.string.account_add_credit_card_error_self_help));
        }
    }
}
