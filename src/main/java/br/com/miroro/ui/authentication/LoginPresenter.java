/*
 * Drives the login screen. It checks the typed sign-in field and password, builds a Login request
 * for loginRepository, and turns the asynchronous results into view updates through onSuccessEvent
 * and onErrorEvent, where status 101 means login and 103 means password recovery. Password
 * recovery takes its own path: linkFacebookAccount sorts the field into e-mail or document and
 * then calls userRepository. Two fields carry state between calls: doLogin writes lastSigninField,
 * which handleRefreshToken later saves, and validateRecoverField writes recoverByDocument, which
 * sendRecoverPassword reads, so each writer must run before its reader. Facebook profile and error
 * callbacks arrive through the inherited FacebookConnectHandler.
 */
package br.com.miroro.ui.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import br.com.miroro.WalmartApp;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.app.R;
import br.com.miroro.data.user.FacebookMe;
import br.com.miroro.data.user.Login;
import br.com.miroro.data.user.RecoverPassword;
import br.com.miroro.data.user.RefreshToken;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.auth.AuthGateway;
import br.com.miroro.ui.FacebookConnectHandler;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.ui.views.OpenSansEditText;
import br.com.miroro.ui.views.PasswordFloatLabelView;
import br.com.miroro.util.FormValidator;

public class LoginPresenter extends FacebookConnectHandler implements FacebookConnectHandler.LoginListener {

    private final LoginView view;
    @Inject AuthGateway userRepository;
    /**
     * This AuthGateway is a different type from the one in userRepository even though the simple
     * name matches, and in this class only doLogin uses it.
     */
    @Inject br.com.miroro.authentication.AuthGateway loginRepository;

    private boolean recoverByDocument;
    /**
     * Holds the sign-in field of the most recent login attempt. It is persisted only in
     * handleRefreshToken, so a failed attempt does not reach the router.
     */
    private String lastSigninField;

    public LoginPresenter(Context context, LoginView view) {
        super(context, view);
        this.view = view;

        // Injection happens only when the application singleton exists; otherwise the @Inject
        // fields and the inherited router are left unset.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        route(this);
    }

    public void showCommunicationError() {
        // unregisterEventBus here records a login-view analytics event before the sign-in field
        // that the router last saved is put back on screen.
        unregisterEventBus();
        String signinField = router.getLastSigninField();
        view.showSigninField(signinField);
    }

    public void submitLogin(OpenSansEditText email, PasswordFloatLabelView password) {
        if (!validateLoginFields(email, password)) {
            return;
        }

        // The progress indicator stays visible until onErrorEvent or handleRefreshToken hides it.
        view.showProgress(true);
        doLogin(getEmailText(email), getPasswordText(password), loginWithFacebookId(getEmailText(email)));
    }

    /**
     * Returns true when the field is a valid CPF or CNPJ according to FormValidator and false for
     * an e-mail; submitLogin passes the result as the Login's loginWithSocialNetworkId flag.
     */
    public boolean loginWithFacebookId(String signinField) {
        return FormValidator.isValidCpf(signinField) || FormValidator.isValidCnpj(signinField);
    }

    public String getEmailText(OpenSansEditText email) {
        return email.getText().toString();
    }

    public String getPasswordText(PasswordFloatLabelView password) {
        return password.getText();
    }

    public void doLogin(String signinField, String password, boolean loginWithSocialNetworkId) {
        Login login = new Login(password, signinField, loginWithSocialNetworkId);
        // The Facebook profile is restored from the view's arguments Bundle; when one is present,
        // its snId is attached so the request carries the social id along with the field.
        FacebookMe fbProfile = getFacebookMe();
        if (fbProfile != null) {
            login.signinField = signinField;
            login.snId = fbProfile.getSnId();
        }
        // Stored before the request is sent so that the success handler can persist it.
        lastSigninField = signinField;

        loginRepository.login(login);
    }

    @Override
    public void onSuccessEvent(PendingResult pendingResult) {
        // Status 101 is a login result whose body is a RefreshToken, and 103 is a recovery result
        // whose body is a RecoverPassword; any other status is ignored here.
        if (pendingResult.getStatus() == 101) {
            handleRefreshToken((RefreshToken) pendingResult.getBody());
        } else if (pendingResult.getStatus() == 103) {
            showRecoverPasswordSuccess((RecoverPassword) pendingResult.getBody());
        }
    }

    public void showRecoverPasswordSuccess(RecoverPassword passwordRecoverResult) {
        String message;
        String defaultMessage = context.getString(R.string.popup_forgot_email_without_email_success);
        // When the result returns an e-mail, the formatted success string names it; otherwise the
        // generic text without an address is shown.
        if (passwordRecoverResult.email != null) {
            String format = context.getString(R.string.popup_forgot_email_success);
            message = String.format(format, passwordRecoverResult.email);
        } else {
            message = defaultMessage;
        }
        view.showProgress(false);
        view.showRecoverDialog();
        view.showPopup(R.string.recover_success_title, message, R.drawable.ic_success);
    }

