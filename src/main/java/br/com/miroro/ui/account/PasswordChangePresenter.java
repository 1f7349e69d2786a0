/*
 * Builds a password change from the view's three fields, validates it, and sends it with the
 * session token. The bus result tagged 1303 then becomes either a success that leaves the screen
 * or an error message. The constructor injects before it registers on the event bus, and the owner
 * calls unregister when it drops the presenter.
 */
package br.com.miroro.ui.account;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.user.UserPasswordChange;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PasswordChangePresenter {

    private final PasswordChangeView view;

    EventBus eventBus;

    UsersRequester passwordService;

    SessionManager userService;

    public PasswordChangePresenter(PasswordChangeView view) {

        // Injection must come first because only it sets eventBus; without an app instance,
        // registration is skipped.
        if (WalmartApp.getInstance() != null)
            WalmartApp.getInstance().getAppComponent().inject(this);

        if (eventBus != null && !eventBus.isRegistered(this))
            eventBus.register(this);

        this.view = view;
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult successEvent) {
        // Hides loading, shows the success text, then lets the view leave the screen. Other
        // statuses are ignored.
        switch (successEvent.getStatus()) {
            // password update finished
            case 1303:
                view.hideLoading();
                view.showError(MessageBox.MessageType.SUCCESS, R.string.account_password_updated);
                view.onPasswordChanged();
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult errorResult) {
        switch (errorResult.getStatus()) {
            case 1303:
                // A 401 hands over to the login flow instead of showing the generic update error.
                // Both paths hide loading first.
                if (errorResult.getErrorCode() == 401) {
                    view.hideLoading();
                    view.onUnauthorized();
                } else {
                    view.hideLoading();
                    view.showError(MessageBox.MessageType.ERROR, R.string.account_password_update_error);
                }
                break;
        }
    }


    public void submit() {

        UserPasswordChange password = buildPasswordChange();
        int errorRes = validatePassword(password);
        // -1 from validatePassword means no error, because any other value is a string resource
        // id.
        if (errorRes == -1) {
            view.showDefaultMessage();
            sendPasswordChange(password);
        } else
            view.showError(MessageBox.MessageType.WARNING, errorRes);
    }

    /**
     * The token is read at send time. The result arrives through the bus handlers, not as a return
     * value.
     */
    public void sendPasswordChange(UserPasswordChange password) {
        passwordService.changePassword(userService.getToken(), password);
    }

    public UserPasswordChange buildPasswordChange() {
        return new UserPasswordChange().setOldPassword(view.getOldPassword())
                .setNewPassword(view.getNewPassword())
                .setNewPasswordCheck(view.getNewPasswordCheck());
    }

    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    /**
     * Each field is marked valid or invalid on every call, and the first failure in the order old,
     * new, check picks the message. The new password needs at least 8 characters. For example, a
     * blank old password with new and check both 1234567 marks old and new, passes the check, and
     * returns change_password_old_required.
     */
    int validatePassword(UserPasswordChange password) {
        int error = -1;

        if (password.oldPassword.isEmpty()) {
            error = R.string.change_password_old_required;
            view.setOldPasswordInvalid(true);
        } else {
            view.setOldPasswordInvalid(false);
        }

        if (password.newPassword.isEmpty()) {
            if (error == -1) {
                error = R.string.change_password_new_required;
            }
            view.setNewPasswordInvalid(true);
        } else if (password.newPassword.length() < 8) {
            if (error == -1) {
                error = R.string.change_password_new_invalid;
            }
            view.setNewPasswordInvalid(true);
        } else {
            view.setNewPasswordInvalid(false);
        }

        if (password.newPasswordCheck.isEmpty()) {
            if (error == -1) {
                error = R.string.change_password_check_required;
            }
            view.setCheckPasswordInvalid(true);
        } else if (!password.newPasswordCheck.equals(password.newPassword)) {
            if (error == -1) {
                error = R.string.change_password_not_the_same;
            }
            view.setCheckPasswordInvalid(true);
        } else
            view.setCheckPasswordInvalid(false);

        return error;
    }

    /**
     * Implemented by the fragment. The presenter uses it both to read input and to report results.
     */
    public static interface PasswordChangeView extends FragmentHost {

        public String getOldPassword();

        public String getNewPassword();

        public String getNewPasswordCheck();

        public void setOldPasswordInvalid(boolean invalid);

        public void setNewPasswordInvalid(boolean invalid);

        public void setCheckPasswordInvalid(boolean invalid);

        public void onPasswordChanged();

        public void onUnauthorized();

        public void showError(MessageBox.MessageType type, int messageResId);

    }
}
