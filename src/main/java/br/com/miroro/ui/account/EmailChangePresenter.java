/*
 * Validates a new e-mail and password, sends the change with the session token, and turns the bus
 * results tagged 1304 into view updates. The submitted address is kept in pendingEmail so the
 * success handler can hand it to the view. emailChanged lets onResume repeat that hand-off.
 */
package br.com.miroro.ui.account;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.user.UserEmailChange;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;
import java.util.regex.Pattern;

public class EmailChangePresenter {

    private EmailChangeView view;
    /**
     * The address last sent. The success handler reports this value, not one read from the result.
     */
    private String pendingEmail;
    /**
     * Set once a change succeeds and stays set, so every later onResume re-reports pendingEmail.
     */
    private boolean emailChanged = false;

    EventBus eventBus;

    UsersRequester emailChangeService;
    SessionManager userService;

    // Used with matches(), so the whole input has to be an e-mail address
    public static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9+._%%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public EmailChangePresenter(EmailChangeView view) {
        // Injection first: eventBus is only set by the injector. The owner must call unregister.
        if (WalmartApp.getInstance() != null)
            WalmartApp.getInstance().getAppComponent().inject(this);

        if (eventBus != null && !eventBus.isRegistered(this))
            eventBus.register(this);

        this.view = view;
    }

    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    /**
     * Only valid input is sent. pendingEmail is stored before the request, so it is already set
     * when a result arrives. Invalid input shows the first error as a warning.
     */
    public void submitEmailChange(String email, String password) {

        EmailError error = validateInput(email, password);

        if (error == EmailError.NONE) {
            view.showDefaultMessage();
            pendingEmail = email;
            sendEmailChange(buildEmailChange(email, password));
        } else {
            view.showError(MessageBox.MessageType.WARNING, error.getMessageRes());
        }
    }

    /**
     * The token is read synchronously from the session at send time. The result comes back through
     * the bus handlers below, not as a return value.
     */
    public void sendEmailChange(UserEmailChange emailChange) {
        emailChangeService.changeEmail(userService.getToken(), emailChange);
    }

    private UserEmailChange buildEmailChange(String email, String password) {
        return new UserEmailChange().setNewEmail(email).setPassword(password);
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult event) {
        // Hides loading, passes pendingEmail to the view and shows the success text. Other
        // statuses are ignored.
        switch (event.getStatus()) {
            // e-mail update finished
            case 1304:

                emailChanged = true;

                view.hideLoading();

                view.onEmailChanged(pendingEmail);

                view.showError(MessageBox.MessageType.SUCCESS, R.string.account_email_updated);
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult event) {
        switch (event.getStatus()) {
            case 1304:
                view.hideLoading();
                showUpdateError(event.getMessage());
                break;
        }
    }

    /**
     * Picks the already-exists text only when the lowered message contains exist, account and mail
     * together, as in "An account already exists for this e-mail". A null or any other message
     * gets the generic error.
     */
    private void showUpdateError(String errorMsg) {
        int messageRes = R.string.account_email_update_error;
        String loweredCaseErrorMsg = errorMsg != null ? errorMsg.toLowerCase(Locale.US) : null;
        if (loweredCaseErrorMsg != null && loweredCaseErrorMsg.contains("exist") && loweredCaseErrorMsg.contains("account") && loweredCaseErrorMsg.contains("mail"))
            messageRes = R.string.update_email_already_exists;

        view.showError(MessageBox.MessageType.ERROR, messageRes);
    }

    /**
     * Repeats the change report when the view comes back, so the shown address and the host stay
     * current.
     */
    public void onResume() {
        if (emailChanged)
            view.onEmailChanged(pendingEmail);
    }


    public EmailError validateInput(String email, String password) {

        EmailError firstInvalidInputError = EmailError.NONE;

        if (email.isEmpty()) {
            firstInvalidInputError = EmailError.BLANK_EMAIL;
            view.setFieldInvalid(1, true);
        } else if (!EMAIL_PATTERN.matcher(email).matches()) {
            firstInvalidInputError = EmailError.INVALID_EMAIL;
            view.setFieldInvalid(1, true);
        } else if (email.equals(view.getCurrentEmail())) {
            firstInvalidInputError = EmailError.SAME_AS_OLD_EMAIL;
            view.setFieldInvalid(1, true);
        } else {
            view.setFieldInvalid(1, false);
        }

        if (password.isEmpty()) {
            if (firstInvalidInputError == EmailError.NONE)
                firstInvalidInputError = EmailError.BLANK_PASSWORD;
            view.setFieldInvalid(2, true);
        } else {
            view.setFieldInvalid(2, false);
        }

        return firstInvalidInputError;
    }
}
