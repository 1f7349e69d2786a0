/*
 * Registration form screen that collects name, email, document, phones and password, checks them
 * locally, and hands submission and Facebook sign-in to a RegisterPresenter it creates on attach.
 * The presenter calls back through the RegisterView methods here, which show dialogs and messages
 * or forward results to the host's RegisterListener. The presenter is registered in onResume and
 * unregistered in onPause. Both it and the listener are dropped in onDetach.
 */
package br.com.miroro.ui.authentication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.user.FacebookMe;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.OpenSansEditText;
import br.com.miroro.ui.views.PasswordFloatLabelView;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

public class RegisterFragment extends BaseFragment implements TextView.OnEditorActionListener, RegisterPresenter.RegisterView {


    @BindView(R.id.register_fullNameEdit)
    OpenSansEditText mFullNameEdit;

    @BindView(R.id.register_emailFloatLabel)
    FloatLabelLayout registerEmailFloatLabel;

    @BindView(R.id.register_emailEdit)
    OpenSansEditText mEmailEdit;

    @BindView(R.id.register_emailFacebookImage)
    ImageView registerEmailFacebookImage;

    @BindView(R.id.register_cpfEdit)
    OpenSansEditText mCpfEdit;

    @BindView(R.id.register_passwordEdit)
    PasswordFloatLabelView mPasswordEdit;

    @BindView(R.id.register_phoneResEdit)
    OpenSansEditText mPhoneResEdit;

    @BindView(R.id.register_phoneCelEdit)
    OpenSansEditText mPhoneCelEdit;

    @BindView(R.id.register_policyText)
    TextView mPolicy;

    /**
     * Null when the host activity does not implement RegisterListener; each method that uses it
     * checks for null first.
     */
    protected RegisterListener callback;
    /**
     * Created lazily by showProgress and replaced by showProgressMessage, so a later
     * showProgress(false) dismisses whichever dialog was stored last.
     */
    private ProgressDialog progressDialog;
    private RegisterPresenter presenter;

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment RegisterFragment.
     */
    public static RegisterFragment newInstance() {
        // An empty Bundle is still set, so getArguments is non-null for this fragment.
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return "RegisterFragment";
    }

