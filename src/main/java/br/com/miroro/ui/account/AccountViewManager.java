package br.com.miroro.ui.account;

import br.com.miroro.data.user.User;
import br.com.miroro.ui.views.MessageBox;

/**
 * What the account screens ask of their host: opening the password and e-mail screens, keeping
 * the header in step with saved data, and showing messages. AccountActivity implements it.
 */
public interface AccountViewManager {

    void showPasswordChange();

    void openEmailChange(String email);

    void updateUser(User user);

    void refreshAccountView();

    void showMessage(MessageBox.MessageType type, String message);
}
