package br.com.miroro.ui.account;

import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.views.MessageBox;

/**
 * Contract EmailChangePresenter drives. getCurrentEmail feeds its same-as-old check.
 */
public interface EmailChangeView extends FragmentHost {

    public void showError(MessageBox.MessageType type, int messageResId);

    /**
     * Marks the given field as invalid or valid; 1 is the new e-mail field, 2 the password field.
     */
    public void setFieldInvalid(int field, boolean invalid);

    public void onEmailChanged(String email);

    public String getCurrentEmail();
}
