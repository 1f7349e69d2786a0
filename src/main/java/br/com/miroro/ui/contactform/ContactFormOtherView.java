/*
 * Builds the contact form for the "other" subject as a FrameLayout, driven by a SubjectPresenter
 * through the SubjectPresenter.SubjectView callbacks. The constructor inflates the layout and
 * wires the listeners. It then turns the subjects into labels and only after that creates the
 * presenter, so the labels exist before the presenter can open the chooser. Taps on the subject
 * field and the send button go to the presenter, which reads the form back through the getters and
 * answers with show and hide calls. Most callbacks forward to the hosting ContactFormActivity, so
 * the view's context must be that activity or the casts throw ClassCastException.
 */
package br.com.miroro.ui.contactform;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.Subject;
import br.com.miroro.model.ApiResult;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.FormValidator;

import java.util.List;

public class ContactFormOtherView extends FrameLayout implements SubjectPresenter.SubjectView {

    private final SubjectPresenter controller;

    private EditText messageField;
    private TextView messageSizeView;
    private FloatLabelView subjectField;
    private FloatLabelLayout nameLayout;
    private FloatLabelLayout emailLayout;
    private FloatLabelLayout documentLayout;
    private FloatLabelLayout phoneLayout;
    private View sendButton;
    private String[] subjectLabels;
    /**
     * Set once in the constructor. When true, the anonymous section is shown and the send button
     * runs isFormValid before handing off to the presenter.
     */
    private boolean anonymous;

    public ContactFormOtherView(@NonNull Context context, List<Subject> subjects, boolean isAnonymous) {
        super(context);
        anonymous = isAnonymous;
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_contact_form_other, this);
        bindViews();
        // The listeners set up here read controller only when clicked, which is after the
        // constructor has assigned it, so attaching them before the presenter exists is enough.
        if (!isInEditMode()) {
            setupSubjectField();
            setupSendButton();
        }

        setSubjectsLabels(subjects);

        if (isAnonymous) {
            findViewById(R.id.anonymousLayout).setVisibility(View.VISIBLE);
        }

        // Created after setSubjectsLabels so subjectLabels is filled when the presenter asks for
        // the chooser; the presenter gets the same subjects list.
        controller = new SubjectPresenter(this, subjects, context, isAnonymous);

