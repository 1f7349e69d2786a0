/*
 * Shows a warranty's ticket, description, enrollment date and coverage period, then lets the user
 * build a cancellation request from pick-list dialogs and text fields. The form stays hidden
 * behind a loading view until bindOptions supplies the reasons, options and banks. Each
 * show*Dialog opens a QuantityPicker whose OK button calls the matching select* method, which
 * stores the chosen index and shows or hides the account, bank and document sections. submitCancel
 * validates the fields, fills a Cancelation and hands it to the hosting activity through
 * WarrantyCancelEvents. showCancelSuccess later records the returned id and leaves the screen.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.warranty.CancelOptions;
import br.com.miroro.data.warranty.Cancelation;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.ui.views.QuantityPicker;
import br.com.miroro.util.LocaleFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * The fragment is the click listener for the four picker-backed fields; the send button has its
 * own listener that calls submitCancel.
 */
public class WarrantyCancelFragment extends TitledFragment implements View.OnClickListener {

    FloatLabelView reasonView, optionView, accountView, bankView, agencyView, accountNumberView, documentView;
    private ProgressImageView photoView;
    private TextView ticketText, titleText, enrollmentDateText, vigencyDateText;

    View bankContainer, documentContainer, form, formLoading;

    /**
     * These are the label arrays the pickers show. All but accountLabels stay null until
     * bindOptions runs. accountLabels is built in onCreateView from two string resources. In
     * selectAccount, index 0 leads to the bank fields and index 1 to the document field.
     */
    private String[] reasons, optionLabels, accountLabels, bankLabels;
    /**
     * These are the picker positions chosen by the user. Only accountIndex starts at -1. A value
     * of -1 makes its dialog open at position 0. selectOption puts accountIndex back to -1 when
     * the chosen option has no refund.
     */
    private int reasonIndex, optionIndex, bankIndex, accountIndex = -1;

    private Context context;
    /**
     * Position i here matches label i in optionLabels and bankLabels, so a picker index can be
     * used directly on both arrays.
     */
    private CancelOptions.Option[] options;
    private CancelOptions.Bank[] banks;
    private WarrantyCancelEvents listener;

    private Warranty.WarrantyItem warranty;

