/*
 * Keeps one shared themed popup: getInstance returns the static instance, rebuilding it when a
 * different Context asks, and dismiss clears that slot. Callers set the title and inflate a body
 * with setContentLayout before calling setMessage. They must call setButtonCount or ensureButtons
 * before the button setters, which do nothing while the buttons are still null. Showing the dialog
 * is left to the caller.
 */
package br.com.miroro.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

public class GenericPopupDialog extends Dialog {

    public final TextView titleText;
    public final FrameLayout dialogFrame;

    public TextView messageText;
    public EditText messageEdit;
    /**
     * Null until ensureButtons inflates the button stub.
     */
    public Button positiveButton;
    public Button negativeButton;
    public View contentView;

    /**
     * Non-null once the ViewStub has been inflated; a ViewStub can be inflated only once, so this
     * field guards against a second lookup.
     */
    private LinearLayout buttonBar;

    @SuppressLint("StaticFieldLeak")
    private static GenericPopupDialog sharedInstance;

    private GenericPopupDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.popup_generic_title);

        titleText = (TextView) findViewById(R.id.txtPopupTitle);
        dialogFrame = (FrameLayout) findViewById(R.id.lytDialogFrame);
    }

    /**
     * A different Context (compared with equals) dismisses the old dialog and builds a new one
     * with the blue borderless style; the same Context gets back the existing dialog with whatever
     * content earlier callers added.
     */
    public static GenericPopupDialog getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new GenericPopupDialog(context, R.style.BorderlessDialogBackgroundBlue);

        } else if (!sharedInstance.getContext().equals(context)) {

            // dismiss sets sharedInstance to null, so the assignment below must come after it.
            sharedInstance.dismiss();

            sharedInstance = new GenericPopupDialog(context, R.style.BorderlessDialogBackgroundBlue);
        }

        return sharedInstance;
    }

    @Override
    public void dismiss() {
        // Any RuntimeException from the platform dismiss is swallowed, so this method does not
        // throw.
        if (isShowing()) {
            try {
                super.dismiss();

            } catch (RuntimeException e) {
                // ignore
            }
        }

        // Cleared even when nothing was showing, so every dismiss makes the next getInstance build
        // a new dialog.
        sharedInstance = null;
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Each call adds another view to the frame and points the message fields at the newest body;
     * either field is null when that body lacks its id.
     */
    public void setContentLayout(int layoutResId) {
        this.contentView = getLayoutInflater().inflate(layoutResId, null);

        this.messageText = (TextView) contentView.findViewById(R.id.txtMessage);
        this.messageEdit = (EditText) contentView.findViewById(R.id.edtMessage);

        dialogFrame.addView(contentView);
    }

    public void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);

        } else if (messageEdit != null) {
            messageEdit.setText(message);
        }
    }

    public void ensureButtons() {
        if (buttonBar == null) {
            this.buttonBar = (LinearLayout) ((ViewStub) findViewById(R.id.stb_buttons)).inflate();
            this.negativeButton = (Button) buttonBar.findViewById(R.id.btnNegative);
            this.positiveButton = (Button) buttonBar.findViewById(R.id.btnPositve);
        }
    }

    /**
     * A count of 1 hides the negative button and aliases it to the positive one, so
     * setNegativeButton then labels and wires the single visible button; any other count, 0
     * included, shows the negative button.
     */
    public void setButtonCount(int count) {
        ensureButtons();

        switch (count) {
            case 1:
                negativeButton.setVisibility(View.GONE);
                negativeButton = positiveButton;
                break;

            default:
                negativeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setButtons(String[] buttons) {

        setButtonCount(buttons.length);
    }

    public void setNegativeButton(View.OnClickListener listener, int textId) {
        setNegativeButtonText(listener, getContext().getString(textId));
    }

    /**
     * No-op until the buttons exist.
     */
    public void setNegativeButtonText(View.OnClickListener listener, String rhs) {

        if (negativeButton != null) {
            negativeButton.setText(rhs);
            negativeButton.setOnClickListener(listener);
        }
    }

    public void setPositiveButton(View.OnClickListener listener, int textId) {
        setPositiveButtonText(listener, getContext().getString(textId));
    }

    public void setPositiveButtonText(View.OnClickListener listener, String rhs) {

        if (positiveButton != null) {
            positiveButton.setText(rhs);
            positiveButton.setOnClickListener(listener);
        }
    }

    /**
     * Also makes the dialog cancelable, overriding an earlier setCancelable(false) such as the one
     * ProgressPopup applies.
     */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        setCancelable(true);
    }

    public void setTitleText(String rhs) {
        titleText.setText(rhs);
    }
}
