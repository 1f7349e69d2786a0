/*
 * Builds the product exchange and return form as a custom view. It inflates the layout and wires
 * picker-style fields, then leaves every decision to an ExchangeFormPresenter, which calls back
 * into the ContactFormView methods here to fill in, reveal or hide sections. Order and delivery
 * choices open separate activities through the host ContactFormActivity. Reason, bank and dynamic
 * field choices use that activity's options dialog and pass the chosen index back to the
 * presenter. Dynamic trade fields are kept by type so errors can be marked later, and products
 * picked in a horizontal list are mirrored as text rows.
 */
package br.com.miroro.ui.contactform;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.ContactFormTradeData;
import br.com.miroro.data.contact.SimpleDelivery;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.data.contact.SimpleProduct;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.data.contact.Subject;
import br.com.miroro.data.contact_form.Customer;
import br.com.miroro.data.contact_form.RefundPayment;
import br.com.miroro.model.ApiResult;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.contactform.delivery_select.DeliverySelectActivity;
import br.com.miroro.ui.contactform.order_select.OrderSelectActivity;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.ResourceIcons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Every cast of getContext() below assumes the view was created with a ContactFormActivity; any
 * other Context fails with a ClassCastException on first use.
 */
public class ExchangeFormView extends FrameLayout implements ProductAdapter.ProductSelectionListener,
        ExchangeFormPresenter.ContactFormView {

    /**
     * Assigned only at the end of the constructor. Code reached from resetViews() runs before that
     * assignment and sees null, which is why some callbacks check for null.
     */
    private final ExchangeFormPresenter presenter;

    private FloatLabelView orderField;
    private FloatLabelView deliveryField;
    private LinearLayout fieldsContainer;
    private FloatLabelView bankField;
    private FloatLabelLayout agencyField;
    private FloatLabelLayout accountField;
    private FloatLabelView reasonField;
    private TextView orderCancelText;
    private View fieldMargin;
    private View deliveriesContainer;
    private TextView accountMessage;
    private CheckedTextView noBankAccountCheck;
    private TextView documentText;

    private LinearLayout selectedProductsContainer;
    private EditText messageInput;
    private View sendButton;
    private RecyclerView productRecycler;
    private View productLabel;
    private View selectedProductsLabel;
    private TextView messageHeader;
    private TextView messageSize;
    private TextView creditCardInformation;
    private TextView creditCardTitle1;
    private TextView creditCardTitle2;
    private TextView creditCardOwner1;
    private TextView creditCardOwner2;
    private ImageView creditCardImage1;
    private ImageView creditCardImage2;
    private RelativeLayout firstCard;
    private RelativeLayout secondCard;

    /**
     * Kept in the same order as the rows in selectedProductsContainer, so a product's list index
     * is also its child index in that container.
     */
    private List<SimpleProduct> selectedProducts;
    private String[] reasonNames;
    private String[] bankNames;
    /**
     * Dynamic form fields keyed by field type. It is created lazily on the first
     * showPaymentMethods call, and a second field with the same type replaces the first.
     */
    private Map<String, FloatLabelView> fieldViews;

    /**
     * Field and separator pairs for the PACKAGE, STATE and REFUND dynamic fields. They stay null
     * until showPaymentMethods meets that type, and the show methods below skip work while they
     * are null.
     */
    private FieldPair packageFieldPair;
    private FieldPair stateFieldPair;
    private FieldPair refundFieldPair;
    private Customer customer;


    /**
     * The listeners are set up before the presenter exists. This works only because each listener
     * reads presenter when it is clicked, not when it is created.
     */
    public ExchangeFormView(final Context context,
                            final Solicitation solicitation,
                            final List<SimpleOrder> orders,
                            final List<Subject> subjects,
                            final List<Bank> banks) {
        super(context);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.view_contact_form_trade, this);

        bindViews();

        // In the layout editor only the views are bound. No listeners are set and the form is not
        // reset there.
        if (!isInEditMode()) {
            resetViews();
            setupOrderClick();
            setupDeliveryClick();
            setupReasonClick();
            setupBankClick();
            setupSendClick();
            setupNoBankAccountClick();
        }

        // The presenter gets this view as its callback target, so loadInitialData() may call back
        // into the set and show methods right away.
        presenter = new ExchangeFormPresenter(this, solicitation, subjects, orders, banks, context);
        presenter.loadInitialData();

    }

    /**
     * Despite its name, this only unregisters the presenter. No views are changed here.
     */
    void refresh() {
        presenter.unregister();
    }


    /**
     * Looks up every child view of the inflated layout once and caches it in a field. It also sets
     * up the horizontal product list and the live character counter for the message.
     */
    private void bindViews() {
        orderField = (FloatLabelView) findViewById(R.id.contact_form_float_order);
        deliveryField = (FloatLabelView) findViewById(R.id.contact_form_float_delivery);
        fieldsContainer = (LinearLayout) findViewById(R.id.contact_form_fields_container);
        bankField = (FloatLabelView) findViewById(R.id.contact_form_float_bank);
        agencyField = (FloatLabelLayout) findViewById(R.id.contact_form_float_agency);
        accountField = (FloatLabelLayout) findViewById(R.id.contact_form_float_account_input);
        reasonField = (FloatLabelView) findViewById(R.id.contact_form_float_reason);
        orderCancelText = (TextView) findViewById(R.id.contact_form_order_cancel);
        fieldMargin = findViewById(R.id.contact_form_margin);
        deliveriesContainer = findViewById(R.id.lytDeliveriesContainer);
        accountMessage = (TextView) findViewById(R.id.contact_form_account_message);
        noBankAccountCheck = (CheckedTextView) findViewById(R.id.contact_form_no_bank_account);
        documentText = (TextView) findViewById(R.id.contact_form_document);
        firstCard = (RelativeLayout) findViewById(R.id.lytFirstCard);
        secondCard = (RelativeLayout) findViewById(R.id.lytSecondCard);
        creditCardTitle1 = (TextView) findViewById(R.id.tvCreditCardTitle1);
        creditCardTitle2 = (TextView) findViewById(R.id.tvCreditCardTitle2);
        creditCardOwner1 = (TextView) findViewById(R.id.tvCreditCardOwner1);
        creditCardOwner2 = (TextView) findViewById(R.id.tvCreditCardOwner2);
        creditCardImage1 = (ImageView) findViewById(R.id.imgCreditCard1);
        creditCardImage2 = (ImageView) findViewById(R.id.imgCreditCard2);
        creditCardInformation = (TextView) findViewById(R.id.tvCreditCardInformation);
        AppUtils.applyTypeface(creditCardInformation, 0,
                41, "sans-serif-medium");
        AppUtils.applyTypeface(accountMessage, 0,
                30, "sans-serif-medium");
        productLabel = findViewById(R.id.contact_form_product_label);
        selectedProductsLabel = findViewById(R.id.contact_form_selected_products_label);
        selectedProductsContainer = (LinearLayout) findViewById(R.id.contact_form_selected_products);
        messageInput = (EditText) findViewById(R.id.contact_form_text_message);
        messageHeader = (TextView) findViewById(R.id.contact_form_text_message_header);
        messageSize = (TextView) findViewById(R.id.contact_form_text_message_size);
        sendButton = findViewById(R.id.contact_form_send_btn);
        productRecycler = (RecyclerView) findViewById(R.id.contact_form_product_recycler);
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        productRecycler.setHasFixedSize(true);
        productRecycler.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence,
                                          final int i, final int i1, final int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence,
                                      final int i, final int i1, final int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Shows the current message length through a format string resource, so typing
                // "abc" passes "3" into that string.
                messageSize.setText(String.format(messageInput.getContext().getString(
                        R.string.contact_form_text_max_size),
                        String.valueOf(messageInput.getText().length())));
                // resetViews() clears messageInput before presenter is assigned, which fires this
                // watcher. The null check keeps that first call from reaching the presenter.
                if (presenter != null)
                    presenter.setDescription(messageInput.getText().toString());
            }
        });
    }

    /**
     * Puts the form in its empty starting state: account section hidden, delivery field cleared
     * and hidden, product section emptied, and reason and dynamic fields cleared.
     */
    private void resetViews() {
        hideAccountFields2();
        clearBanks();
        clearRefundFields();
        resetErrors();
    }

    /**
     * Hides the account message, checkbox, document text and the bank, agency and account fields.
     * It does not touch the presenter's bank-transfer flag.
     */
    private void hideAccountFields2() {
        accountMessage.setVisibility(GONE);
        noBankAccountCheck.setVisibility(GONE);
        documentText.setVisibility(GONE);
        bankField.setVisibility(GONE);
        agencyField.setVisibility(GONE);
        accountField.setVisibility(GONE);
    }


    /**
     * The checkbox toggles between two states. When checked, the bank fields are shown with the
     * "no bank account" wording. When unchecked, they are hidden, bank transfer is turned off, and
     * the other wording is shown.
     */
    private void setupNoBankAccountClick() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking hides the bank inputs and tells the presenter no transfer will be
                // made, so the bank, agency and account values are no longer used.
                if (noBankAccountCheck.isChecked()) {
                    noBankAccountCheck.setChecked(false);
                    hideBankFields();
                    presenter.setBankTransfer(false);
                    accountMessage.setText(R.string.contact_form_account_msg2);
                    noBankAccountCheck.setText(R.string.contact_form_bank_account);
                    AppUtils.applyTypeface(accountMessage, 0,
                            30, "sans-serif-medium");
                } else {
                    // showAccountFieldsHint() re-checks the box, so after this branch the checkbox
                    // is checked and the bank inputs are visible and empty.
                    showBankFields();
                    showAccountFieldsHint();
                    clearBankFields();
                }


            }
        };
        noBankAccountCheck.setOnClickListener(listener);
    }



    public void setErrorMessage(String errorMessage) {
        // The order number typed in the order picker is looked up by the presenter.
        presenter.fetchOrder(errorMessage);
    }


    /**
     * Tapping the order field asks the presenter to reload orders. Once loaded, the presenter
     * calls showOrders or showNoOrders.
     */
    private void setupOrderClick() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.reloadOrders();

            }
        };
        orderField.setOnClickListener(listener);
        // The listener is set on both the wrapper and its inner EditText, because the EditText
        // would otherwise take the tap itself.
        orderField.getEditText().setOnClickListener(listener);
        // A non-focusable EditText never gets focus, so a tap opens the picker instead of the
        // keyboard. The same pattern is used for the other picker fields.
        orderField.getEditText().setFocusable(false);
    }

    @Override
    public void onTradeDataLoaded() {
        reasonField.setVisibility(VISIBLE);
    }

    /**
     * Tapping delivery reloads deliveries and resets the account hint, so a refund choice from an
     * earlier delivery does not remain checked.
     */
    private void setupDeliveryClick() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.reloadDeliveries();
                showAccountFieldsHint();
            }
        };
        deliveryField.setOnClickListener(listener);
        deliveryField.getEditText().setOnClickListener(listener);
        deliveryField.getEditText().setFocusable(false);
    }

    /**
     * Before the presenter shows the reason list, the spacing view is removed and the account hint
     * state is restored.
     */
    private void setupReasonClick() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                fieldMargin.setVisibility(GONE);
                showAccountFieldsHint();
                presenter.showSelectedReason();
            }
        };



        reasonField.setOnClickListener(listener);
        reasonField.getEditText().setOnClickListener(listener);
        reasonField.getEditText().setFocusable(false);
    }

    /**
     * The presenter decides which bank index is current and then calls showDelivery, which shows
     * the bank list.
     */
    private void setupBankClick() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.showSelectedBank();
            }
        };
        bankField.setOnClickListener(listener);
        bankField.getEditText().setOnClickListener(listener);
        bankField.getEditText().setFocusable(false);
    }

    /**
     * Validation and sending are left to the presenter. It reports problems through the show-error
     * methods and success through showSuccess.
     */
    private void setupSendClick() {
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.submit();
            }

        });
    }


    @Override
    public void onRetry() {
        ((ContactFormActivity) getContext()).onRetry();
    }

    @Override
    public void showLoading() {
        ((ContactFormActivity) getContext()).onRetry();
    }

    @Override
    public void onError() {
        ((ContactFormActivity) getContext()).dismissDialogs();
    }

    /**
     * Passes the API result to the host activity's showCommunicationError.
     */
    @Override
    public void onResult(ApiResult response) {
        ((WalmartActivity) getContext()).showCommunicationError(response);
    }



    /**
     * Keeps only the labels, in list order, so a dialog index maps directly back to the
     * presenter's subject list. A null or empty list leaves the previous labels as they were.
     */
    @Override
    public void setReasons(List<Subject> reasons) {
        if (reasons != null && reasons.size() > 0) {
            reasonNames = new String[reasons.size()];
            for (int i = 0; i < reasons.size(); i++) {
                Subject subject = reasons.get(i);
                reasonNames[i] = subject.label;
            }
        }
    }




    /**
     * Builds one entry per bank as "code - name". For example, code 1 and name Foo give "1 - Foo".
     * A null or empty list keeps the earlier names.
     */
    @Override
    public void setBanks(List<Bank> banks) {
        if (banks != null && banks.size() > 0) {
            bankNames = new String[banks.size()];
            for (int i = 0; i < banks.size(); i++) {
                Bank bank = banks.get(i);
                bankNames[i] = String.format("%s - %s", bank.code, bank.name);
            }
        }
    }

    /**
     * Clears the dynamic fields first, so choosing a reason always rebuilds them. The dialog's
     * index is then passed to presenter.selectReason once the dialog is closed.
     */
    @Override
    public void highlightReason(int selectedIndex) {
        clearFormFields();
        ((ContactFormActivity) getContext()).showOptionsDialog(
                getResources().getString(R.string.contact_form_hint_reason),reasonNames, selectedIndex,
                true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ContactFormActivity) getContext()).dismissOptionsDialog();
                        presenter.selectReason(
                                ((ContactFormActivity) getContext()).getSelectedOptionIndex());
                    }
                });
    }

    /**
     * Shows the bank list, not deliveries, in the shared options dialog. The chosen index goes to
     * presenter.selectBank after the dialog is closed.
     */
    @Override
    public void showDelivery(int selectedIndex) {
        ((ContactFormActivity) getContext()).showOptionsDialog(
                getResources().getString(R.string.contact_form_hint_bank),bankNames, selectedIndex,
                true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ContactFormActivity) getContext()).dismissOptionsDialog();
                        presenter.selectBank(
                                ((ContactFormActivity) getContext()).getSelectedOptionIndex());
                    }
                });
    }

    @Override
    public void setCurrentReasonAndClearError(String text) {
        reasonField.setText(text);
        reasonField.setInvalid(false);
    }

    @Override
    public void setCurrentBankAndClearError(String text) {
        bankField.setText(text);
        bankField.setInvalid(false);
    }

    /**
     * Turns bank transfer on in the presenter before showing the bank, agency and account inputs,
     * so the presenter knows to validate them.
     */
    public void showBankFields() {
        presenter.setBankTransfer(true);
        bankField.setVisibility(VISIBLE);
        accountField.setVisibility(VISIBLE);
        agencyField.setVisibility(VISIBLE);
    }

    /**
     * presenter is null when this runs from the constructor through resetViews() and
     * clearFormFields(). The check skips the flag then but still hides the views.
     */
    @Override
    public void hideBankFields() {
        if (presenter != null) {
            presenter.setBankTransfer(false);
        }
        bankField.setVisibility(GONE);
        accountField.setVisibility(GONE);
        agencyField.setVisibility(GONE);
    }


    @Override
    public void hideAccountFields() {
        accountMessage.setVisibility(GONE);
        noBankAccountCheck.setVisibility(GONE);
        documentText.setVisibility(GONE);
    }

    @Override
    public void hideAgencyFields() {
        firstCard.setVisibility(GONE);
        secondCard.setVisibility(GONE);
        creditCardInformation.setVisibility(GONE);
    }

    /**
     * Picks the refund display from the first payment. A barcode refund shows the bank input
     * section, and any other method shows up to two card summaries.
     */
    @Override
    public void showBarcodePayment(List<RefundPayment> payments) {

        // A null or empty list becomes a single BARCODE entry, so get(0) below always has an
        // element. A non-null empty list passed in is changed in place.
        if (payments == null || payments.size() == 0) {
            if (payments == null) {
                payments = new ArrayList<>();
            }
            RefundPayment barcodePayment = new RefundPayment();
            barcodePayment.setMethod("BARCODE");
            payments.add(barcodePayment);
        }

        // Only the first payment's method is checked. A list whose first entry is BARCODE takes
        // this branch even if later entries are cards.
        if (payments.get(0).getMethod().equals("BARCODE")) {
            showBankFields();
            accountMessage.setVisibility(VISIBLE);
            noBankAccountCheck.setVisibility(VISIBLE);
            documentText.setVisibility(VISIBLE);
        } else {
            hideBankFields();
            hideAccountFields();
            showCreditCards(payments);
        }
    }



    /**
     * Shows the first two payments as cards; entries after index 1 are not shown. Bank transfer is
     * switched off because the refund goes back to the card.
     */
    public void showCreditCards(List<RefundPayment> payments) {
        presenter.setBankTransfer(false);
        // Brand text becomes capitalized: "VISA" gives "Visa". The title then reads "Visa - Final"
        // followed by the card's last digits.
        String displayMethod1 = payments.get(0).getBrand().substring(0, 1).toUpperCase() + payments.get(0).getBrand().substring(1).toLowerCase();

        firstCard.setVisibility(VISIBLE);
        creditCardInformation.setVisibility(VISIBLE);
        creditCardTitle1.setText(String.format(Locale.getDefault(), "%s - Final %s", displayMethod1, payments.get(0).getLastDigitsOfCard()));
        creditCardOwner1.setText(payments.get(0).getCompleteName());
        creditCardImage1.setBackgroundResource(ResourceIcons.CardBrandIcons.getBrandIcon(payments.get(0).getBrand()));

        // Hipercard logos get their own width dimension; every other brand uses the standard card
        // width.
        if (payments.get(0).getBrand() != null && payments.get(0).getBrand().contains("HIPERCARD")) {
            creditCardImage1.getLayoutParams().width =(int)getResources().getDimension(R.dimen.credit_card_width_hiper);
        } else {
            creditCardImage1.getLayoutParams().width = (int)getResources().getDimension(R.dimen.credit_card_width);
        }


        // Set up second credit card info if exists
        if (payments.size() > 1) {
            // Same formatting as the first card: capitalized brand, "Final" plus last digits,
            // owner name and brand icon.
            String displayMethod2 = payments.get(1).getBrand().substring(0, 1).toUpperCase() + payments.get(1).getBrand().substring(1).toLowerCase();
            secondCard.setVisibility(VISIBLE);
            creditCardTitle2.setText(String.format(Locale.getDefault(), "%s - Final %s", displayMethod2, payments.get(1).getLastDigitsOfCard()));
            creditCardOwner2.setText(payments.get(1).getCompleteName());
            creditCardImage2.setBackgroundResource(ResourceIcons.CardBrandIcons.getBrandIcon(payments.get(1).getBrand()));

            if (payments.get(1).getBrand() != null && payments.get(1).getBrand().contains("HIPERCARD")) {
                creditCardImage2.getLayoutParams().width =(int)getResources().getDimension(R.dimen.credit_card_width_hiper);
            } else {
                creditCardImage2.getLayoutParams().width = (int)getResources().getDimension(R.dimen.credit_card_width);
            }
        }

    }

    @Override
    public void setOrders(List<SimpleOrder> orders) {
        if (orders != null && orders.size() > 0) {
            AtomicReferenceArray<String> orderStrings = new AtomicReferenceArray<>(new String[orders.size()]);
            for (int i = 0; i < orders.size(); i++) {
                SimpleOrder order = orders.get(i);
                orderStrings.set(i, order.id.toString());
            }
        }
    }

    public Customer getCustomer(){
        return customer;
    }

    @Override
    public void setCustomer(Customer customer) {
        this.customer = customer;

        if (this.customer!=null) {
            documentText.setText(String.format(getResources().getString(
                            R.string.contact_form_document),
                    AppUtils.formatDocument(this.customer.document)));

            AppUtils.applyTypeface(documentText, 10, documentText.getText().length(),
                    "sans-serif-medium");
        }
    }

    @Override
    public void showNoOrders() {
        orderField.setEnabled(false);
        setCurrentOrder(getResources().getString(R.string.contact_form_empty_orders));
    }

    /**
     * Closes the loading state and starts the order picker. Its result comes back to the activity
     * with request code 274, which the activity must match in onActivityResult.
     */
    @Override
    public void showOrders(final List<SimpleOrder> orders) {
        // The cast to Serializable needs the list to be Serializable at runtime, as ArrayList is;
        // another list type throws a ClassCastException.
        Intent orderSelect = new Intent(getContext(), OrderSelectActivity.class);
        orderSelect.putExtra("ORDER_LIST", (Serializable) orders);
        ((ContactFormActivity) getContext()).hideLoading2();
        ((ContactFormActivity) getContext()).startActivityForResult(orderSelect, 274);
    }

    /**
     * Called with the index returned by the order picker. The presenter maps it back to its own
     * order list.
     */
    public void setSelectedOrder(int index) {
        presenter.selectOrder(index);
    }

    /**
     * Asks the presenter to reset the form state; no views are changed here directly.
     */
    public void onCancelClicked() {
        presenter.resetFormState();
    }

    /**
     * Checks the checkbox and shows the "no bank account" wording, then resets the presenter's
     * bank selection.
     */
    private void showAccountFieldsHint() {
        noBankAccountCheck.setChecked(true);
        accountMessage.setText(R.string.contact_form_account_msg);
        noBankAccountCheck.setText(R.string.contact_form_no_bank_account);
        AppUtils.applyTypeface(accountMessage, 0,
                30, "sans-serif-medium");
        presenter.setBankIndex(-2);
    }

    /**
     * Empties both the inner EditText and the wrapper's text for bank, agency and account, and
     * removes their error marks. Used when the bank inputs open again.
     */
    private void clearBankFields() {
        bankField.getEditText().setText(null);
        bankField.setText(null);
        bankField.setInvalid(false);
        agencyField.getEditText().setText(null);
        agencyField.setText(null);
        agencyField.setInvalid(false);
        accountField.getEditText().setText(null);
        accountField.setText(null);
        accountField.setInvalid(false);

    }

    @Override
    public void setCurrentOrder(String text) {
        orderField.setText(text);
    }

    /**
     * Despite its name, this reveals the delivery section and the description area. No values are
     * cleared.
     */
    @Override
    public void clearDeliveries() {
        deliveriesContainer.setVisibility(View.VISIBLE);
        deliveryField.setVisibility(View.VISIBLE);
        findViewById(R.id.lytContactDescription).setVisibility(VISIBLE);
    }

    @Override
    public void setDeliveries(final List<SimpleDelivery> deliveries) {
        AtomicReferenceArray<String> array = new AtomicReferenceArray<>(new String[deliveries.size()]);

        for (int i = 0; i < deliveries.size(); i++) {
            SimpleDelivery delivery = deliveries.get(i);
            array.set(i, String.format(Locale.getDefault(), "%d - %s", i + 1,
                    delivery.seller.sellerName));
        }
    }

    @Override
    public void showDeliveryOptions(List<SimpleDelivery> deliveries) {
        Intent deliverySelect = new Intent(getContext(), DeliverySelectActivity.class);
        deliverySelect.putExtra("delivery_info", (Serializable) deliveries);
        ((ContactFormActivity) getContext()).startActivityForResult(deliverySelect,
                255);
    }

    /**
     * The text is set through post(), so it runs later on the UI thread from the view's message
     * queue rather than immediately.
     */
    @Override
    public void setCurrentDelivery(final String deliveryText) {
        deliveryField.post(new Runnable() {
            @Override
            public void run() {
                deliveryField.setText(deliveryText);
            }
        });
    }

    /**
     * Starts a fresh empty selection and shows the product list. When only one product exists, it
     * is selected at once, so the user does not need to tap it.
     */
    @Override
    public void showProducts(List<SimpleProduct> products, boolean isOnlyProduct) {
        selectedProducts = new ArrayList<>();
        productLabel.setVisibility(VISIBLE);
        productRecycler.setVisibility(VISIBLE);
        selectedProductsLabel.setVisibility(VISIBLE);
        ProductAdapter adapter = new ProductAdapter(products, this);
        productRecycler.setAdapter(adapter);
        // The auto-selection goes through onProductSelected, so that product also gets its row in
        // the selected-products container.
        if (isOnlyProduct) {
            onProductSelected(products.get(0));
        }
    }

    /**
     * A tap toggles the product. Selecting it again removes it, and this relies on SimpleProduct
     * equality for contains().
     */
    @Override
    public void onProductSelected(SimpleProduct product) {
        if (selectedProducts.contains(product)) {
            removeProductView(product);
        } else {
            addProductView(product);
        }
    }

    /**
     * Adding to the list and to the container at the end keeps both in the same order, which
     * removeProductView depends on.
     */
    private void addProductView(SimpleProduct product) {
        selectedProductsContainer.setVisibility(VISIBLE);
        selectedProducts.add(product);
        View view = View.inflate(getContext(), R.layout.item_contact_form_product_text, null);
        ((TextView) view.findViewById(R.id.item_contact_form_product_title)).setText(product.description);
        selectedProductsContainer.addView(view);
    }

    /**
     * Reached only when the list contains the product, so indexOf finds it. Its row is removed at
     * the same position before the product leaves the list.
     */
    private void removeProductView(SimpleProduct product) {
        if (selectedProducts != null) {
            int index = selectedProducts.indexOf(product);
            selectedProductsContainer.removeViewAt(index);
            selectedProducts.remove(product);
        }
    }

    @Override
    public List<SimpleProduct> getSelectedProducts() {
        return selectedProducts;
    }

    /**
     * Despite its name, this clears and hides the delivery field. The bank inputs are not touched.
     */
    @Override
    public void clearBanks() {
        deliveryField.getEditText().setText(null);
        deliveryField.setText(null);
        deliveryField.setVisibility(View.GONE);
    }

    /**
     * Removes every selected-product row and hides the product section. The selectedProducts list
     * itself is not cleared here.
     */
    @Override
    public void clearRefundFields() {
        selectedProductsContainer.removeAllViews();
        productLabel.setVisibility(View.GONE);
        selectedProductsLabel.setVisibility(View.GONE);
        selectedProductsContainer.setVisibility(View.GONE);
        productRecycler.setVisibility(View.GONE);
    }

    /**
     * Hides and empties the reason field, then removes every dynamic field and hides the message,
     * send, bank, account and card sections.
     */
    @Override
    public void resetErrors() {
        resetField(reasonField);
        clearFormFields();
    }

    /**
     * Clears everything that a reason choice builds: the dynamic fields and their type map, the
     * message area with its text, the send button, and the bank, account and card sections.
     */
    private void clearFormFields() {
        fieldsContainer.removeAllViews();
        if (fieldViews != null) {
            fieldViews.clear();
        }
        messageInput.setVisibility(GONE);
        messageHeader.setVisibility(GONE);
        messageSize.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        messageInput.setText(null);
        hideBankFields();
        hideAccountFields();
        hideAgencyFields();
    }

    /**
     * Adds one dynamic picker field with a separator after it. Tapping it calls
     * presenter.openFieldSelector with the same field and payments.
     */
    @Override
    public void showPaymentMethods(final ContactFormTradeData.Field field,
                                   final List<RefundPayment> payments) {
        final View fieldView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_contact_form_generic_field, fieldsContainer, false);
        final View separatorView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_contact_form_generic_separator, fieldsContainer, false);
        final FloatLabelView floatView = (FloatLabelView) fieldView.findViewById(R.id.contact_form_float_generic);
        final View separator = separatorView.findViewById(R.id.contact_form_item_separator);

        // A field labelled "Motivo" skips the type switch, so it gets no field pair and keeps its
        // inflated visibility. Other PACKAGE, STATE and REFUND fields are stored in their pair.
        // Only PACKAGE starts visible; the others wait for the show methods below.
        if (!field.label.equals("Motivo")){
            switch (field.type) {
                case "PACKAGE":
                    separator.setVisibility(View.VISIBLE);
                    packageFieldPair = new FieldPair(separator,floatView);
                    floatView.setVisibility(VISIBLE);
                    break;
                case "STATE":
                    separator.setVisibility(View.VISIBLE);
                    stateFieldPair = new FieldPair(separator,floatView);
                    floatView.setVisibility(GONE);
                    break;
                case "REFUND":
                    separator.setVisibility(View.VISIBLE);
                    refundFieldPair = new FieldPair(separator,floatView);
                    floatView.setVisibility(GONE);
                    break;
            }
        }


        // The label is the hint for every field type, including types the switch does not handle.
        floatView.setHint(field.label);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.openFieldSelector(floatView, field, payments);
            }
        };
        floatView.setOnClickListener(listener);
        floatView.getEditText().setOnClickListener(listener);
        floatView.getEditText().setFocusable(false);
        // Each field is followed by its separator in the container, so the container holds them as
        // field, separator pairs.
        fieldsContainer.addView(floatView);
        fieldsContainer.addView(separator);
        // The map is only cleared in clearFormFields, so fields keep their entries until the next
        // reason choice rebuilds them.
        if (fieldViews == null)
            fieldViews = new HashMap<>();
        fieldViews.put(field.type, floatView);
    }


    /**
     * Lists the field's value labels in the options dialog. The last chosen index is kept as the
     * view's tag, so reopening it shows that choice preselected.
     */
    @Override
    public void showFieldOptions(final FloatLabelView view, final ContactFormTradeData.Field field,
                                 final List<RefundPayment> payments) {
        final String[] options = new String[field.values.length];
        for (int i = 0; i < options.length; i++) {
            options[i] = field.values[i].label;
        }
        // With no tag yet, the first option is preselected. A stored tag must be an Integer for
        // the cast to work.
        int currentIndex = view.getTag() != null ? (int) view.getTag() : 0;

        ((ContactFormActivity) getContext()).showOptionsDialog(field.label, options,
                currentIndex, true, new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ((ContactFormActivity) getContext()).dismissOptionsDialog();
                        int selectedIndex = ((ContactFormActivity) getContext()).getSelectedOptionIndex();
                        // Stores the index before the presenter is told, so the next
                        // showFieldOptions call on this view preselects it.
                        view.setTag(selectedIndex);
                        presenter.selectFieldValue(view, field, payments, selectedIndex);
                    }
                });
    }

    @Override
    public void showFieldValue(final FloatLabelView view, final String value) {
        view.setText(value);
        view.setInvalid(false);
    }

    private void resetField(FloatLabelView view) {
        view.setVisibility(GONE);
        view.getEditText().setText(null);
        view.setText(null);
        view.setInvalid(false);
    }

    /**
     * Marks the field stored under that type as invalid. A type that was never added, or a map not
     * created yet, does nothing.
     */
    @Override
    public void markInvalidField(final String fieldType) {
        if (fieldViews != null) {
            final FloatLabelView view = fieldViews.get(fieldType);
            if (view != null) {
                view.setInvalid(true);
            }
        }
    }

    @Override
    public void showWarning(MessageBox.MessageType messageType, int message) {
        ((ContactFormActivity) getContext()).showWarning(messageType, message);
    }

    @Override
    public String getInputtedMessage() {
        return messageInput.getText().toString();
    }


    @Override
    public void showBankError() {
        bankField.setInvalid(true);
    }

    @Override
    public String getInputtedAgency() {
        return agencyField.getText();
    }

    @Override
    public void showAgencyError() {
        agencyField.setInvalid(true);
    }

    @Override
    public String getInputtedAccount() {
        return accountField.getText();
    }

    @Override
    public void showAccountError() {
        accountField.setInvalid(true);
    }

    @Override
    public void showOrderError() {
        reasonField.setInvalid(true);
    }

    @Override
    public void resetDeliveries() {
        orderCancelText.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(String code) {
        ((ContactFormActivity) getContext()).showSuccess(code);
    }
    @Override
    public List<Bank> getListBanksData() {
        return ((ContactFormActivity) getContext()).getListBanksData();
    }
    @Override
    public void setListBanksData(List<Bank> listBanksData) {
        ((ContactFormActivity) getContext()).setListBanksData(listBanksData);
    }


    @Override
    public void hideLoading2() {

    }

    /**
     * Closes any dialogs, shows the error text in red on the order-cancel banner, and hides the
     * description, send button and spacing view, so nothing can be sent.
     */
    @Override
    public void showError(String errorText) {
        onError();
        // This lookup returns the same view as the orderCancelText field; the local name hides
        // that field.
        final TextView orderCancelText = (TextView) findViewById(R.id.contact_form_order_cancel);
        orderCancelText.setVisibility(View.VISIBLE);
        orderCancelText.setText(errorText);
        orderCancelText.setBackgroundColor(getResources().getColor(R.color.checkout_card_error_regular_background));
        findViewById(R.id.lytContactDescription).setVisibility(GONE);
        sendButton.setVisibility(GONE);
        fieldMargin.setVisibility(GONE);

    }



    /**
     * Although named for orders, this passes the delivery picker's chosen index to
     * presenter.selectDelivery.
     */
    public void selectOrderAt(final int selectedIndex) {
        presenter.selectDelivery(selectedIndex);
    }

    /**
     * The refund is marked as chosen before the refund mode is shown, so the bank data is
     * validated and sent.
     */
    @Override
    public void showRefundMethods(final List<RefundPayment> payments) {
        presenter.setRefundStatus(0);
        showBarcodePayment(payments);
        reasonField.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the PACKAGE field when it exists, and removes the spacing view above the dynamic
     * fields.
     */
    @Override
    public void showStateFields() {
        if (packageFieldPair != null){
            fieldMargin.setVisibility(GONE);
            packageFieldPair.field.setVisibility(VISIBLE);
        }
    }

    /**
     * Reveals the REFUND field and hides the STATE separator. It checks only refundFieldPair, so
     * stateFieldPair must also be set when this runs.
     */
    @Override
    public void showPackageFields() {
        if (refundFieldPair != null){
            refundFieldPair.field.setVisibility(VISIBLE);
            stateFieldPair.separator.setVisibility(GONE);
        }
    }

    /**
     * Reveals the STATE field and hides the PACKAGE separator. It checks only stateFieldPair, so
     * packageFieldPair must also be set.
     */
    @Override
    public void showRefundFields() {
        if (stateFieldPair != null) {
            stateFieldPair.field.setVisibility(VISIBLE);
            packageFieldPair.separator.setVisibility(GONE);
        }
    }

    /**
     * Hides the REFUND separator, if present, and shows the message input, its header and counter,
     * and the send button.
     */
    @Override
    public void resetReason() {
        if (refundFieldPair != null) {
            refundFieldPair.separator.setVisibility(GONE);
        }

        messageInput.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        messageHeader.setVisibility(View.VISIBLE);
        messageSize.setVisibility(View.VISIBLE);
    }

    /**
     * Links a dynamic field with its separator, so the show methods can change each one's
     * visibility on its own.
     */
    public class FieldPair{
        private FloatLabelView field;
        private View separator;

        public FieldPair(View separator, FloatLabelView floatView){
            this.separator = separator;
            this.field = floatView;
        }
    }
}
