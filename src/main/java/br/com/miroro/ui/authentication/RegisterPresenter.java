/*
 * Drives the registration screen. submitRegistration reads the form from the view, splits the
 * name, strips masks from the document and phones, and hands a UserSimpleRegistration to
 * userRepository.register. The reply comes back through onSuccessEvent and onErrorEvent, which
 * first pass the event to the Facebook base class and then act only on status 104. On success, if
 * a Facebook profile is in the view's arguments, the flow continues with loginWithFacebookToken;
 * otherwise it hides progress and passes the e-mail and password to showFieldErrors. A failure
 * with error code -1 offers a retry popup, while any other failure is parsed as AuthApiError and
 * mapped to a message.
 */
package br.com.miroro.ui.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.AuthApiError;
import br.com.miroro.data.user.FacebookMe;
import br.com.miroro.data.user.UserSimpleRegistration;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.auth.AuthGateway;
import br.com.miroro.ui.FacebookConnectHandler;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.Popup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegisterPresenter extends FacebookConnectHandler implements FacebookConnectHandler.LoginListener {

    private RegisterView view;
    @Inject AuthGateway userRepository;

    public RegisterPresenter(Context context, RegisterView view) {
        super(context, view);
        this.view = view;

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        route(this);
    }

    @Override
    public void onSuccessEvent(PendingResult pendingResult) {
        // The base class sees every event first; only status 104 concerns registration.
        super.onSuccessEvent(pendingResult);
        if (pendingResult.getStatus() == 104) {
            onRegisterSuccess();
        }
    }

    @Override
    public void onErrorEvent(ApiResult result) {
        super.onErrorEvent(result);
        if (result.getStatus() == 104) {
            view.showProgress(false);

            // Error code -1 selects the retry popup; any other code means the body is parsed as
            // AuthApiError.
            if (result.getErrorCode() == -1) {
                showRegisterErrorPopup();
            } else {
                handleRegisterError(result.parseBody(AuthApiError.class));
            }
        }
    }

    private void showRegisterErrorPopup() {
        final Popup popup = Popup.obtain(getContext());
        popup.setTitle(R.string.ops);
        popup.setMessageRes(R.string.error_communication_details);
        popup.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        }, R.string.btnCancelar);
        popup.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Retry calls submitRegistration again, so the form is read afresh and any edits
                // made since the failure are sent.
                submitRegistration();
            }
        }, R.string.btn_try_again);
        popup.show();
    }

    public void handleRegisterError(AuthApiError registerApiError) {
        int message = getRegisterErrorMessage(registerApiError);
        // A result of -1 means no error text matched, which includes an empty error list, so the
        // generic communication message is shown.
        if (message == -1) {
            message = R.string.error_communication_details;
        }
        view.showMessage(MessageBox.MessageType.ERROR, message);
    }

    public int getRegisterErrorMessage(AuthApiError registerApiError) {
        // Every error is checked, and a later match overwrites an earlier one, so the last
        // recognised error decides. For example, "Account with this e-mail exists" followed by
        // "Invalid captcha" gives register_error_captcha. Lower-casing uses Locale.US so the
        // matching does not depend on the device language.
        int message = -1;
        for (AuthApiError.Error error : registerApiError.getErrors()) {
            if (error.getMessage() != null &&
                    error.getMessage().toLowerCase(Locale.US).contains("exist") &&
                    error.getMessage().toLowerCase(Locale.US).contains("account") &&
                    error.getMessage().toLowerCase(Locale.US).contains("mail")) {
                message = R.string.register_error_email_already_registered;
            } else if (error.getMessage() != null &&
                    error.getMessage().toLowerCase(Locale.US).contains("exist") &&
                    error.getMessage().toLowerCase(Locale.US).contains("document")) {
                message = R.string.register_error_cpf_already_registered;
            } else if (error.getMessage() != null &&
                    error.getMessage().toLowerCase(Locale.US).contains("invalid") &&
                    error.getMessage().toLowerCase(Locale.US).contains("captcha")) {
                message = R.string.register_error_captcha;
            }
        }
        return message;
    }

    protected void onRegisterSuccess() {
        // With a Facebook profile the flow goes on to a token login, and progress is not hidden
        // here.
        if (getFacebookMe() != null) {
            loginWithFacebookToken();
        } else {
            view.showProgress(false);
            view.showFieldErrors(view.getEmail(), view.getPassword());
        }
    }

    public void sendRegistration(UserSimpleRegistration registration) {
        view.showProgressMessage(R.string.register_progress_message);

        FacebookMe fbProfile = getFacebookMe();
        // The snId from the restored Facebook profile is sent along with the registration.
        if (fbProfile != null) {
            registration.snId = fbProfile.getSnId();
        }

        userRepository.register(registration);
    }

    public void submitRegistration() {
        String fullName = view.getFullName();
        String firstName = getFirstName(fullName);
        String lastName = getLastName(fullName);
        String email = view.getEmail();
        String document = MaskUtils.stripFormatting(view.getDocument());
        String password = view.getPassword();

        UserSimpleRegistration userRegistration = new UserSimpleRegistration();
        userRegistration.firstName = firstName;
        // A single-word name leaves lastName unset, because getLastName returns null in that case.
        if (lastName != null) {
            userRegistration.lastName = lastName;
        }
        userRegistration.email = email;
        // The confirmation fields are filled from the same inputs, since the view offers no
        // separate confirmation values.
        userRegistration.emailCheck = email;
        userRegistration.document = document;
        userRegistration.password = password;
        userRegistration.passwordCheck = password;
        userRegistration.phones = buildPhones();

        sendRegistration(userRegistration);
    }


    protected String getFirstName(String fullName) {
        // Unlike getLastName, this does not trim. "Ana Maria Silva" gives "Ana", a single word
        // comes back whole, and a leading space gives an empty string.
        int spaceIndex = fullName.indexOf(" ");
        String completeName;
        if (spaceIndex != -1) {
            completeName = fullName.substring(0, spaceIndex);
        } else {
            completeName = fullName;
        }
        return completeName;
    }

    /**
     * The index is found in the trimmed text and the substring is cut from the same text. "Ana
     * Maria Silva" gives "Maria Silva". Returns null when there is no inner space.
     */
    protected String getLastName(String fullName) {
        String trimText = fullName.trim();
        int spaceIndex = trimText.indexOf(" ");
        String lastName = null;
        if (spaceIndex != -1) {
            lastName = trimText.substring(spaceIndex + 1, trimText.length());
        }
        return lastName;
    }

    protected List<UserSimpleRegistration.UserPhone> buildPhones() {
        List<UserSimpleRegistration.UserPhone> phones = new ArrayList<>();
        String phoneText = MaskUtils.stripFormatting(view.getPhone());
        // An empty number adds no entry, so the list holds zero, one or two phones, with
        // residential before mobile.
        if (!phoneText.isEmpty()) {
            String areaCode = getAreaCode(phoneText);
            String phone = getPhoneNumber(phoneText);
            phones.add(new UserSimpleRegistration.UserPhone(
                    areaCode, phone, "RESIDENTIAL"
            ));
        }
        String mobileText = MaskUtils.stripFormatting(view.getMobile());
        if (!mobileText.isEmpty()) {
            String areaCode = getAreaCode(mobileText);
            String phone = getPhoneNumber(mobileText);
            phones.add(new UserSimpleRegistration.UserPhone(
                    areaCode, phone, "MOBILE"
            ));
        }
        return phones;
    }

    private String getAreaCode(String text) {
        // Needs at least two characters; a one-character value makes substring throw
        // StringIndexOutOfBoundsException. For example, "1134567890" gives area code "11" and
        // number "34567890".
        return text.substring(0, 2);
    }

    private String getPhoneNumber(String text) {
        return text.substring(2, text.length());
    }

    FacebookMe getFacebookMe() {
        Bundle extras = view.getArguments();
        return restoreFacebookMe(extras);
    }

    @Override
    public void onProfile(FacebookMe fbProfile) {
        // A user who is already signed in gets an error popup here; otherwise the profile is shown
        // and progress is left as it was.
        if (router.isSignedIn()) {
            view.showProgress(false);
            view.showErrorPopup();
        } else {
            view.showFacebookUser(fbProfile);
        }
    }

    @Override
    public void onError(int errorType) {
        view.showProgress(false);
        view.onError(errorType);
    }


    /**
     * Besides the callbacks, the view is the only source of form values, and submitRegistration
     * reads all of them through these getters at the moment it is called.
     */
    public interface RegisterView extends LoadingView, FacebookConnectHandler.ErrorCallback {

        void showErrorPopup();

        void showFieldErrors(String email, String password);

        void showMessage(MessageBox.MessageType messageType, int strId);

        void showProgress(boolean show);

        void showFacebookUser(FacebookMe fbProfile);

        void showProgressMessage(int id);

        Bundle getArguments();

        String getFullName();
        String getEmail();
        String getPassword();
        String getDocument();
        String getPhone();
        String getMobile();

    }

}