    public void handleRefreshToken(RefreshToken token) {
        // The session and the sign-in field are persisted before progress is hidden and the home
        // screen is opened.
        router.saveSession(token);
        router.saveLastSigninField(lastSigninField);
        view.showProgress(false);
        view.navigateToHome();
    }

    @Override
    public void onErrorEvent(ApiResult result) {
        // Login failures (status 101) and password recovery failures (status 103) are handled
        // here.
        if (result.getStatus() == 101) {
            view.showProgress(false);
            handleLoginError(result);
        } else if (result.getStatus() == 103) {
            view.showProgress(false);
            view.showErrorMessage(R.string.popup_forgot_email_error);
        }
    }

    public void handleLoginError(ApiResult result) {
        // The captcha test runs first and ignores case, so a message mentioning captcha wins even
        // when the error code is 400. Otherwise 400 maps to invalid data, and anything else maps
        // to a communication error.
        if (result.getMessage() != null && result.getMessage().toLowerCase().contains("captcha")) {
            view.showErrorMessage(R.string.login_error_invalid_captcha);
        } else if (result.getErrorCode() == 400) {
            view.showErrorMessage(R.string.login_error_invalid_data);
        } else {
            view.showErrorMessage(R.string.error_communication_details);
        }
    }

    public boolean validateLoginFields(OpenSansEditText email, PasswordFloatLabelView password) {
        // Gets the first invalid field so it can take focus, and the e-mail check runs first. For
        // example, with both fields empty, both errors are set, focus goes to the e-mail field,
        // and the method returns false.
        View focusView = null;

        // Store values at the time of the login attempt.
        String emailStr = email.getText().toString();
        String passwordStr = password.getText();

        // An empty value gets login_invalid; a non-empty value must pass as an e-mail, CPF or CNPJ
        // or it gets login_invalid_email; a valid value clears any earlier error.
        if (emailStr.isEmpty()) {
            focusView = email;
            email.setError(R.string.login_invalid);
        } else if (!FormValidator.isValidEmail(emailStr) &&
                !FormValidator.isValidCpf(emailStr) &&
                !FormValidator.isValidCnpj(emailStr)) {
            focusView = email;
            email.setError(R.string.login_invalid_email);
        } else {
            email.setError(null);
        }

        if (passwordStr.isEmpty()) {
            // Keeps focus on the e-mail field if that check already failed.
            if (focusView == null) {
                focusView = password;
            }
            password.setError(R.string.login_invalid_password);
        } else {
            password.setError(null);
        }

        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }

        return true;
    }

    public void linkFacebookAccount(String email) {
        int validateError = validateRecoverField(email);
        // validateRecoverField returns -1 when the field is valid and a string resource id
        // otherwise; Android resource ids are positive, so a value above 0 means an error.
        if (validateError > 0) {
            view.showFieldError(validateError);
        } else {
            sendRecoverPassword(email);
        }
    }

    private void sendRecoverPassword(String email) {
        view.showProgress(true);

        // Depends on recoverByDocument having just been set by validateRecoverField, called from
        // linkFacebookAccount.
        if (recoverByDocument) {
            userRepository.recoverPasswordByDocument(email);
        } else {
            userRepository.recoverPasswordByLogin(email);
        }
    }

    protected int validateRecoverField(String email) {
        // The e-mail test runs first. A CPF or CNPJ match switches recovery to the by-document
        // call, and either valid case returns -1.
        if (FormValidator.isValidEmail(email)) {
            recoverByDocument = false;
            return -1;
        } else if (FormValidator.isValidCpf(email) || FormValidator.isValidCnpj(email)) {
            recoverByDocument = true;
            return -1;
        } else {
            return R.string.recover_field_error;
        }
    }

    protected FacebookMe getFacebookMe() {
        Bundle extras = view.getArguments();
        return restoreFacebookMe(extras);
    }

    @Override
    public void requestFacebookConnect() {
        // Progress is shown before the connect starts; onProfile and onError hide it again.
        view.showProgress(true);
        super.requestFacebookConnect();
    }

    @Override
    public void onProfile(FacebookMe fbProfile) {
        view.showProgress(false);
        // A user who is already signed in goes straight home instead of seeing the profile.
        if (router.isSignedIn()) {
            view.navigateToHome();
        } else {
            view.showFacebookUser(fbProfile);
        }
    }

    @Override
    public void onError(int errorType) {
        view.showProgress(false);
        view.onError(errorType);
    }


    public void unregisterEventBus() {
        AnalyticsTracker.getInstance().trackLoginView(context);
    }


    public void registerEventBus() {
        AnalyticsTracker.getInstance().trackRegisterView(context);
    }



    /**
     * The view callbacks the presenter drives. getArguments supplies the Bundle from which any
     * Facebook profile is restored.
     */
    public interface LoginView extends LoadingView, FacebookConnectHandler.ErrorCallback {

        void showProgress(boolean show);

        void showErrorMessage(int strId);

        void showFieldError(int strId);

        void showSigninField(String field);

        void navigateToHome();

        Bundle getArguments();

        void showFacebookUser(FacebookMe me);

        void showPopup(int strIdTitle, String message, int drawable);

        void showRecoverDialog();

    }

}
