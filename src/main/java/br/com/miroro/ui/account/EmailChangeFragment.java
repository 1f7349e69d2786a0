/*
 * Shows the current e-mail read-only, with fields for a new address and a password, and passes the
 * save click to an EmailChangePresenter. The presenter calls back through the EmailChangeView
 * methods to mark fields, show messages and report a finished change. That report updates the
 * shown address and tells the hosting AccountActivity. The presenter lives from the first attach
 * until onDestroy, and onResume lets it replay a completed change.
 */
package br.com.miroro.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartFragment;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;

public class EmailChangeFragment extends WalmartFragment implements View.OnClickListener, EmailChangeView {

    private String currentEmail;
    private FloatLabelView emailField;
    private FloatLabelView newEmailField;
    private FloatLabelView passwordField;

    private EmailChangePresenter presenter;

    /**
     * The address is passed in the arguments under current_email, which the system keeps when it
     * recreates the fragment.
     */
    public static EmailChangeFragment newInstance(String email) {
        EmailChangeFragment fragment = new EmailChangeFragment();

        Bundle args = new Bundle();
        args.putString("current_email", email);
        fragment.setArguments(args);

        return fragment;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_change_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // Created once, and only under AccountActivity. Reattaching keeps the same presenter and
        // its emailChanged state.
        if (context instanceof AccountActivity && presenter == null) {
            presenter = new EmailChangePresenter(this);
        }

        super.onAttach(context);
    }

    private void bindViews(View view) {
        emailField = (FloatLabelView) view.findViewById(R.id.email_change_current);
        newEmailField = (FloatLabelView) view.findViewById(R.id.email_change_new);
        passwordField = (FloatLabelView) view.findViewById(R.id.email_change_password);

        // Needs the arguments set by newInstance. The field is disabled, so the current address is
        // display only.
        currentEmail = getArguments().getString("current_email");
        emailField.setEnabled(false);
        emailField.setText(currentEmail);

        view.findViewById(R.id.email_change_save).setOnClickListener(this);
    }

    /**
     * Reads both field texts at click time and leaves all checks to the presenter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.email_change_save) {
            presenter.submitEmailChange(newEmailField.getText(), passwordField.getText());
        }
    }

    @Override
    public String getCurrentEmail() {
        return currentEmail;
    }

    /**
     * A null e-mail leaves the shown text unchanged.
     */
    public void setCurrentEmail(String email) {
        if (email != null) {
            this.emailField.setText(email);
        }
    }

    @Override
    public void onEmailChanged(String email) {
        setCurrentEmail(email);

        // The activity is told only while this fragment is visible and the host is an
        // AccountActivity that is not finishing.
        if (isVisible() && getHostActivity() != null) {
            AccountActivity hostActivy = (AccountActivity) getHostActivity();
            if (!hostActivy.isFinishing() && hostActivy instanceof AccountActivity)
                hostActivy.onDialogDismissed(email);
        }
    }

    /**
     * Resolves the resource id to text and shows it through the host AccountActivity. Every
     * message type, success included, goes this way.
     */
    @Override
    public void showError(MessageBox.MessageType type, int messageResId) {
        AccountActivity accountActivity = (AccountActivity) getActivity();
        accountActivity.showMessage(type, getString(messageResId));
    }

    @Override
    public void setFieldInvalid(int field, boolean invalid) {
        // 1 is the new e-mail field, 2 the password field
        if (field == 1)
            newEmailField.setInvalid(invalid);
        else if (field == 2)
            passwordField.setInvalid(invalid);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.change_email_title);
    }

    @Override
    public String getSubtitle() {
        return getString(R.string.change_email_title);
    }

    @Override
    public String getFragmentName() {
        return "MVPChangeEmailFragment";
    }

    /**
     * Lets the presenter re-deliver a finished change to this view after the fragment returns to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Unregisters the presenter from the event bus so it stops receiving results. The presenter is
     * null if the fragment was attached to an activity other than AccountActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] options) {
        return null;
    }
}
