/*
 * Collects the data for one credit-card payment at checkout and turns it into a
 * PaymentConfirmation.PaymentInfo. The card can be typed or scanned into a new-card form, or
 * picked from a list of saved wallet cards. selectedCardPosition is the shared switch between the
 * two: -1 means the form is used, and any other value is the index of the saved card. newInstance
 * stores the arguments, onCreate reads them and builds the presenter and adapter, and onCreateView
 * binds the views and shows either the form or the list. Once a card number is valid, the parent's
 * sendPayment is called and installment data comes back through setPayment and updateAmount.
 * buildPaymentInfo runs validateForm first and reads from whichever mode is active.
 */
package br.com.miroro.ui.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Card;
import br.com.miroro.data.checkout.CreditCardAdapter;
import br.com.miroro.data.checkout.CreditCardPresenter;
import br.com.miroro.data.checkout.Installment;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.PaymentConfirmation;
import br.com.miroro.data.checkout.Wallet;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment para Pagamento com Cartão de Crédito
 */
public class CreditCardFragment extends Fragment {
    /**
     * Filled by injection in onAttach. It delivers the ActivityResult and PaymentSelection events
     * handled below and carries the ToggleState events this fragment posts.
     */
    @Inject
    public EventBus eventBus;

    @BindView(R.id.edtPaymentPayerName)
    public EditText edtName;
    @BindView(R.id.edtPaymentPayerCPF)
    public EditText edtCpf;
    @BindView(R.id.edtPaymentCardExpiration)
    public EditText edtPaymentCardExpiration;
    @BindView(R.id.edtCardInstalments)
    public EditText edtCardInstalments;
    @BindView(R.id.edtPaymentNumber)
    public EditText edtCard;
    @BindView(R.id.img_payment_card_flag)
    public ImageView imgCardFlag;
    @BindView(R.id.edtPaymentCardCode)
    public EditText edtSecurity;
    @BindView(R.id.floatPaymentNumber)
    public FloatLabelLayout floatPaymentNumber;
    @BindView(R.id.floatPaymentCardExpiration)
    public FloatLabelLayout floatPaymentCardExpiration;
    @BindView(R.id.floatPaymentCardCode)
    public FloatLabelLayout floatSecurity;
    @BindView(R.id.floatCardInstalments)
    public FloatLabelLayout floatCardInstalments;
    @BindView(R.id.floatPaymentPayerCPF)
    public FloatLabelLayout floatPaymentPayerCPF;
    @BindView(R.id.lytPaymentInfo)
    public LinearLayout lilPaymentInfo;
    @BindView(R.id.txt_card_rate_message)
    public TextView mTxtRateMessage;
    @BindView(R.id.cbSaveCardPayment)
    public CheckBox cbxSaveCardPayment;

    /**
     * Amount in cents, as its uses with AppUtils.centsToReais show. It comes from the arguments
     * and updateAmount, and showInstallmentDialog overwrites it in two-card mode.
     */
    private int amount;
    /**
     * Installment count chosen in the new-card form. It is 0 when nothing is chosen and is sent as
     * installmentsNumber.
     */
    private int selectedInstallments;

    /**
     * Saved wallet card that was last picked, resolved from selectedCardPosition. buildPaymentInfo
     * reads holder, expiry and id from it.
     */
    private Card selectedCard;
    /**
     * Saved cards from the arguments. When it is null, only the new-card form is shown and the
     * card list is never set up.
     */
    private Wallet wallet;

    /**
     * Formats the card number field. Its mask and longMask are swapped for those of the brand once
     * the typed digits identify one.
     */
    private MaskUtils.MaskTextWatcher cardMaskWatcher;
    /**
     * Parent fragment, cast in onCreate. Its sendPayment is called whenever a usable card number
     * is known.
     */
    private CreditCardPaymentFragment parentListener;
    /**
     * Non-null only while the installments dialog is showing. dismissInstallmentDialog and
     * clearInstallments set it back to null.
     */
    private InstallmentsDialog installmentsDialog;
    /**
     * Set through setPayment and null until then. Its installment arrays are the source for every
     * installment and CET value read here.
     */
    private Payment payment;
    /**
     * True when the order is split over two cards. firstCard then tells which half this instance
     * handles.
     */
    private boolean twoCards = false;

    /**
     * Index into this card's installment array chosen in the dialog, or -1 for none. The dialog
     * opens at index 0 while it is negative.
     */
    private int installmentIndex = -1;
    /**
     * Formatted per-installment value of the chosen option. It is reset to "0" by
     * clearInstallments.
     */
    private String installmentValue = "0";
    /**
     * Chooses the first or second installment array and CET. It also chooses card.io request code
     * 120 or 121.
     */
    private boolean firstCard = false;
    /**
     * Detected card brand. NONE means the digits match no brand, and null means it was cleared for
     * a new card. getFlagName and getFlagId treat both as no brand.
     */
    private Payment.CreditCard selectedFlag = Payment.CreditCard.NONE;
    private View rootView;
    private CreditCardAdapter cardAdapter;
    private TextView newCardButton;
    private RecyclerView cardsList;
    /**
     * Position of the chosen saved card, also used as the RecyclerView child index. It is -1 while
     * the new-card form is active.
     */
    private int selectedCardPosition = -1;
    private CreditCardPresenter presenter;
    /**
     * Set when the installment field was tapped and data was requested. The next updateAmount then
     * opens the dialog.
     */
    private boolean pendingInstallments = false;

