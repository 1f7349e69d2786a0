/*
 * Collects the old, new and repeated passwords and hands the save click to a
 * PasswordChangePresenter. The presenter reads the fields back through the getters, marks invalid
 * ones and reports the outcome. A fresh presenter is made on each attach and is unregistered and
 * dropped on detach, so results are handled only while attached. Success calls the host's
 * onBackRequested, and a 401 calls its onLoginRequested.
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

public class PasswordChangeFragment extends WalmartFragment implements PasswordChangePresenter.PasswordChangeView {

    public static final String TAG = PasswordChangeFragment.class.getSimpleName();

    private FloatLabelView oldPasswordField;
    private FloatLabelView newPasswordField;
    private FloatLabelView checkPasswordField;

    private PasswordChangePresenter presenter;

    public static PasswordChangeFragment newInstance() {
        return new PasswordChangeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach, before onCreateView, so the presenter exists by the time the save
        // listener is set. The activity title is set to the subtitle.
        presenter = new PasswordChangePresenter(this);
        ((Activity) context).setTitle(getSubtitle());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters before clearing the reference so the dropped presenter stops receiving bus
        // events.
        presenter.unregister();
        presenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.password_change_fragment, container, false);

        newPasswordField = (FloatLabelView) v.findViewById(R.id.password_change_new);
        checkPasswordField = (FloatLabelView) v.findViewById(R.id.password_change_check);
        oldPasswordField = (FloatLabelView) v.findViewById(R.id.password_change_old);

        // The presenter pulls the field texts itself through getOldPassword and the other getters.
        v.findViewById(R.id.password_change_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });

        return v;
    }

    @Override
    public String getSubtitle() {
        return getString(R.string.title_activity_personal_data);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.title_activity_personal_data);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * The activity checks here and below skip the host call when the fragment is no longer
     * attached.
     */
    @Override
    public void onPasswordChanged() {
        if (getActivity() != null)
            ((AccountActivity) getActivity()).onBackRequested();
    }


    @Override
    public void showError(MessageBox.MessageType type, int messageResId) {
        if (getActivity() != null) {
            AccountActivity accountActivity = (AccountActivity) getActivity();
            accountActivity.showMessage(type, getString(messageResId));
        }
    }

    /**
     * Called for a 401 result; it hands control to the host to ask for a login.
     */
    @Override
    public void onUnauthorized() {
        if (getActivity() != null)
            ((AccountActivity) getActivity()).onLoginRequested();
    }

    /**
     * These getters are what buildPasswordChange reads at submit time.
     */
    @Override
    public String getOldPassword() {
        return oldPasswordField.getText();
    }

    @Override
    public String getNewPassword() {
        return newPasswordField.getText();
    }

    @Override
    public String getNewPasswordCheck() {
        return checkPasswordField.getText();
    }

    /**
     * validatePassword drives these setters, setting every field to valid or invalid on each
     * submit.
     */
    @Override
    public void setOldPasswordInvalid(boolean invalid) {
        oldPasswordField.setInvalid(invalid);
    }

    @Override
    public void setNewPasswordInvalid(boolean invalid) {
        newPasswordField.setInvalid(invalid);
    }

    @Override
    public void setCheckPasswordInvalid(boolean invalid) {
        checkPasswordField.setInvalid(invalid);
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] options) {
        return null;
    }
}
