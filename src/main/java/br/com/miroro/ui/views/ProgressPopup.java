/*
 * Turns the shared popup into a progress dialog: it loads progress_template into the frame, fills
 * in the message and title, and makes the dialog non-cancelable; the caller shows it through
 * getDialog.
 */
package br.com.miroro.ui.views;

import android.content.Context;

import br.com.miroro.app.R;

public class ProgressPopup {

    private final GenericPopupDialog dialog;

    public ProgressPopup(Context context, String title, String message) {

        this.dialog = GenericPopupDialog.getInstance(context);

        dialog.setContentLayout(R.layout.progress_template);
        dialog.setMessage(message);
        dialog.setTitleText(title);
        // The back key cannot cancel it.
        dialog.setCancelable(false);
    }

    public static ProgressPopup create(Context context, int titleId, int messageId) {
        return new ProgressPopup(context,
                context.getString(titleId),
                context.getString(messageId));
    }

    public GenericPopupDialog getDialog() {
        return dialog;
    }
}