    public RegisterFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast throws rather than yielding null, so it is caught to allow hosts that do
        // not implement RegisterListener.
        try {
            this.callback = (RegisterListener) context;
        } catch (ClassCastException e) {
            this.callback = null;
        }
        // A new presenter is built on each attach and handed to the base fragment through
        // setPresenter.
        this.presenter = new RegisterPresenter(this.getContext(), this);
        this.setPresenter(this.presenter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the watchers and the policy text use the bound views.
        ButterKnife.bind(this, view);
        setupInputWatchers();
        setupPolicyText();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.register_title);
        // Paired with unregister in onPause, so each resume registers once and each pause undoes
        // it.
        this.presenter.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.unregister();
    }

    @Override
    public void onDetach() {
        this.callback = null;
        this.presenter = null;
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded unfiltered; any request-code filtering is left to the
        // presenter.
        this.presenter.onFacebookResult(requestCode, resultCode, data);
    }

    public void setupInputWatchers() {

        // The listener goes on the password view's inner EditText, the field that produces the IME
        // action.
        mPasswordEdit.getEditText().setOnEditorActionListener(this);
        mCpfEdit.addTextChangedListener(MaskUtils.createMaskWatcher("", "", mCpfEdit));
        mPhoneResEdit.addTextChangedListener(MaskUtils.createMaskWatcher("", null, mPhoneResEdit));
        mPhoneCelEdit.addTextChangedListener(MaskUtils.createMaskWatcher("", "", mPhoneCelEdit));
        // Shared by both phone fields, so typing in either clears the errors on both, matching
        // validateForm, which sets the required error on both together.
        final TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mPhoneResEdit.setError(null);
                mPhoneCelEdit.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mPhoneResEdit.addTextChangedListener(phoneWatcher);
        mPhoneCelEdit.addTextChangedListener(phoneWatcher);
    }

    public void setupPolicyText() {

        final String linkTerms = getString(R.string.register_policy_terms);
        final String linkPolicy = getString(R.string.register_policy_policy);
        // The span bounds below come from indexOf on this formatted text, so it must contain both
        // link texts; only the first occurrence of each becomes clickable.
        final String fullText = getString(R.string.register_policy, linkTerms, linkPolicy);

        final int greaterColor = ContextCompat.getColor(getActivity(), R.color.rounded_btn_blue);

        SpannableStringBuilder sb = new SpannableStringBuilder(fullText);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(greaterColor);
            }

            @Override
            public void onClick(View widget) {
                openTermsPage();
            }
        };
        // If the text were "Accept Terms and Policy" with linkTerms "Terms", the span would cover
        // indices 7 to 12, exclusive at both ends, so text typed beside it is not included.
        sb.setSpan(cs, fullText.indexOf(linkTerms), fullText.indexOf(linkTerms) + linkTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cs = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(greaterColor);
            }

            @Override
            public void onClick(View widget) {
                AppUtils.openUrl(getActivity(), "https://www.store.example/institucional/politica-privacidade/");
            }
        };
        sb.setSpan(cs, fullText.indexOf(linkPolicy), fullText.indexOf(linkPolicy) + linkPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPolicy.setText(sb);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers.
        mPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_checkout_simple_register);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the done action from a view with the password id submits; returning true marks the
        // action as handled.
        if (v.getId() == R.id.register_passwordEdit && actionId == EditorInfo.IME_ACTION_DONE) {
            onRegisterButtonClick(v);

            return true;
        }
        return false;
    }

    // ----------------- Field Events ---------------------------

    @OnClick(R.id.register_registerButton)
    public void onRegisterButtonClick(View v) {

        v.requestFocus();
        // Submission happens only when every local check passes; otherwise validateForm has
        // already marked the fields and shown a warning.
        if (this.validateForm()) {
            this.presenter.submitRegistration();
        }
    }

    @OnClick(R.id.login_facebook)
    @Optional
    public void onFacebookButtonClick(View v) {
        this.presenter.requestFacebookConnect();
    }

    private void openTermsPage() {
        Intent intent = new Intent(getContext(), WebviewContentActivity.class);
        // WebviewContentActivity receives the page name through these extras; the title is passed
        // as a resource id, not a string.
        intent.putExtra("html_type", 0);
        intent.putExtra("webview_title", R.string.about_toc_title);
        intent.putExtra("html_content", "toc.html");
        startActivity(intent);
    }

    // ----------------- Form values ---------------------------

    @Override
    public String getFullName() {
        return this.mFullNameEdit.getText().toString().trim();
    }

    @Override
    public String getEmail() {
        return this.mEmailEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is returned untrimmed, so leading or trailing spaces are part of it and
        // count toward the eight-character minimum.
        return this.mPasswordEdit.getText();
    }

    @Override
    public String getDocument() {
        return this.mCpfEdit.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return this.mPhoneResEdit.getText().toString().trim();
    }

    @Override
    public String getMobile() {
        return this.mPhoneCelEdit.getText().toString().trim();
    }


    @Override
    public void showProgress(boolean value) {
        if (this.progressDialog == null)
            this.progressDialog = new ProgressDialog(this.getContext());
        if (value) this.progressDialog.show();
        else this.progressDialog.dismiss();
    }

    @Override
    public void showMessage(MessageBox.MessageType type, int resId) {
        new MessageBox(this.getActivity()).show(type, resId);
    }

    @Override
    public void showProgressMessage(int message) {
        // Builds a new indeterminate dialog the user cannot cancel and stores it in the field
        // showProgress uses, so showProgress(false) closes it.
        progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Aguarde");
        progressDialog.setMessage(this.getString(message));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showFieldErrors(String email, String password) {
        // Forwards the credentials to the host, then pops this fragment off the back stack through
        // showLoading; without a host listener nothing happens.
        if (callback != null) {
            callback.onCredentials(email, password);
            showLoading();
        }
    }

    public boolean validateForm() {
        // errMessage starts as the full-name message and is cleared only when the name passes.
        // Each later check records its message only while errMessage is still 0, so the warning
        // names the first failing field in form order.
        int errMessage = R.string.register_empty_full_name;

        String fullName = this.mFullNameEdit.getText().toString().trim();
        // The name needs at least two space-separated parts: "Ana" splits to length 1 and fails,
        // while "Ana Souza" splits to length 2 and passes.
        if (fullName.isEmpty() || fullName.split(" ").length < 2) {
            this.mFullNameEdit.setError(R.string.register_empty_full_name);
        } else errMessage = 0;


        String email = this.mEmailEdit.getText().toString();
        if (email.isEmpty()) {
            this.mEmailEdit.setError(R.string.register_empty_mail);
            if (errMessage == 0) errMessage = R.string.register_empty_mail;
        } else {
            if (!FormValidator.isValidEmail(email)) {
                this.mEmailEdit.setError(R.string.register_invalid_mail);
                if (errMessage == 0) errMessage = R.string.register_invalid_mail;
            }
        }

        // Mask formatting is stripped first; the remaining text is accepted if it is either a
        // valid CPF or a valid CNPJ.
        String document = MaskUtils.stripFormatting(this.mCpfEdit.getText().toString());
        if (document.isEmpty()) {
            this.mCpfEdit.setError(R.string.register_empty_document);
            if (errMessage == 0) errMessage = R.string.register_empty_document;
        } else {
            if (!FormValidator.isValidCpf(document) && !FormValidator.isValidCnpj(document)) {
                this.mCpfEdit.setError(R.string.register_invalid_document);
                if (errMessage == 0) errMessage = R.string.register_invalid_document;
            }
        }

        String hPhone = this.mPhoneResEdit.getText().toString();
        String cPhone = this.mPhoneCelEdit.getText().toString();
        // At least one phone is required; once either is present, both errors are cleared and each
        // non-empty number is checked on its own.
        if (hPhone.isEmpty() && cPhone.isEmpty()) {
            this.mPhoneResEdit.setError(R.string.popup_phone_required);
            this.mPhoneCelEdit.setError(R.string.popup_phone_required);
            if (errMessage == 0) errMessage = R.string.popup_phone_required;
        } else {
            this.mPhoneResEdit.setError(null);
            this.mPhoneCelEdit.setError(null);
        }
        if (!hPhone.isEmpty()) {
            if (!FormValidator.isEmptyOrValidPhone(hPhone)) {
                this.mPhoneResEdit.setError(R.string.register_invalid_phone);
                if (errMessage == 0) errMessage = R.string.register_invalid_phone;
            }
        }
        if (!cPhone.isEmpty()) {
            if (!FormValidator.isEmptyOrValidCellPhone(cPhone)) {
                this.mPhoneCelEdit.setError(R.string.register_invalid_cell);
                if (errMessage == 0) errMessage = R.string.register_invalid_cell;
            }
        }

        String password = this.mPasswordEdit.getText();
        // Seven characters, such as "abcdefg", fail; eight or more pass, with no other rule on the
        // content.
        if (password.isEmpty() || password.length() < 8) {
            this.mPasswordEdit.setError(R.string.register_min_pass);
            if (errMessage == 0) errMessage = R.string.register_min_pass;
        }

        if (errMessage != 0)
            new MessageBox(this.getActivity()).show(MessageBox.MessageType.WARNING, errMessage);

        // Every field is checked and marked even after the first failure, so all errors are
        // visible at once.
        return errMessage == 0;
    }


    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Pops the back stack only while attached to an activity; this is what closes the form
        // after credentials are forwarded.
        if (this.getActivity() != null)
            this.getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showErrorPopup() {
        // Notifies the host that registration finished; no popup is shown here.
        if (callback != null) callback.onRegisterComplete();
    }

    @Override
    public void showFacebookUser(FacebookMe facebookMe) {
        if (callback != null) callback.onFacebookData(facebookMe);
    }

    @Override
    public void onError(int message) {
        // Errors that arrive while the fragment is detached are dropped, because MessageBox needs
        // an activity.
        if (this.getActivity() != null)
            new MessageBox(this.getActivity()).show(MessageBox.MessageType.ERROR, message);
    }
}