        // com um único assunto, ele já vem selecionado
        if (subjectLabels != null && subjectLabels.length == 1) {
            if (subjectField != null) {
                // The presenter gets index 0 before the field text is set, so the selection it
                // holds and the label shown both point at the only subject.
                controller.selectSubject(0);
                subjectField.setText(subjectLabels[0]);
            }
        }
    }

    void reset() {
        controller.unregister();
    }

    @Override
    public String getName() {
        // The name is read straight from the inner EditText and left untrimmed; isFormValid trims
        // its own copy before checking it.
        return nameLayout.getEditText().getText().toString();
    }

    @Override
    public String getEmail() {
        return emailLayout.getText();
    }

    @Override
    public String getDocument() {
        return documentLayout.getText();
    }

    @Override
    public String getPhone() {
        return phoneLayout.getText();
    }

    /**
     * Looks up every child view once after inflation. All later methods use these fields, so this
     * must run before setupSubjectField and setupSendButton.
     */
    private void bindViews() {
        subjectField = (FloatLabelView) findViewById(R.id.contact_form_float_subject);
        messageField = (EditText) findViewById(R.id.contact_form_text_message);
        messageSizeView = (TextView) findViewById(R.id.contact_form_text_message_size);
        sendButton = findViewById(R.id.contact_form_send_btn);
        nameLayout = (FloatLabelLayout) findViewById(R.id.float_contact_form_name);
        emailLayout = (FloatLabelLayout) findViewById(R.id.float_personal_email);
        documentLayout = (FloatLabelLayout) findViewById(R.id.float_personal_cpf);
        phoneLayout = (FloatLabelLayout) findViewById(R.id.float_personal_phone);


        messageField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after each edit by formatting the current character count
                // into the contact_form_text_max_size string; a 42-character message passes "42"
                // as the format argument.
                messageSizeView.setText(String.format(messageField.getContext().getString(R.string.contact_form_text_max_size),
                        String.valueOf(messageField.getText().length())));
            }
        });
    }

    private void setupSubjectField() {
        OnClickListener onSubjectClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.openSubjectChooser();
            }
        };
        // The wrapper and its inner EditText share one listener, and the EditText is made
        // non-focusable, so a tap opens the chooser instead of the keyboard.
        subjectField.setOnClickListener(onSubjectClick);
        subjectField.getEditText().setOnClickListener(onSubjectClick);
        subjectField.getEditText().setFocusable(false);
    }

    private void setupSendButton() {
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only anonymous users are validated here; otherwise the presenter's send handler
                // runs directly.
                if (anonymous) {
                    if (isFormValid()) {
                        controller.onSendClicked();
                    }
                } else {
                    controller.onSendClicked();
                }
            }
        });
    }

    /**
     * Checks subject, full name, document, phone, e-mail and message length in that order, marking
     * each bad field. The first failing field picks a specific message and takes focus. A later
     * failure from the document check onward swaps that message for the generic
     * contact_form_warning_all_fields. A name failure after a subject failure keeps the subject
     * message. Returns true only when no warning is shown.
     */
    public boolean isFormValid() {
        boolean valid = false;
        int messageId = R.string.contact_form_warning_all_fields;
        int errorMessage = 0;

        String name = nameLayout.getText().trim();

        if (subjectField.getEditText().getText().length() == 0) {
            subjectField.setInvalid(true);
            errorMessage = R.string.contact_form_error_subject;
        }

        // A full name needs at least two space-separated parts after trimming: "Ana" fails, "Ana
        // Souza" passes.
        if (name.isEmpty() || name.split(" ").length < 2) {
            nameLayout.setInvalid(true);
            if (errorMessage == 0) {
                errorMessage =  R.string.register_empty_full_name;
                nameLayout.getEditText().requestFocus();
            }
        }

        // Mask characters are stripped first, and the value passes if it is either a valid CPF or
        // a valid CNPJ. A non-empty invalid document gets error text on its EditText instead of
        // setInvalid.
        String document = MaskUtils.stripFormatting(documentLayout.getText());
        if (document.isEmpty()) {
            documentLayout.setInvalid(true);
            if (errorMessage == 0) {
                errorMessage = R.string.register_empty_document;
                documentLayout.getEditText().requestFocus();
            } else {
                errorMessage = R.string.contact_form_warning_all_fields;
            }
        } else if (!(FormValidator.isValidCpf(document) || FormValidator.isValidCnpj(document))) {
            documentLayout.getEditText().setError(getResources().getString(R.string.register_invalid_document));
            if (errorMessage == 0) {
                documentLayout.getEditText().requestFocus();
                errorMessage = R.string.register_invalid_document;
            } else {
                errorMessage = R.string.contact_form_warning_all_fields;
            }
        }

        String phone = phoneLayout.getText();
        if (phone.isEmpty()) {
            phoneLayout.setInvalid(true);
            if (errorMessage == 0) {
                errorMessage = R.string.contact_form_request_phone;
                phoneLayout.getEditText().requestFocus();
            } else {
                errorMessage = R.string.contact_form_warning_all_fields;
            }
        }

        // A non-empty phone passes if it matches either the landline or the cell phone check; the
        // empty case was already reported above.
        if (!phone.isEmpty() && !(FormValidator.isEmptyOrValidPhone(phone) || FormValidator.isEmptyOrValidCellPhone(phone))) {
            phoneLayout.setInvalid(true);
            if (errorMessage == 0) {
                errorMessage = R.string.register_invalid_phone;
                phoneLayout.getEditText().requestFocus();
            } else {
                errorMessage = R.string.contact_form_warning_all_fields;
            }
        }

        String email = emailLayout.getText();
        if (email.isEmpty()) {
            emailLayout.setInvalid(true);
            if (errorMessage == 0) {
                errorMessage = R.string.register_empty_mail;
                emailLayout.getEditText().requestFocus();
            } else {
                errorMessage = R.string.contact_form_warning_all_fields;
            }
        } else if (!FormValidator.isValidEmail(email)) {
            emailLayout.setInvalid(true);
            if (errorMessage == 0) {
                errorMessage = R.string.register_invalid_mail;
                emailLayout.getEditText().requestFocus();
            } else {
                errorMessage = R.string.contact_form_warning_all_fields;
            }
        }

        // mensagem curta com outros erros mantém o aviso genérico
        if (messageField != null && messageField.getText().length() < 10) {
            if (errorMessage == 0) {
                messageId = R.string.register_invalid_desc;
            }
        } else {
            // With a message of 10 or more characters the result is just errorMessage, so 0 means
            // valid. Trace: all fields fine and a 5-character message gives register_invalid_desc.
            // A field error plus a 5-character message keeps contact_form_warning_all_fields. A
            // field error plus a 20-character message shows that field's own message.
            messageId = errorMessage;
        }

        if (messageId != 0) {
            // MessageBox needs an Activity, so this cast requires the view to be hosted directly
            // in one.
            new MessageBox((Activity) getContext()).show(MessageBox.MessageType.WARNING, messageId);
        } else {
            valid = true;
        }

        return valid;
    }

    private void setSubjectsLabels(List<Subject> subjects) {
        // One label per subject, in list order, so subjectLabels[i] is the label of
        // subjects.get(i) and chooser indexes line up with the list.
        subjectLabels = new String[subjects.size()];

        for (int i = 0; i < subjects.size(); i++) {
            Subject subject = subjects.get(i);
            subjectLabels[i] = subject.label;
        }
    }

    @NonNull
    @Override
    public List<Bank> getListBanksData() {
        // The bank list is held by the hosting ContactFormActivity; this view only reads it from
        // there and writes it back.
        return ((ContactFormActivity) this.getContext()).getListBanksData();
    }

    @Override
    public void setListBanksData(@NonNull final List<Bank> bank) {
        ((ContactFormActivity) this.getContext()).setListBanksData(bank);
    }

    @Override
    public void hideLoading2() {
    }

    @Override
    public void showError(String message) {
        // Reuses the contact_form_order_cancel text view as an error banner with the error
        // background, and hides the description section in its place.
        TextView textView = (TextView) findViewById(R.id.contact_form_order_cancel);
        textView.setVisibility(VISIBLE);
        textView.setText(message);
        textView.setBackgroundColor(getResources().getColor(R.color.checkout_card_error_regular_background));
        findViewById(R.id.lytContactDescription).setVisibility(GONE);
    }

    @Override
    public void setCurrentSubjectAndClearError(final String subjectText) {
        subjectField.setText(subjectText);
        subjectField.setInvalid(false);
    }

    @Override
    public void showSubjectChooser(int selectedIndex) {
        OnClickListener onClickOption = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ContactFormActivity) getContext()).dismissOptionsDialog();
                // The dialog is dismissed first, then the index the activity recorded for the
                // tapped option goes to the presenter.
                controller.selectSubject(((ContactFormActivity) getContext()).getSelectedOptionIndex());
            }
        };

        ((ContactFormActivity) getContext()).showOptionsDialog(
                getResources().getString(R.string.contact_form_hint_reason), subjectLabels, selectedIndex, true, onClickOption
        );
    }

    @Override
    public void showWarning(MessageBox.MessageType messageType, int stringResourceId) {
        ((ContactFormActivity) getContext()).showWarning(messageType, stringResourceId);
    }

    @Override
    public String getInputtedMessage() {
        return messageField.getText().toString();
    }

    @Override
    public void showSubjectError() {
        subjectField.setInvalid(true);
    }

    @Override
    public void clearErrors() {
        messageField.setSelected(false);
    }

    @Override
    public void showSuccess(String solicitationId) {
        ((ContactFormActivity) getContext()).showSuccess(solicitationId);
    }

    @Override
    public void onRetry() {
        ((ContactFormActivity) getContext()).onRetry();
    }

    @Override
    public void onError() {
        ((ContactFormActivity) getContext()).onError();
    }

    /**
     * Communication failures are shown by the hosting activity, which this cast requires to be the
     * app's base activity type.
     */
    @Override
    public void onResult(ApiResult result) {
        ((WalmartActivity) getContext()).showCommunicationError(result);
    }
}
