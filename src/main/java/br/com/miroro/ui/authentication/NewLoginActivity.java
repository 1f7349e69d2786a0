package br.com.miroro.ui.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.data.user.FacebookMe;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.OpenSansEditText;
import br.com.miroro.ui.views.PasswordFloatLabelView;
import br.com.miroro.ui.views.Popup;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;

/**
 * Sign-in screen: e-mail, CPF or CNPJ plus password, password recovery, Facebook connect and the
 * registration form (RegisterFragment). Callers that start it for a result get RESULT_OK once the
 * user is signed in.
 */
public class NewLoginActivity extends WalmartActivity implements LoginPresenter.LoginView, RegisterListener {

    public CacheStore analytics;

    private LoginPresenter presenter;
    private OpenSansEditText emailEdit;
    private PasswordFloatLabelView passwordEdit;
    private AlertDialog recoverDialog;
    private OpenSansEditText recoverField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        setupToolbar();
        setTitle(R.string.login_title);

        emailEdit = (OpenSansEditText) findViewById(R.id.login_email);
        passwordEdit = (PasswordFloatLabelView) findViewById(R.id.login_password);

        findViewById(R.id.login_signin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
        passwordEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitLogin();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecoverDialog();
            }
        });
        findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestFacebookConnect();
            }
        });
        findViewById(R.id.login_register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister(null);
            }
        });

        presenter = new LoginPresenter(this, this);
        // Tracks the login screen and refills the last sign-in field.
        presenter.showCommunicationError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.register();
    }

    @Override
    protected void onPause() {
        presenter.unregister();
        super.onPause();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_login);
    }

    private void submitLogin() {
        hideKeyboard();
        presenter.submitLogin(emailEdit, passwordEdit);
    }

    private void openRegister(FacebookMe facebookMe) {
        RegisterFragment fragment = RegisterFragment.newInstance();
        if (facebookMe != null) {
            fragment.getArguments().putParcelable("facebook_me", facebookMe);
        }
        replaceFragment(R.id.login_content, fragment);
    }

    private void openRecoverDialog() {
        View content = View.inflate(this, R.layout.dialog_recover_password, null);
        recoverField = (OpenSansEditText) content.findViewById(R.id.recover_field);
        recoverField.setText(emailEdit.getText());
        recoverDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.recover_title)
                .setView(content)
                .setPositiveButton(R.string.recover_send, null)
                .setNegativeButton(R.string.btnCancelar, null)
                .create();
        recoverDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The dialog stays open until the presenter accepts the field and the request
                // succeeds (showRecoverDialog closes it).
                recoverDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recoverField.setError(null);
                        presenter.linkFacebookAccount(recoverField.getText().toString().trim());
                    }
                });
            }
        });
        recoverDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (FacebookSdk.isInitialized() && FacebookSdk.isFacebookRequestCode(requestCode)) {
            presenter.onFacebookResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ----------------- LoginView ---------------------------

    @Override
    public void showProgress(boolean show) {
        if (show) {
            showLoadingDialogById(R.string.wait, R.string.login_sending_data);
        } else {
            dismissDialogs();
        }
    }

    @Override
    public void showErrorMessage(int strId) {
        new MessageBox(this).show(MessageBox.MessageType.ERROR, strId);
    }

    @Override
    public void showFieldError(int strId) {
        if (recoverField != null) {
            recoverField.setError(strId);
        }
    }

    @Override
    public void showSigninField(String field) {
        if (field != null) {
            emailEdit.setText(field);
        }
    }

    @Override
    public void navigateToHome() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public Bundle getArguments() {
        return getIntent().getExtras();
    }

    @Override
    public void showFacebookUser(FacebookMe me) {
        // A Facebook account with no store account: the registration form carries its profile.
        getIntent().putExtra("facebook_me", me);
        openRegister(me);
    }

    @Override
    public void showPopup(int strIdTitle, String message, int drawable) {
        final Popup popup = Popup.obtain(this);
        popup.setTitle(strIdTitle);
        popup.setMessage(message);
        popup.setNegativeVisible(false);
        popup.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        }, R.string.btnOk);
        popup.show();
    }

    @Override
    public void showRecoverDialog() {
        // Called once the recovery request succeeded: the input dialog is closed.
        if (recoverDialog != null && recoverDialog.isShowing()) {
            recoverDialog.dismiss();
        }
        recoverDialog = null;
        recoverField = null;
    }

    @Override
    public void onError(int errorResId) {
        showErrorMessage(errorResId);
    }

    @Override
    public void requestLogin() {
    }

    @Override
    public void showLoading() {
        dismissDialogs();
    }

    // ----------------- RegisterListener ---------------------------

    @Override
    public String getUserEmail() {
        return emailEdit.getText().toString();
    }

    @Override
    public String getUserName() {
        return userSession != null ? userSession.getName() : null;
    }

    @Override
    public void onFacebookUpdate(FacebookMe me) {
        getIntent().putExtra("facebook_me", me);
    }

    @Override
    public void onFacebookData(FacebookMe me) {
        showFacebookUser(me);
    }

    @Override
    public void onFacebookLogin(FacebookMe me) {
        navigateToHome();
    }

    @Override
    public void onCredentials(String email, String password) {
        // A new account signs in with the credentials it was registered with.
        emailEdit.setText(email);
        showProgress(true);
        presenter.doLogin(email, password, presenter.loginWithFacebookId(email));
    }

    @Override
    public void onRegisterStarted() {
        showProgress(true);
    }

    @Override
    public void onRegisterComplete() {
        navigateToHome();
    }

    @Override
    public boolean isLoggedIn() {
        return userSession != null && userSession.isSignedIn();
    }
}