    /**
     * Click handler for the installment field in a saved-card row. When the presenter reports
     * position -1, it resolves the card and its brand and asks the parent for installments if a
     * wallet exists. It then records through setDialogShown that the dialog is wanted for this
     * position, so the next setPayment can reopen it.
     */
    private View.OnClickListener installmentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter.getPos() == -1) {
                selectedCard = cardAdapter.getWallet().cards.get(selectedCardPosition);
                String mask = selectedCard.mask;
                selectedFlag = presenter.identifyFlag(mask);
                if (wallet != null) {
                    parentListener.sendPayment();
                }
                ((FloatLabelLayout) cardsList.findContainingItemView(v).findViewById(R.id.floatSavedCreditCardInstalments)).animateHintDown();
                presenter.setDialogShown(true, selectedCardPosition);
            }
            // Gives the presenter a CET text view when it has none. findViewById on rootView
            // returns the first view with this id in the hierarchy.
            if (presenter.getTvCET() == null) {
                final TextView tv = (TextView) rootView.findViewById(R.id.tvSavedCreditCardCET);
                presenter.setTextViewCET(tv);
            }
        }
    };

    /**
     * Arguments are written only when installments is non-null. Otherwise onCreate leaves amount
     * at 0, firstCard and twoCards false, and wallet null.
     */
    public static CreditCardFragment newInstance(String[] installments, int amount, boolean isFirst, boolean twoCards, Wallet wallet) {
        CreditCardFragment fragment = new CreditCardFragment();
        if (installments != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putStringArray("cards_array", installments);
            args.putInt("card_value", amount);
            args.putBoolean("first_card", isFirst);
            args.putBoolean("two_cards", twoCards);
            args.putSerializable("wallet_value", wallet);
            fragment.setArguments(args);
        }
        return fragment;
    }


    /**
     * The two checks are independent. A result with no scanner available shows the error and still
     * reaches handleScanResult, which ignores an intent without the scan extra.
     */
    @Subscribe
    public void onCardIo(ActivityResult result) {
        if (result.getResultCode() == CardIOActivity.RESULT_SCAN_NOT_AVAILABLE) {
            showCardReaderError();
        }
        if (isScanRequest(result.getRequestCode()))
            handleScanResult(result.getIntent());
    }

    // card.io request codes: 120 for the first card, 121 for the second
    private boolean isScanRequest(int requestCode) {
        // Every registered instance receives the same event. This test keeps the first-card and
        // second-card fragments from both filling in one scan.
        return ((requestCode == 120 && firstCard)
                || (requestCode == 121 && !firstCard));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing CheckoutActivity.backFromPayment lets the focus-loss validators in setupInputs
        // run again.
        super.onCreate(savedInstanceState);
        // This throws ClassCastException if the parent is not a CreditCardPaymentFragment.
        parentListener = ((CreditCardPaymentFragment) getParentFragment());
        CheckoutActivity.backFromPayment = false;
        Bundle args = getArguments();
        if (args != null) {
            amount = args.getInt("card_value");
            firstCard = args.getBoolean("first_card");
            twoCards = args.getBoolean("two_cards");
            wallet = (Wallet) args.getSerializable("wallet_value");
        }
        // The presenter and adapter get whatever payment holds at this moment, which is null
        // unless setPayment came earlier. Later values reach the presenter through
        // updateInstallmentsData.
        presenter = new CreditCardPresenter(getContext(), payment, twoCards, amount);
        cardAdapter = new CreditCardAdapter(getContext(), payment, installmentsClickListener, presenter);
    }

    /**
     * Reads the card.io CreditCard from the scan result extra. It passes number, expiry month and
     * year, and CVV to fillScannedCard, and does nothing when the intent or extra is absent.
     */
    public void handleScanResult(Intent i) {
        if (i != null && i.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = (CreditCard) i.getParcelableExtra("io.card.payment.scanResult");
            fillScannedCard(scanResult.cardNumber, scanResult.expiryMonth
                    , scanResult.expiryYear, scanResult.cvv);
        }
    }

    /**
     * The selected flag on the event makes only the first fragment to receive it act, even though
     * both card fragments subscribe. Request code 1 matches checkCameraPermission, and a first
     * grant result of 0 is PackageManager.PERMISSION_GRANTED. Any other outcome shows the
     * presenter's popup and tells it whether Android would show a rationale.
     */
    @Subscribe
    public void onCameraPermission(PaymentSelection selection) {
        if (!selection.isSelected()) {
            selection.setSelected(true);
            if (selection.requestCode == 1 && selection.grantResults.length > 0 && selection.grantResults[0] == 0) {
                startCardScanner();
            } else {
                boolean askMoreCheckBox = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA");
                presenter.showPermissionPopup(askMoreCheckBox, getContext());
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // setupInputs must come after ButterKnife.bind because it uses the bound fields and
        // rootView.
        rootView = inflater.inflate(R.layout.checkout_payment_credit_card_container, container, false);
        ButterKnife.bind(this, rootView);
        setupInputs();
        // Without a wallet, the form is the only path. The card title is kept only when the order
        // is split over two cards.
        if (wallet == null) {
            rootView.findViewById(R.id.btnNewCreditCard).setVisibility(View.GONE);
            rootView.findViewById(R.id.lilExpiredCreditCard).setVisibility(View.GONE);

            if (!twoCards) {
                rootView.findViewById(R.id.txtCreditCardTitle).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.lytCartsContainer).setVisibility(View.VISIBLE);
        } else {
            // With a wallet, the saved-card list is shown first and the form stays hidden until
            // the new-card button is pressed.
            rootView.findViewById(R.id.lytCartsContainer).setVisibility(View.GONE);
            setupCardList(container);
        }

        return rootView;
    }

    /**
     * Empties every field of the new-card form and drops the floating labels. It is used when
     * switching from a saved card to a new one.
     */
    private void clearFields() {
        edtName.setText("");
        edtPaymentCardExpiration.setText("");
        edtSecurity.setText("");
        edtCpf.setText("");
        edtCard.setText("");
        edtCpf.setText("");
        edtCpf.setText("");
        (rootView.findViewById(R.id.cbSaveCardPayment)).setSelected(false);
        edtCardInstalments.setText("");
        ((FloatLabelLayout) rootView.findViewById(R.id.floatPaymentNumber)).animateHintDown();
        ((FloatLabelLayout) rootView.findViewById(R.id.floatPaymentPayerName)).animateHintDown();
        ((FloatLabelLayout) rootView.findViewById(R.id.floatPaymentCardExpiration)).animateHintDown();
        ((FloatLabelLayout) rootView.findViewById(R.id.floatPaymentCardCode)).animateHintDown();
        ((FloatLabelLayout) rootView.findViewById(R.id.floatCardInstalments)).animateHintDown();
        ((FloatLabelLayout) rootView.findViewById(R.id.floatPaymentPayerCPF)).animateHintDown();
    }

    /**
     * Sets length limits, mask watchers and focus-loss validators on the form fields. It also
     * resets number, expiry and CVV through clearCardIfNoFlag, since selectedFlag starts as NONE.
     */
    private void setupInputs() {
        edtName.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end
                            , Spanned dest, int dstart, int dend) {
                        // The allowed-character pattern is not in the source: only the length limit applies.
                        if ((dend - start) >= 50) {
                            return "";
                        }
                        return source;
                    }
                }
        });

        edtPaymentCardExpiration.addTextChangedListener(
                MaskUtils.createMaskWatcher("", "", edtPaymentCardExpiration));
        // Five characters fit a "MM/YY" text. validateForm and buildPaymentInfo split this text on
        // "/" and add 2000 to the year part.
        InputFilter[] maxLengthFilter = new InputFilter[1];
        maxLengthFilter[0] = new InputFilter.LengthFilter(5);
        edtPaymentCardExpiration.setFilters(maxLengthFilter);
        // The CVV allows up to 4 characters, and validateForm rejects fewer than 3.
        InputFilter[] securityLengthFilter = new InputFilter[1];
        securityLengthFilter[0] = new InputFilter.LengthFilter(4);
        edtSecurity.setFilters(securityLengthFilter);
        edtSecurity.setText("");
        edtCpf.addTextChangedListener(MaskUtils.createMaskWatcher("", "", edtCpf));
        clearCardIfNoFlag();
        updateCardTitle();
        // The watcher is stored before it is attached, because its listener only updates masks
        // once cardMaskWatcher is non-null. The field is cleared before the listener is added, so
        // the clear does not trigger it.
        cardMaskWatcher = createCardNumberWatcher(edtCard);
        edtCard.setText("");
        edtCard.addTextChangedListener(cardMaskWatcher);
        mTxtRateMessage.setVisibility(View.GONE);

        rootView.findViewById(R.id.btnCardIo).setVisibility(canScanCard()
                ? View.VISIBLE : View.GONE);

        // The save-card checkbox is hidden once the wallet already holds its maximum number of
        // cards.
        if (wallet != null) {
            rootView.findViewById(R.id.cbSaveCardPayment).setVisibility(
                    !canAddCard() ? View.GONE : View.VISIBLE);
        }
        // Validates the CPF or CNPJ when focus leaves, unless the static backFromPayment flag is
        // set.
        rootView.findViewById(R.id.floatPaymentPayerCPF).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus
                        && !CheckoutActivity.backFromPayment
                        ) {
                    FormValidator.validateDocument(getActivity(), floatPaymentPayerCPF, edtCpf);
                }
            }
        });
        rootView.findViewById(R.id.floatPaymentCardExpiration).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus
                        && !CheckoutActivity.backFromPayment
                        ) {
                    // A rejected expiry only marks the field and warns. validateForm still decides
                    // whether the form can be submitted.
                    if (FormValidator.isInvalidExpiry(edtPaymentCardExpiration.getText().toString())) {
                        floatPaymentCardExpiration.setErrorState("", 0);
                        new MessageBox(getActivity()).show(MessageBox.MessageType.WARNING,
                                getString(R.string.checkout_payment_card_expired));
                    }
                }
            }
        });

    }

    /**
     * Fills the saved-card list and wires the new-card button and the row clicks. The expired-card
     * notice has two texts: one when other cards remain and one when the expired card is the only
     * one.
     */
    private void setupCardList(ViewGroup container) {
        cardsList = (RecyclerView) rootView.findViewById(R.id.rvCreditCard);
        TextView creditCardTitle = (TextView) rootView.findViewById(R.id.txtCreditCardTitle);
        newCardButton = (TextView) rootView.findViewById(R.id.btnNewCreditCard);
        LinearLayout lilExpiredCreditCard = (LinearLayout) rootView.findViewById(R.id.lilExpiredCreditCard);
        lilExpiredCreditCard.setVisibility(presenter.shouldShowExpiredInfo() ? View.VISIBLE : View.GONE);

        if (presenter.shouldShowExpiredInfo()) {
            TextView expiredCreditCardMessage = (TextView) rootView.findViewById(R.id.expiredCreditCardMessage);
            if (wallet.cards.size() > 1) {
                expiredCreditCardMessage.setText(getString(R.string.credit_card_expired_desc_with_more_cards));
            } else {
                expiredCreditCardMessage.setText(getString(R.string.credit_card_expired_desc_no_more_cards));
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(container.getContext());
        cardsList.setLayoutManager(manager);
        cardsList.setAdapter(cardAdapter);

        if (wallet == null) {
            newCardButton.setVisibility(View.GONE);
            creditCardTitle.setVisibility(View.GONE);
        } else {
            creditCardTitle.setVisibility(View.VISIBLE);
            newCardButton.setVisibility(View.VISIBLE);
            // Saved-card mode starts on the presenter's preferred card, so validateForm checks
            // that row until the user changes it.
            selectedCardPosition = presenter.getPreferredCreditCard();
        }

        // Switches from the saved cards to the new-card form. It clears the form, deactivates
        // every row and sets selectedFlag to null and the position to -1, so buildPaymentInfo
        // reads from the form.
        newCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.lytCartsContainer).setVisibility(View.VISIBLE);

                TextView txtCheckoutPaymentDescription = (TextView) rootView.findViewById(R.id.txtCheckoutPaymentDescription);
                txtCheckoutPaymentDescription.setVisibility(View.VISIBLE);
                txtCheckoutPaymentDescription.setText(getString(R.string.checkout_payment_new_credit_card));

                newCardButton.setVisibility(View.GONE);
                clearFields();
                deactivateCardItems();

                selectedFlag = null;
                selectedCardPosition = -1;

                // A single card's installments may be cleared whole already (clearInstallments).
                if (payment != null && payment.installment != null) {
                    // Only this card's array is dropped, so in a two-card split the other card's
                    // installments survive.
                    if (firstCard) {
                        payment.installment.firstCreditCardInstallmentItemDTOs = null;
                    } else {
                        payment.installment.secondCreditCardInstallmentItemDTOs = null;
                    }
                }

                trackCardSaved();

            }
        });

        // An expired sole saved card leaves nothing to pick, so the new-card form opens at once.
        if (presenter.shouldShowExpiredInfo()) {
            if (wallet.cards.size() == 1) {
                rootView.findViewById(R.id.lytCartsContainer).setVisibility(View.VISIBLE);

                TextView txtCheckoutPaymentDescription = (TextView) rootView.findViewById(R.id.txtCheckoutPaymentDescription);
                txtCheckoutPaymentDescription.setVisibility(View.VISIBLE);
                txtCheckoutPaymentDescription.setText(getString(R.string.checkout_payment_new_credit_card));

                newCardButton.setVisibility(View.GONE);

                selectedFlag = null;
                selectedCardPosition = -1;
            }
        }

        // Runs only when a different row is chosen. It resets all rows, activates the new one and
        // clears the presenter's dialog state, then shows the value, installment and CVV fields
        // and gives their views to the presenter. It then checks the card's brand and expiry.
        cardAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(final int pos, final View v) {
                if (selectedCardPosition != pos) {
                    selectedCardPosition = pos;
                    deactivateCardItems();
                    setCardActivated(pos, true);
                    presenter.setDialogShown(false, -1);
                    rootView.findViewById(R.id.lytCartsContainer).setVisibility(View.GONE);
                    newCardButton.setVisibility(View.VISIBLE);

                    final FloatLabelLayout valueLayout = (FloatLabelLayout) v.findViewById(R.id.floatSavedCreditCardPaymentValue);
                    valueLayout.setVisibility(View.VISIBLE);
                    valueLayout.animateHintDown();

                    final FloatLabelLayout installmentLayout = (FloatLabelLayout) v.findViewById(R.id.floatSavedCreditCardInstalments);
                    installmentLayout.setVisibility(View.VISIBLE);
                    presenter.setFloatLabelLayoutForInstallments(installmentLayout);
                    installmentLayout.animateHintDown();
                    installmentLayout.setOnClickListener(installmentsClickListener);

                    v.findViewById(R.id.lilSavedCreditCard).setVisibility(View.VISIBLE);
                    EditText edtPaymentValue = (EditText) v.findViewById(R.id.edtSavedCreditCardPaymentValue);
                    // Shows this fragment's amount, converted from cents to reais, in the row's
                    // value field.
                    edtPaymentValue.setText(String.format(Locale.getDefault(), "", AppUtils.centsToReais(amount)));
                    valueLayout.animateHintUp(true);

                    EditText edtInstallment = (EditText) v.findViewById(R.id.edtSavedCreditCardInstalments);
                    edtInstallment.setText("");
                    presenter.setEdtTextForInstallments(edtInstallment);
                    edtInstallment.setOnClickListener(installmentsClickListener);

                    EditText edtPaymentCardCode = (EditText) v.findViewById(R.id.edtSavedCreditCardPaymentCardCode);
                    edtPaymentCardCode.setText("");

                    // The card comes from the adapter's wallet, so the index must match the
                    // adapter's list.
                    selectedCard = cardAdapter.getWallet().cards.get(pos);
                    String mask = selectedCard.mask;
                    selectedFlag = presenter.identifyFlag(mask);
                    presenter.setSelectedCreditCard(selectedCard);

                    TextView tvCET = (TextView) v.findViewById(R.id.tvSavedCreditCardCET);
                    presenter.setTextViewCET(tvCET);

                    // A mask with no known brand hides the row's inputs and shows an error. A null
                    // brand reaches neither branch.
                    if (selectedFlag == Payment.CreditCard.NONE) {
                        installmentLayout.setVisibility(View.GONE);
                        valueLayout.setVisibility(View.GONE);
                        v.findViewById(R.id.lilSavedCreditCard).setVisibility(View.GONE);
                        showCardError(getString(R.string.checkout_payment_invalid_credit_card));
                    } else if (selectedFlag != null) {
                        // An expired saved card is refused: its inputs are hidden, the row is
                        // deactivated and the fragment goes back to position -1.
                        if (selectedCard.expired) {
                            installmentLayout.setVisibility(View.GONE);
                            v.findViewById(R.id.lilSavedCreditCard).setVisibility(View.GONE);
                            valueLayout.setVisibility(View.GONE);
                            showCardError(getString(R.string.checkout_payment_invalid_credit_card));
                            setCardActivated(pos, false);
                            selectedCardPosition = -1;
                        }
                    }
                }
            }
        });
    }


    /**
     * Both counts are parsed from strings. For example, total "2" and maxCards "3" allow another
     * card, and "3" and "3" do not. A non-numeric value throws NumberFormatException.
     */
    private boolean canAddCard() {
        int walletCards = Integer.parseInt(wallet.total);
        int maxCards = Integer.parseInt(wallet.maxCards);
        return walletCards < maxCards;
    }


    /**
     * Checks the supported ABIs in order. At the first one matching an accepted name such as
     * armeabi-v7a, card.io decides whether the camera can read cards. It returns false when no ABI
     * matches.
     */
    @SuppressLint("Deprecation")
    public boolean canScanCard() {
        boolean canScan = false;

        for (String abi : Build.SUPPORTED_ABIS) {
            String clean = abi.trim().toLowerCase(Locale.US);
            if ("".equals(clean) || "armeabi-v7a".equals(clean)) {
                canScan = CardIOActivity.canReadCardWithCamera();
                break;
            }
        }
        return canScan;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come before register because eventBus is the injected field.
        WalmartApp.getInstance().getAppComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    public void onDetach() {
        // Matches the register in onAttach, so a detached fragment receives no more bus events.
        eventBus.unregister(this);
        super.onDetach();
    }

    /**
     * Opens card.io requiring expiry and CVV, with manual entry and the confirmation screen
     * suppressed. The activity starts it, so the result goes to the activity rather than to this
     * fragment. Posting ToggleState with false follows a successful start, and any exception shows
     * the reader error instead.
     */
    private void startCardScanner() {
        try {
            if (getActivity() != null) {
                Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
                scanIntent.putExtra("io.card.payment.requireExpiry", true);
                scanIntent.putExtra("io.card.payment.requireCVV", true);
                scanIntent.putExtra("io.card.payment.hideLogo", true);
                scanIntent.putExtra("io.card.payment.suppressManual", true);
                scanIntent.putExtra("io.card.payment.suppressConfirmation", true);
                scanIntent.putExtra("io.card.payment.languageOrLocale", "");
                scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
                getActivity().startActivityForResult(scanIntent
                        , (firstCard ? 120 : 121));
                eventBus.post(new ToggleState(firstCard, false));
            }
        } catch (Exception e) {
            showCardReaderError();
        }
    }

    /**
     * Starts the scanner right away if the camera is allowed. Otherwise it asks for the permission
     * with request code 1, which onCameraPermission checks.
     */
    @OnClick(R.id.btnCardIo)
    public void checkCameraPermission() {
        try {
            if (getActivity() != null) {
                if (presenter.hasCameraPermission(getContext())) {
                    startCardScanner();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, 1);
                }
            }
        } catch (Exception e) {
            showCardReaderError();
        }
    }

    /**
     * Posts ToggleState with true and toasts only while a context exists. It then hides the scan
     * button for this view, which needs rootView to be created.
     */
    public void showCardReaderError() {
        eventBus.post(new ToggleState(firstCard, true));
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.unable_open_card_reader), Toast.LENGTH_LONG).show();
        }
        rootView.findViewById(R.id.btnCardIo).setVisibility(View.GONE);
    }

    /**
     * Called before onCreate, this only stores the payment because presenter is still null. Later
     * calls refresh the presenter and reopen the saved-card installments dialog when the presenter
     * recorded it as wanted.
     */
    public void setPayment(Payment payment) {
        this.payment = payment;
        if (presenter != null) {
            presenter.updateInstallmentsData(payment);
            if (presenter.isShownDialog()) {
                presenter.showInstallmentsSavedCreditCardDialog(0, firstCard);
            }
        }
    }

    /**
     * Stores the new cents amount and passes it to the presenter. With a saved card chosen, its
     * row shows the new value. In single-card mode the chosen installment is also cleared, because
     * it was priced for the old amount. In form mode, a pending installment tap opens the dialog
     * now.
     */
    public void updateAmount(int amount) {
        this.amount = amount;
        if (presenter != null) {
            presenter.updateCreditCardAmount(amount);

            if (selectedCardPosition != -1) {
                if (cardsList != null && cardsList.getChildAt(selectedCardPosition) != null) {
                    EditText edtPaymentValue = (EditText) cardsList.getChildAt(selectedCardPosition).findViewById(R.id.edtSavedCreditCardPaymentValue);
                    edtPaymentValue.setText(String.format(Locale.getDefault(), "", AppUtils.centsToReais(amount)));
                    if (!twoCards) {
                        ((EditText) cardsList.getChildAt(selectedCardPosition).findViewById(R.id.edtSavedCreditCardInstalments)).setText("");
                        ((FloatLabelLayout) cardsList.getChildAt(selectedCardPosition).findViewById(R.id.floatSavedCreditCardInstalments)).animateHintDown();
                    }
                }
            } else if (pendingInstallments) {
                showInstallments();
                pendingInstallments = false;
            }
        }
    }

    /**
     * Starts with the NONE brand's mask. Each time the mask is applied, the text is matched to a
     * brand, and a non-null result swaps in that brand's short and long masks and its icon.
     */
    public MaskUtils.MaskTextWatcher createCardNumberWatcher(EditText editText) {
        final MaskUtils.MaskListener listener = new MaskUtils.MaskListener() {
            @Override
            public void onMaskApplied(Editable s) {
                Payment.CreditCard creditCard = presenter.identifyFlag(s.toString());
                if (creditCard != null && cardMaskWatcher != null) {
                    selectedFlag = creditCard;
                    cardMaskWatcher.mask = creditCard.mask;
                    cardMaskWatcher.longMask = creditCard.alternateMask;
                    updateCardFlag(selectedFlag);
                }
            }
        };

        return new MaskUtils.MaskTextWatcher(Payment.CreditCard.NONE.mask, null, editText, listener);
    }

    /**
     * Empties the card fields and installment state only when no brand is known, and then shows
     * the NONE icon.
     */
    private void clearCardIfNoFlag() {
        if (selectedFlag == null || selectedFlag == Payment.CreditCard.NONE) {
            updateCardFlag(Payment.CreditCard.NONE);
            edtSecurity.setText("");
            edtCard.setText("");
            edtPaymentCardExpiration.setText("");
            edtCardInstalments.setText("");
            installmentIndex = -1;
            selectedInstallments = 0;
        }
    }

    /**
     * Only in two-card mode, where the title names which card this is, using text from the
     * presenter.
     */
    private void updateCardTitle() {
        if (twoCards) {
            TextView txtCreditCardTitle = (TextView) rootView.findViewById(R.id.txtCreditCardTitle);
            txtCreditCardTitle.setVisibility(twoCards ? View.VISIBLE : View.GONE);
            txtCreditCardTitle.setText(presenter.getPaymentDescription(firstCard));
        }
    }

    /**
     * While the card number field has focus, the tap only moves focus to the CVV field. Otherwise,
     * if installments exist or digits were typed, the old installments are dropped, the number is
     * checked and pendingInstallments waits for updateAmount. With neither, the user is asked to
     * enter a card.
     */
    @OnClick(R.id.floatCardInstalments)
    public void onInstalmentsClick() {
        if (!isCardNumberFocused()) {
            Installment.CreditInstallment[] creditCardInstallments = payment != null && payment.installment != null
                    ? firstCard
                    ? payment.installment.firstCreditCardInstallmentItemDTOs
                    : payment.installment.secondCreditCardInstallmentItemDTOs
                    : null;
            if ((payment != null && payment.installment != null && creditCardInstallments != null)
                    || (edtCard != null && edtCard.getText().length() > 0)) {
                clearInstallments();
                checkCardNumber();
                pendingInstallments = true;
            } else {
                pendingInstallments = false;
                presenter.showInputCreditCardMessage(getActivity(), getString(R.string.checkout_payment_input_credit_card));
            }
            edtCardInstalments.clearFocus();
            floatCardInstalments.clearFocus();
        }
    }


    /**
     * Needs payment and payment.installment to be non-null, since both are dereferenced. A missing
     * array for this card sends focus to the number field instead. Screens with density below 0.8
     * use the short interest strings. The dialog opens only when the array has at least one
     * element.
     */
    public void showInstallments() {
        Installment.CreditInstallment[] creditCardInstallments = firstCard
                ? payment.installment.firstCreditCardInstallmentItemDTOs
                : payment.installment.secondCreditCardInstallmentItemDTOs;

        List<String> installmentsTitles = new ArrayList<>();
        if (creditCardInstallments == null) {
            if (edtCard != null) {
                edtCard.requestFocus();
            }
        } else {
            for (Installment.CreditInstallment c : creditCardInstallments) {
                int installmentResource = R.string.checkout_payment_credit_card_instalment_item;

                float density = getResources().getDisplayMetrics().density;
                String withInterestOrNot;
                String installmentFormatted = c.formattedValuePerInstallment;
                if (density < 0.8) {
                    withInterestOrNot = c.rate == 0
                            ? getActivity().getString(R.string.no_interest_small)
                            : getActivity().getString(R.string.with_interest_small
                            , FormValidator.formatCurrency(c.rate)
                            , FormValidator.formatCurrency(c.priceWithRate));
                    installmentResource = R.string.checkout_payment_credit_card_instalment_item_small;
                } else {
                    withInterestOrNot = c.rate == 0 ? getActivity().getString(R.string.no_interest)
                            : getActivity().getString(R.string.with_interest
                            , FormValidator.formatCurrency(c.rate)
                            , FormValidator.formatCurrency(c.priceWithRate));
                }
                installmentsTitles.add(getActivity().getString(installmentResource
                        , c.installmentAmount
                        , ""
                        , installmentFormatted.trim()
                        , withInterestOrNot.trim()));
            }

            if (installmentsTitles.size() > 0) {
                showInstallmentDialog(creditCardInstallments, installmentIndex < 0 ? 0 : installmentIndex);
            }
        }
    }

    /**
     * In two-card mode the amount shown is recomputed from the cart. For a total of 10000 with
     * 1500 in services, the first card gets 8500 cents and the second 1500. This overwrites the
     * amount field that buildPaymentInfo later sends as value.
     */
    public void showInstallmentDialog(Installment.CreditInstallment[] creditCardInstallments, int selectedIndex) {
        installmentsDialog = new InstallmentsDialog(getActivity(), R.style.BorderlessDialogBackgroundBlue);
        InstallmentsDialog.InstallmentsDialogListener listener;

        listener = new InstallmentsDialog.InstallmentsDialogListener() {

            @Override
            public void onContinueClickListener(int selectedInstallment) {
                // The option is read from payment when Continue is pressed, so it reflects the
                // latest installment data. If that data is gone, the state is cleared and the user
                // is asked to enter the card again.
                if (payment != null && payment.installment != null) {
                    installmentIndex = selectedInstallment;
                    Installment.CreditInstallment[] creditCardInstallments = firstCard
                            ? payment.installment.firstCreditCardInstallmentItemDTOs
                            : payment.installment.secondCreditCardInstallmentItemDTOs;

                    Installment.CreditInstallment selectedCreditInstallment = creditCardInstallments[selectedInstallment];
                    selectInstallment(selectedCreditInstallment);
                    dismissInstallmentDialog();
                } else {
                    clearInstallments();
                    presenter.showInputCreditCardMessage(getActivity(), getString(R.string.checkout_payment_input_credit_card));
                }
            }

            @Override
            public void onCancelClickListener() {
                dismissInstallmentDialog();
            }

        };

        if (twoCards) {
            if (firstCard) {
                amount = payment.cart.amounts.totalAmount - payment.cart.amounts.servicesAmount;
            } else {
                amount = payment.cart.amounts.servicesAmount;
            }
        }

        InstallmentsAdapter adapter = new InstallmentsAdapter(creditCardInstallments, null
                , installmentsDialog, selectedIndex, AppUtils.centsToReais(amount));
        installmentsDialog.setAdapter(adapter);
        installmentsDialog.setListener(listener);
        installmentsDialog.show();
    }

    /**
     * Moving focus to the CVV field makes the number field lose focus, and the caller skips the
     * installment tap this time.
     */
    private boolean isCardNumberFocused() {
        boolean isFocused = edtCard.hasFocus();
        if (isFocused) {
            edtSecurity.requestFocus();
        }
        return isFocused;
    }

    private void dismissInstallmentDialog() {
        if (installmentsDialog != null) {
            installmentsDialog.dismiss();
            installmentsDialog = null;
        }
    }

    /**
     * Records the option's count, shows its text and raises the label. A positive rate picks the
     * with-interest string; for example, 3 installments with a positive rate show the count, the
     * value and the rate.
     */
    public void selectInstallment(Installment.CreditInstallment c) {
        installmentValue = c.formattedValuePerInstallment;
        String value = getString(R.string.brl_currency) + FormValidator.formatCurrency(c.valuePerInstallment);
        String result;

        if (c.rate > 0) {
            result = getString(R.string.installment_with_interest, c.installmentAmount
                    , value, FormValidator.formatCurrency(c.rate));
        } else {
            result = getString(R.string.installment_no_interest, c.installmentAmount, value);
        }

        selectedInstallments = c.installmentAmount;
        edtCardInstalments.setText(result);
        floatCardInstalments.animateHintUp(true);
        updateRateMessage(c);

    }

    /**
     * The message shows only when the option has a positive rate and this card's maximum CET is
     * positive. In every other case the view is hidden.
     */
    private void updateRateMessage(Installment.CreditInstallment c) {
        String message = null;
        if (payment != null && payment.installment != null && c.rate > 0) {
            double creditEffectiveCost = firstCard
                    ? payment.installment.firstCreditCardMaxCET
                    : payment.installment.secondCreditCardMaxCET;
            if (creditEffectiveCost > 0) {
                message = getString(R.string.product_payment_card_interest_message
                        , FormValidator.formatCurrency(c.rate)
                        , FormValidator.formatCurrency(creditEffectiveCost));
                mTxtRateMessage.setText(message);
            }
        }
        mTxtRateMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Drops installments and the brand. The text fields are cleared only when the views are bound,
     * which lilPaymentInfo being non-null shows.
     */
    public void resetCardForm() {
        clearInstallments();
        if (lilPaymentInfo != null) {
            edtCard.setText("");
            updateCardFlag(Payment.CreditCard.NONE);
            edtSecurity.setText("");
        }

        selectedFlag = null;
    }

    /**
     * Only in form mode. A non-empty number that passes validation for its brand asks the parent
     * for installments and shows the brand icon.
     */
    public void checkCardNumber() {
        if (selectedCardPosition == -1) {

            String cardNumber = edtCard.getText().toString();
            selectedFlag = presenter.identifyFlag(cardNumber);
            if (!cardNumber.isEmpty() && FormValidator.validateCardNumber(getActivity()
                    , floatPaymentNumber, edtCard, selectedFlag)) {
                parentListener.sendPayment();
                updateCardFlag(selectedFlag);
            }
        }
    }

    /**
     * In two-card mode only this card's array is dropped, but a single-card payment loses its
     * whole installment object. Local selection, text and rate message are reset. The presenter
     * gets the changed payment, and a chosen saved card's CET is hidden and its selection unset.
     */
    public void clearInstallments() {
        if (installmentsDialog != null) {
            installmentsDialog.dismiss();
            installmentsDialog = null;
        }

        if (payment != null) {
            if (twoCards) {
                if (firstCard) {
                    payment.installment.firstCreditCardInstallmentItemDTOs = null;
                } else {
                    payment.installment.secondCreditCardInstallmentItemDTOs = null;
                }
            } else {
                payment.installment = null;
            }
        }

        installmentIndex = -1;
        selectedInstallments = 0;
        installmentValue = "0";
        if (edtCardInstalments != null) {
            edtCardInstalments.setText("");
            floatCardInstalments.animateHintDown();
        }
        if (mTxtRateMessage != null) {
            mTxtRateMessage.setVisibility(View.GONE);
        }

        presenter.updateInstallmentsData(payment);

        if (selectedCardPosition != -1 && cardsList.getChildAt(selectedCardPosition) != null) {
            ((TextView) cardsList.getChildAt(selectedCardPosition).findViewById(R.id.tvSavedCreditCardCET))
                    .setVisibility(View.GONE);
            presenter.unsetInstallments();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, which is shown in a warning box with
     * focus moved. pluralArgument is 0 for a single card and 1 or 2 for the first or second, and
     * selects the plural wording.
     */
    public boolean validateForm() {
        boolean valid = false;
        String message = null;
        View focus = null;
        Calendar today = Calendar.getInstance();
        int pluralArgument = 0;

        if (twoCards) {
            if (firstCard) {
                pluralArgument = 1;
            } else {
                pluralArgument = 2;
            }
        }
        // Saved-card mode needs an installment from the presenter, a row on screen and a CVV typed
        // in that row.
        if (selectedCardPosition != -1) {
            final View cardInfoView = cardsList.getChildAt(selectedCardPosition);

            if (!presenter.hasSelectedInstallment() || cardInfoView == null) {
                message = getString(R.string.credit_card_installment_empty);
                focus = rootView;
            } else {
                EditText edtSavedCreditCardPaymentCardCode = (EditText) cardInfoView.findViewById(R.id.edtSavedCreditCardPaymentCardCode);
                if (edtSavedCreditCardPaymentCardCode.getText().length() <= 0) {
                    message = getString(R.string.credit_card_cvv_empty);
                    focus = rootView;
                }
            }
        } else if (rootView.findViewById(R.id.btnNewCreditCard).getVisibility() == View.VISIBLE) {
            message = getString(R.string.checkout_payment_empty_fields);
            focus = rootView;
        } else if (edtCard.getText().toString().isEmpty()) {
            message = getString(R.string.credit_card_number_empty);
            focus = rootView;
        } else if (edtName.getText().toString().isEmpty()) {
            message = getString(R.string.credit_card_owner_name_empty);
            focus = rootView;
        } else if (edtPaymentCardExpiration.getText().toString().isEmpty()) {
            message = getString(R.string.credit_card_date_empty);
            focus = rootView;
        } else if (edtSecurity.getText().toString().isEmpty()) {
            message = getString(R.string.credit_card_cvv_empty);
            focus = rootView;
        } else if (edtSecurity.getText().toString().length() < 3) {
            message = pluralArgument == 0
                    ? getString(R.string.checkout_payment_invalid_security_code)
                    : getResources().getQuantityString(R.plurals.checkout_payment_invalid_security_code, pluralArgument);
            focus = edtSecurity;
        } else if (edtCardInstalments.getText().toString().isEmpty()) {
            message = getString(R.string.credit_card_installment_empty);
            focus = rootView;
        } else if (edtCpf.getText().toString().isEmpty()) {
            message = getString(R.string.credit_card_document_empty);
            focus = rootView;
        } else if (FormValidator.validateDocument(getActivity(), floatPaymentPayerCPF, edtCpf) != null) {
            message = pluralArgument == 0
                    ? getString(R.string.checkout_payment_invalid_cpf_cnpj)
                    : getResources().getQuantityString(R.plurals.checkout_payment_invalid_cpf_cnpj, pluralArgument);
            focus = edtCpf;
        } else if (!FormValidator.validateCardNumber(getActivity()
                , floatPaymentNumber
                , edtCard
                , selectedFlag)) {
            message = pluralArgument == 0
                    ? getString(R.string.checkout_payment_invalid_credit_card_for_flag)
                    : getResources().getQuantityString(R.plurals.checkout_payment_invalid_credit_card_for_flag, pluralArgument);
            focus = edtCard;
        } else if (edtPaymentCardExpiration.getText().toString().length() >= 5
                && (Integer.parseInt(edtPaymentCardExpiration.getText().toString().split("/")[1].trim()) + 2000 != today.get(Calendar.YEAR)
                || Integer.parseInt(edtPaymentCardExpiration.getText().toString().split("/")[0].trim()) >= today.get(Calendar.MONTH) + 1)) {
            if (edtPaymentCardExpiration.getText().toString().length() >= 5
                    && Integer.parseInt(edtPaymentCardExpiration.getText().toString().split("/")[1].trim()) + 2000 >= today.get(Calendar.YEAR)) {
                message = null;
                focus = null;
            } else {
                message = pluralArgument == 0
                        ? getString(R.string.checkout_payment_invalid_date)
                        : getResources().getQuantityString(R.plurals.checkout_payment_invalid_date, pluralArgument);
                focus = edtPaymentCardExpiration;
            }
        } else {
            message = pluralArgument == 0
                    ? getString(R.string.checkout_payment_invalid_date)
                    : getResources().getQuantityString(R.plurals.checkout_payment_invalid_date, pluralArgument);
            focus = edtPaymentCardExpiration;
        }

        if (message == null) {
            valid = true;
        } else {
            new MessageBox(getActivity()).show(MessageBox.MessageType.WARNING, message);
            if (focus != null) {
                focus.requestFocus();
            }
        }

        return valid;
    }

    /**
     * Returns null unless validation passes and a brand is known. Form mode strips formatting from
     * the number and document, adds 2000 to the two-digit year and reads the rates at
     * installmentIndex. Saved-card mode takes number, holder, expiry, document, id and last four
     * digits from the chosen card, the CVV from its row and the installment from the presenter.
     */
    public PaymentConfirmation.PaymentInfo buildPaymentInfo() {
        PaymentConfirmation.PaymentInfo paymentInfo = null;
        if (validateForm() && selectedFlag != null) {
            if (selectedCardPosition == -1) {
                paymentInfo = new PaymentConfirmation.PaymentInfo();
                paymentInfo.paymentTypeId = String.valueOf(selectedFlag.id);
                paymentInfo.paymentTypeName = selectedFlag.name();
                paymentInfo.creditCardNumber = MaskUtils.stripFormatting(edtCard.getText().toString());
                paymentInfo.cardHolder = edtName.getText().toString();
                paymentInfo.cvv2 = edtSecurity.getText().toString();

                String[] expiration = edtPaymentCardExpiration.getText().toString().split("/");
                paymentInfo.expirationMonth = Integer.parseInt(expiration[0]);
                paymentInfo.expirationYear = Integer.parseInt(expiration[1]) + 2000;
                paymentInfo.installmentsNumber = Integer.toString(selectedInstallments);
                paymentInfo.flagId = selectedFlag.flag_id;
                paymentInfo.appInstallmentsValue = installmentValue;
                paymentInfo.value = amount;
                paymentInfo.document = MaskUtils.stripFormatting(edtCpf.getText().toString());

                if (payment != null && payment.installment != null) {
                    Installment.CreditInstallment[] creditCardInstallments = firstCard
                            ? payment.installment.firstCreditCardInstallmentItemDTOs
                            : payment.installment.secondCreditCardInstallmentItemDTOs;

                    // Both modes send this card's maximum CET as the annual rate and read the
                    // monthly rate and total with interest from the chosen option.
                    paymentInfo.anualRate = firstCard
                            ? payment.installment.firstCreditCardMaxCET
                            : payment.installment.secondCreditCardMaxCET;
                    if (creditCardInstallments != null) {
                        paymentInfo.monthRate = firstCard
                                ? creditCardInstallments[installmentIndex].rate
                                : creditCardInstallments[installmentIndex].rate;
                        paymentInfo.totalValueWithRateInterest = firstCard
                                ? creditCardInstallments[installmentIndex].priceWithRate
                                : creditCardInstallments[installmentIndex].priceWithRate;
                    }
                }

                // Records the analytics event only when the user asked to save the new card.
                paymentInfo.allowSaveCard = cbxSaveCardPayment.isChecked();

                if (paymentInfo.allowSaveCard) {
                    AnalyticsTracker.getInstance().trackCardSaved(getContext());
                }
            } else {

                paymentInfo = new PaymentConfirmation.PaymentInfo();
                paymentInfo.paymentTypeId = String.valueOf(selectedFlag.id);
                paymentInfo.paymentTypeName = selectedFlag.name();
                paymentInfo.creditCardNumber = MaskUtils.stripFormatting(selectedCard.fakeCardNumber);
                paymentInfo.cardHolder = selectedCard.holder.name;
                final View cardInfoView = cardsList.getChildAt(selectedCardPosition);
                EditText edtSavedCreditCardPaymentCardCode = (EditText) cardInfoView.findViewById(R.id.edtSavedCreditCardPaymentCardCode);
                paymentInfo.cvv2 = edtSavedCreditCardPaymentCardCode.getText().toString();

                String[] expiration = selectedCard.expirationDate.split("/");
                paymentInfo.expirationMonth = Integer.parseInt(expiration[0]);
                // The saved card's year is used as stored, with no 2000 added as in form mode.
                paymentInfo.expirationYear = Integer.parseInt(expiration[1]);
                paymentInfo.installmentsNumber = Integer.toString(presenter.getSelectedInstallment());
                paymentInfo.flagId = selectedFlag.flag_id;
                paymentInfo.appInstallmentsValue = presenter.getSelectedInstallmentValue();
                paymentInfo.value = amount;
                paymentInfo.document = MaskUtils.stripFormatting(selectedCard.holder.document);
                paymentInfo.creditCardId = selectedCard.id;
                paymentInfo.lastFourDigits = selectedCard.last4;

                if (payment != null && payment.installment != null) {
                    Installment.CreditInstallment[] creditCardInstallments = firstCard
                            ? payment.installment.firstCreditCardInstallmentItemDTOs
                            : payment.installment.secondCreditCardInstallmentItemDTOs;

                    paymentInfo.anualRate = firstCard
                            ? payment.installment.firstCreditCardMaxCET
                            : payment.installment.secondCreditCardMaxCET;
                    if (creditCardInstallments != null) {
                        paymentInfo.monthRate = firstCard
                                ? creditCardInstallments[presenter.getSelectedInstallmentIndex()].rate
                                : creditCardInstallments[presenter.getSelectedInstallmentIndex()].rate;
                        paymentInfo.totalValueWithRateInterest = firstCard
                                ? creditCardInstallments[presenter.getSelectedInstallmentIndex()].priceWithRate
                                : creditCardInstallments[presenter.getSelectedInstallmentIndex()].priceWithRate;
                    }
                }
            }
        }

        return paymentInfo;
    }


    /**
     * Returns null for both NONE and null, so callers see a single "no brand" case.
     */
    public String getFlagName() {
        return (selectedFlag != null && selectedFlag != Payment.CreditCard.NONE) ? selectedFlag.name() : null;
    }

    /**
     * Returns -1 for both NONE and null.
     */
    public int getFlagId() {
        return (selectedFlag != null && selectedFlag != Payment.CreditCard.NONE) ? selectedFlag.id : -1;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Takes the chosen saved card's mask or the typed number, and lets the presenter derive the
     * BIN from it.
     */
    public String getBin() {
        String card = selectedCardPosition != -1
                ? wallet.cards.get(selectedCardPosition).mask
                : edtCard.getText().toString();

        return presenter.getBin(card);
    }

    /**
     * Fills the form from a scan when the number matches a brand. It drops old installments,
     * validates the number and fills expiry only when month and year are both positive, and the
     * CVV only when present. It then asks the parent for installments. An unknown number shows an
     * error instead.
     */
    public void fillScannedCard(String cardNumber, int month, int year, String cvv) {
        Payment.CreditCard creditCard = presenter.identifyFlag(cardNumber);
        if (creditCard != null && creditCard != Payment.CreditCard.NONE) {
            clearInstallments();
            edtCard.setText(cardNumber);
            floatPaymentNumber.animateHintUp(true);
            selectedFlag = presenter.identifyFlag(cardNumber.trim());
            mTxtRateMessage.setVisibility(View.GONE);
            if (selectedFlag == Payment.CreditCard.NONE) {
                showCardError(getString(R.string.checkout_payment_invalid_credit_card));
            } else if (!cardNumber.trim().isEmpty() && FormValidator.validateCardNumber(getActivity()
                    , floatPaymentNumber, edtCard, selectedFlag)) {
                updateCardFlag(selectedFlag);

                if (month > 0 && year > 0) {
                    edtPaymentCardExpiration.setText(String.format("", month, year));
                    floatPaymentCardExpiration.animateHintUp(true);
                }

                if (cvv != null) {
                    edtSecurity.setText(cvv);
                    floatSecurity.animateHintUp(true);
                }

                parentListener.sendPayment();
            }
        } else {
            new MessageBox(getActivity())
                    .show(MessageBox.MessageType.ERROR
                            , getString(R.string.checkout_payment_unable_recognize_card));
        }
    }

    /**
     * The brand icon is shown only when the brand has a non-zero checkout image; otherwise it is
     * hidden with a transparent image.
     */
    private void updateCardFlag(Payment.CreditCard creditCard) {
        showCardError(null);
        imgCardFlag.setVisibility(creditCard.flag_checkout_id != 0 ? View.VISIBLE : View.GONE);
        imgCardFlag.setImageResource(creditCard.flag_checkout_id != 0 ?
                creditCard.flag_checkout_id : android.R.color.transparent);
    }

    /**
     * A null message does nothing. Otherwise it marks the number field and shows the message
     * through the presenter.
     */
    private void showCardError(String message) {
        if (message != null) {
            floatPaymentNumber.setErrorState("", 0);
            presenter.showInputCreditCardMessage(getActivity(), message);
        }
    }

    /**
     * With a wallet, a saved-card payment is tracked each time the fragment resumes. The default
     * card's brand is taken only while the preferred card is not expired; otherwise the expired
     * event is tracked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wallet != null) {
            trackSavedCardPayment();
            if (!presenter.isPreferredCreditCardExpired()) {
                selectedFlag = findDefaultCard(cardAdapter, selectedFlag);

            } else {
                trackExpiredCardPayment();
            }
        }
    }

    /**
     * Uses pos as a child index of the list.
     */
    private void setCardActivated(int pos, boolean activated) {
        if (cardsList != null) {
            cardsList.getChildAt(pos).findViewById(R.id.relPaymentCreditCard).setActivated(activated);
        }
    }

    /**
     * Walks every adapter item by child index, turning off the highlight and hiding the value,
     * installment, CVV and CET views.
     */
    private void deactivateCardItems() {
        if (cardsList != null) {
            for (int i = 0; i < cardsList.getAdapter().getItemCount(); i++) {
                cardsList.getChildAt(i).findViewById(R.id.relPaymentCreditCard).setActivated(false);
                cardsList.getChildAt(i).findViewById(R.id.floatSavedCreditCardPaymentValue).setVisibility(View.GONE);
                cardsList.getChildAt(i).findViewById(R.id.floatSavedCreditCardInstalments).setVisibility(View.GONE);
                cardsList.getChildAt(i).findViewById(R.id.lilSavedCreditCard).setVisibility(View.GONE);
                cardsList.getChildAt(i).findViewById(R.id.tvSavedCreditCardCET).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the given brand unless it is null or NONE. In that case the first wallet card marked
     * default supplies the brand and becomes the presenter's card. With no default card, the input
     * is returned.
     */
    private Payment.CreditCard findDefaultCard(CreditCardAdapter cardAdapter, Payment.CreditCard creditCard) {
        Payment.CreditCard card = creditCard;

        for (int i = 0; i < wallet.cards.size(); i++) {
            if (wallet.cards.get(i).defaultCard) {
                if (creditCard == null || creditCard == Payment.CreditCard.NONE) {
                    card = presenter.identifyFlag(cardAdapter.getWallet().cards.get(i).mask);
                    presenter.setSelectedCreditCard(cardAdapter.getWallet().cards.get(i));
                    break;
                }
            }
        }

        return card;
    }

    /**
     * Sends the card-saved event with a counter of 1. Nothing is sent while the tracker instance
     * is null.
     */
    private void trackCardSaved() {
        Map<String, Object> eventProperties;
        eventProperties = new HashMap<>();
        eventProperties.put(getString(R.string.key_screen_save_credit_card), 1);
        if (AnalyticsTracker.getInstance() != null) {
            AnalyticsTracker.getInstance().trackEvent(getString(R.string.tag_card_saved), eventProperties);
        }
    }

    /**
     * Records a checkout with a saved card, guarded by the same null check on the tracker.
     */
    private void trackSavedCardPayment() {
        Map<String, Object> eventProperties;
        eventProperties = new HashMap<>();
        eventProperties.put(getString(R.string.key_checkout_payment_with_saved_creditcard), 1);
        if (AnalyticsTracker.getInstance() != null) {
            AnalyticsTracker.getInstance().trackEvent("", eventProperties);
        }
    }

    /**
     * Records a checkout where the preferred saved card is expired.
     */
    private void trackExpiredCardPayment() {
        Map<String, Object> eventProperties;
        eventProperties = new HashMap<>();
        eventProperties.put(getString(R.string.key_checkout_payment_with_saved_creditcard_expired), 1);
        if (AnalyticsTracker.getInstance() != null) {
            AnalyticsTracker.getInstance().trackEvent("", eventProperties);
        }
    }
}