    /**
     * The item is stored as a serializable argument under "warranty", so onCreateView can read it
     * back when the fragment is re-created.
     */
    public static WarrantyCancelFragment newInstance(String title, Warranty.WarrantyItem warranty) {
        WarrantyCancelFragment fragment = new WarrantyCancelFragment();
        Bundle args = new Bundle();
        args.putString("warranty_id", title);
        args.putSerializable("warranty", warranty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_warranty_cancel, container, false);
        // context is cached here for the string lookups in the pickers and validators, so those
        // methods need onCreateView to have run first.
        context = getActivity();

        accountLabels = new String[]{context.getString(R.string.warranty_have_bank_account), context.getString(R.string.warranty_not_have_bank_account)};

        reasonView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_motive);
        optionView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_option);
        accountView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_account);
        bankView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_bank);
        agencyView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_agency);
        accountNumberView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_account_number);
        documentView = (FloatLabelView) view.findViewById(R.id.warranty_cancel_document);

        photoView = (ProgressImageView) view.findViewById(R.id.warranty_cancel_photo);
        ticketText = (TextView) view.findViewById(R.id.warranty_cancel_ticket);
        titleText = (TextView) view.findViewById(R.id.warranty_cancel_title);
        enrollmentDateText = (TextView) view.findViewById(R.id.warranty_cancel_enrollment_date);
        vigencyDateText = (TextView) view.findViewById(R.id.warranty_cancel_vigency_date);

        bankContainer = view.findViewById(R.id.warranty_cancel_bank_container);
        documentContainer = view.findViewById(R.id.warranty_cancel_document_container);

        form = view.findViewById(R.id.warranty_cancel_form);
        formLoading = view.findViewById(R.id.warranty_cancel_form_loading);

        view.findViewById(R.id.warranty_cancel_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancel();
            }
        });

        reasonView.setOnClickListener(this);
        reasonView.setFocusable(false);
        optionView.setOnClickListener(this);
        optionView.setFocusable(false);
        accountView.setOnClickListener(this);
        accountView.setFocusable(false);
        bankView.setOnClickListener(this);
        bankView.setFocusable(false);

        // Every conditional part starts hidden. The account choice appears only after a refund
        // option, the bank or document fields only after an account choice, and the whole form
        // only once bindOptions has run.
        accountView.setVisibility(View.GONE);
        documentContainer.setVisibility(View.GONE);
        bankContainer.setVisibility(View.GONE);
        form.setVisibility(View.GONE);

        warranty = (Warranty.WarrantyItem) getArguments().getSerializable("warranty");

        showWarranty(warranty);

        // Sends the order number to the activity. onAttach runs before onCreateView in the
        // fragment lifecycle, so the listener is normally set at this point.
        if (listener != null) {
            listener.onCancelIdSaved(warranty.orderNumber);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getActivity().getString(R.string.warranty_cancel_title));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host contract is enforced at attach time: a context that does not implement
        // WarrantyCancelEvents fails at once instead of at submit.
        if (!(context instanceof WarrantyCancelEvents)) {
            throw new RuntimeException("Activity must implements WarrantyCancelEvents!");
        }
        listener = (WarrantyCancelEvents) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so the fragment no longer references the detached activity.
        // submitCancel calls it without a null check, so submitting needs the fragment to be
        // attached.
        listener = null;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Dates are epoch milliseconds. Each goes through formatDate, and the coverage line puts the
     * start and expiration dates into one format resource.
     */
    public void showWarranty(Warranty.WarrantyItem warranty) {
        ticketText.setText(warranty.ticketNumber);
        titleText.setText(warranty.description);

        String enrollmentDate = formatDate(warranty.enrollmentDate);
        enrollmentDateText.setText(enrollmentDate);

        String vigency = formatVigency(warranty, getActivity());
        vigencyDateText.setText(vigency);

        photoView.loadImage(warranty.urlImage);
    }

    public String formatDate(long date) {
        // The long is read as milliseconds since the epoch and rendered with the shared
        // LocaleFormatter date format.
        return LocaleFormatter.getInstance().getDateFormat().format(new Date(date));
    }

    public String formatVigency(Warranty.WarrantyItem warranty, Context context) {
        String start = formatDate(warranty.startDate);
        String end = formatDate(warranty.expirationDate);
        // The resource gets the start date as its first argument and the expiration date as its
        // second.
        return String.format(context.getString(R.string.warranty_detail_vigency_format), start, end);
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.warranty_cancel_motive:
                showReasonDialog();
                break;
            case R.id.warranty_cancel_option:
                showOptionDialog();
                break;
            case R.id.warranty_cancel_account:
                showAccountDialog();
                break;
            case R.id.warranty_cancel_bank:
                showBankDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] options) {
        return null;
    }

    private void showReasonDialog() {
        // The picker opens at the current choice, or at the first entry when the index is -1.
        // reasons must already have been set by bindOptions.
        int initialValue = reasonIndex == -1 ? 0 : reasonIndex;
        final QuantityPicker picker = new QuantityPicker(getActivity(), context.getString(R.string.warranty_reasons), reasons, 0, initialValue, true);
        picker.getDialog().setPositiveButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is applied only on OK. The negative button just dismisses, so the
                // earlier selection stays as it was.
                selectReason(picker.getSelectedIndex());
                picker.getDialog().dismiss();
            }
        }, "OK");
        picker.getDialog().setNegativeButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.getDialog().dismiss();
            }
        }, getActivity().getString(R.string.warranty_cancel_dialog));
        picker.clearPickerFocus();
        picker.getDialog().show();
    }

    /**
     * The picker index is used on reasons without a range check, so it must lie inside that array.
     */
    public void selectReason(int index) {
        reasonIndex = index;
        reasonView.setText(reasons[index]);
    }

    private void showOptionDialog() {
        int initialValue = optionIndex == -1 ? 0 : optionIndex;
        final QuantityPicker picker = new QuantityPicker(getActivity(), context.getString(R.string.warranty_options), optionLabels, 0, initialValue, true);
        picker.getDialog().setPositiveButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(picker.getSelectedIndex());
                picker.getDialog().dismiss();
            }
        }, "OK");
        picker.getDialog().setNegativeButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.getDialog().dismiss();
            }
        }, getActivity().getString(R.string.warranty_cancel_dialog));
        picker.clearPickerFocus();
        picker.getDialog().show();
    }

    /**
     * A refund option reveals the account question. A non-refund option hides the account, bank
     * and document sections, clears their text and sets accountIndex to -1. With accountIndex at
     * -1, submitCancel takes neither the bank branch nor the document branch.
     */
    public void selectOption(int index) {
        optionIndex = index;

        optionView.setText(optionLabels[index]);
        if (options[index].refund) {
            accountView.setVisibility(View.VISIBLE);
        } else {
            accountView.setVisibility(View.GONE);
            bankContainer.setVisibility(View.GONE);
            documentContainer.setVisibility(View.GONE);
            accountView.setText("");
            bankView.setText("");
            agencyView.setText("");
            documentView.setText("");
            accountIndex = -1;
        }

    }

    private void showAccountDialog() {
        int initialValue = accountIndex == -1 ? 0 : accountIndex;
        final QuantityPicker picker = new QuantityPicker(getActivity(), context.getString(R.string.warranty_account), accountLabels, 0, initialValue, true);
        picker.getDialog().setPositiveButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccount(picker.getSelectedIndex());
                picker.getDialog().dismiss();
            }
        }, "OK");
        picker.getDialog().setNegativeButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.getDialog().dismiss();
            }
        }, getActivity().getString(R.string.warranty_cancel_dialog));
        picker.clearPickerFocus();
        picker.getDialog().show();
    }


    /**
     * Index 0 reveals the bank section and clears the document. Any other index reveals the
     * document section and clears bank, agency and account number, so the text of the unused set
     * is emptied.
     */
    public void selectAccount(int index) {
        accountView.setText(accountLabels[index]);
        accountIndex = index;
        if (index == 0) {
            bankContainer.setVisibility(View.VISIBLE);
            documentContainer.setVisibility(View.GONE);
            documentView.setText("");
        } else {
            documentContainer.setVisibility(View.VISIBLE);
            bankContainer.setVisibility(View.GONE);
            bankView.setText("");
            agencyView.setText("");
            accountNumberView.setText("");
        }
    }

    private void showBankDialog() {
        int initialValue = bankIndex == -1 ? 0 : bankIndex;
        final QuantityPicker picker = new QuantityPicker(getActivity(), context.getString(R.string.warranty_banks), bankLabels, 0, initialValue, true);
        picker.getDialog().setPositiveButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(picker.getSelectedIndex());
                picker.getDialog().dismiss();
            }
        }, "OK");
        picker.getDialog().setNegativeButtonText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.getDialog().dismiss();
            }
        }, getActivity().getString(R.string.warranty_cancel_dialog));
        picker.clearPickerFocus();
        picker.getDialog().show();
    }


    /**
     * submitCancel later uses bankIndex to pick the Bank object from banks, which relies on
     * bankLabels and banks sharing the same order.
     */
    public void selectBank(int index) {
        bankIndex = index;
        bankView.setText(bankLabels[index]);
    }

    /**
     * Builds the picker labels from the server options. Option labels are copied as they are. Each
     * bank becomes "id - label", so a bank with id 341 and label "Bank" shows as "341 - Bank".
     * This must run before any picker except the account picker opens, since those arrays are null
     * until then.
     */
    public void bindOptions(CancelOptions options) {
        optionLabels = new String[options.option.length];
        for (int i = 0; i < options.option.length; i++) {
            optionLabels[i] = options.option[i].label;
        }

        bankLabels = new String[options.banks.length];
        for (int i = 0; i < options.banks.length; i++) {
            CancelOptions.Bank bank = options.banks[i];
            bankLabels[i] = String.format(Locale.getDefault(), "%d - %s", bank.id, bank.label);
        }

        reasons = options.reason;

        this.options = options.option;
        this.banks = options.banks;

        // The loading view is swapped for the form only now, once every array the pickers need is
        // filled.
        formLoading.setVisibility(View.GONE);
        form.setVisibility(View.VISIBLE);

    }

    /**
     * Order id and ticket come from the warranty argument. validateForm checks the reason, the
     * option and, for refund options, the account choice. Only when it passes are the values
     * copied and a branch chosen from optionIndex and accountIndex. The bank and document branches
     * run their own validation and replace error with its result. Any error shows a warning box
     * and nothing is sent; otherwise the Cancelation goes to the activity through
     * onCancelSubmitted.
     */
    public void submitCancel() {

        Cancelation cancelation = new Cancelation();

        cancelation.orderId = warranty.orderNumber;
        cancelation.ticketNumber = warranty.ticketNumber;

        // check validate
        String error = validateForm();
        if (error == null) {

            // Reason and option are sent as their displayed text. The index-1 branch then
            // overwrites reason with the array entry.
            cancelation.reason = reasonView.getText();
            cancelation.option = optionView.getText();
            if (optionIndex == 1) { // opção de índice 1: envia o motivo selecionado na lista
                cancelation.reason = reasons[reasonIndex];

            } else if (accountIndex == 0) { // possui conta bancária: validar dados bancários
                error = validateBank();
                // The Bank object is taken by index from banks, matching the label picked in the
                // bank dialog.
                cancelation.bank = banks[bankIndex];
                cancelation.agency = agencyView.getText();
                cancelation.account = accountNumberView.getText();

            } else if (accountIndex == 1) { // sem conta bancária: validar documento
                error = validateDocument();
                cancelation.rg = documentView.getText();
            }

        }

        if (error != null) {
            new MessageBox(getActivity()).show(MessageBox.MessageType.WARNING, error);
        } else {
            listener.onCancelSubmitted(cancelation);
        }

    }

    /**
     * Only checks that the document field is non-empty. An empty field is marked invalid and gets
     * focus; a filled one loses the invalid mark. Returns null when the field is valid.
     */
    private String validateDocument() {
        String error = null;
        View view = null;

        if (documentView.getText().isEmpty()) {
            documentView.setInvalid(true);
            error = context.getString(R.string.warranty_set_document);
            view = documentView;
        } else {
            documentView.setInvalid(false);
        }

        if (view != null) {
            view.requestFocus();
        }
        return error;

    }

    /**
     * Checks bank, agency and account number in that order. Every empty field is marked invalid,
     * but only the first empty one gives the message and gets focus. For example, with the bank
     * set and agency and account empty, both are marked, the message is the agency one and focus
     * goes to agency.
     */
    private String validateBank() {

        String error = null;
        View view = null;

        if (bankView.getText().isEmpty()) {
            error = context.getString(R.string.warranty_set_bank);
            view = bankView;
            bankView.setInvalid(true);
        } else {
            bankView.setInvalid(false);
        }

        if (agencyView.getText().isEmpty()) {
            agencyView.setInvalid(true);
            if (error == null) {
                error = context.getString(R.string.warranty_set_agency);
                view = agencyView;
            }
        } else {
            agencyView.setInvalid(false);
        }

        if (accountNumberView.getText().isEmpty()) {
            accountNumberView.setInvalid(true);
            if (error == null) {
                error = context.getString(R.string.warranty_set_account);
                view = accountNumberView;
            }
        } else {
            accountNumberView.setInvalid(false);
        }

        if (view != null) {
            view.requestFocus();
        }

        return error;
    }

    /**
     * Works like validateBank: every empty field is marked, and the first one found supplies the
     * message and focus. The account question is checked only for a refund option. For a
     * non-refund option the account field loses any invalid mark.
     */
    public String validateForm() {
        String error = null;
        View view = null;

        if (reasonView.getText().isEmpty()) {
            reasonView.setInvalid(true);
            error = context.getString(R.string.warranty_set_reason);
            view = reasonView;
        } else {
            reasonView.setInvalid(false);
        }

        if (optionView.getText().isEmpty()) {
            optionView.setInvalid(true);
            if (error == null) {
                error = context.getString(R.string.warranty_set_option);
                view = optionView;
            }

        } else {
            optionView.setInvalid(false);
            // Reads the refund flag of the option stored at optionIndex; options is filled by
            // bindOptions.
            CancelOptions.Option selectedOption = options[optionIndex];
            if (selectedOption.refund) {
                if (accountView.getText().isEmpty()) {

                    accountView.setInvalid(true);
                    if (error == null) {
                        error = context.getString(R.string.warranty_set_if_you_have_bank_account);
                        view = accountView;
                    }

                } else {
                    accountView.setInvalid(false);
                }
            } else {
                accountView.setInvalid(false);
            }
        }


        if (view != null) {
            view.requestFocus();
        }
        return error;
    }

    /**
     * Stores the returned cancellation id in the "warranty_pref" preferences, keyed by the ticket
     * number's string form. It then shows a success box and pops the back stack only while the
     * fragment is resumed.
     */
    public void showCancelSuccess(Cancelation cancelation) {
        getActivity().getSharedPreferences("warranty_pref", Context.MODE_PRIVATE)
                .edit()
                .putLong(String.valueOf(warranty.ticketNumber), cancelation.id)
                .apply();

        new MessageBox(getActivity()).show(MessageBox.MessageType.SUCCESS, context.getString(R.string.warranty_cancel_request_sent));

        if(isResumed()) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }


    /**
     * The contract the hosting activity must implement. onCancelIdSaved receives the order number
     * when the view is created, and onCancelSubmitted receives a validated Cancelation.
     */
    public interface WarrantyCancelEvents {
        void onCancelIdSaved(long id);

        void onCancelSubmitted(Cancelation cancelation);

    }

}
