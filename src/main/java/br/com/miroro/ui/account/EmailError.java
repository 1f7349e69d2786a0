/*
 * Email-form validation outcomes, each carrying a string resource for its message. NONE uses -1
 * because it has no message.
 */
package br.com.miroro.ui.account;

import br.com.miroro.app.R;

public enum EmailError {
    NONE(-1),
    BLANK_EMAIL(R.string.personal_email_required),
    INVALID_EMAIL(R.string.personal_email_invalid),
    SAME_AS_OLD_EMAIL(R.string.personal_email_same_old),
    BLANK_PASSWORD(R.string.change_email_password);

    private int messageRes;

    EmailError(int messageRes) {
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
