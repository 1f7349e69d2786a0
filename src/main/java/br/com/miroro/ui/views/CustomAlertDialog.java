/*
 * Shows a dialog with a title, an optional message and up to two buttons. The chainable setters
 * only store values in fields. onCreate, which runs when the dialog is first shown, inflates the
 * layout and applies those values, so setters called after that point do not change texts or
 * visibility already applied. Each button gets a wrapper click handler that reads the stored
 * listener at click time, calls it if present, then dismisses when dismissOnClick is set. dismiss
 * drops both listeners.
 */
package br.com.miroro.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.miroro.app.R;

public class CustomAlertDialog extends Dialog {

    private String titleText;
    private String messageText;
    private String negativeText;
    private String positiveText;

    private boolean hasNegativeButton;
    private boolean hasPositiveButton;
    /**
     * Defaults to false, so button clicks leave the dialog open unless setDismissOnClick(true) was
     * called.
     */
    private boolean dismissOnClick;

    /**
     * Only assigned here, and applied to the message view in onCreate.
     */
    private int messageGravity = Gravity.NO_GRAVITY;

    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);

        final TextView title = findViewById(R.id.cad_title);
        final TextView message = findViewById(R.id.cad_message);
        message.setGravity(messageGravity);
        final Button negativeButton = findViewById(R.id.cad_negative_btn);
        final Button positiveButton = findViewById(R.id.cad_positive_btn);

        // A null or empty title leaves whatever text the layout already gives the title view.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        // Unlike the title, an empty message hides its view with GONE so it takes no space.
        if (!TextUtils.isEmpty(messageText)) {
            message.setText(messageText);
        } else {
            message.setVisibility(View.GONE);
        }

        // hasPositiveButton is set only by the setPositiveButton overloads; without such a call
        // the button is removed with GONE.
        if (hasPositiveButton) {
            positiveButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
            }
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is null when setPositiveButton(int) was used, so the click then
                    // only decides whether to dismiss.
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    // Dismissal runs after the listener, so the listener still sees the dialog
                    // showing.
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (hasNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
            }
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * getString resolves the id right away, so an invalid resource id fails here rather than in
     * onCreate.
     */
    public CustomAlertDialog setTitleText(int stringRes) {
        this.titleText = getContext().getString(stringRes);
        return this;
    }

    public CustomAlertDialog setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public CustomAlertDialog setMessageText(int stringRes) {
        this.messageText = getContext().getString(stringRes);
        return this;
    }

    public CustomAlertDialog setDismissOnClick(boolean dismiss) {
        this.dismissOnClick = dismiss;
        return this;
    }

    /**
     * All int and null-listener overloads funnel into the String version, which sets the
     * has-button flag.
     */
    public CustomAlertDialog setPositiveButton(int stringRes) {
        return setPositiveButton(stringRes, null);
    }

    public CustomAlertDialog setPositiveButton(int stringRes, View.OnClickListener listener) {
        return setPositiveButton(getContext().getString(stringRes), listener);
    }

    public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.hasPositiveButton = true;
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public CustomAlertDialog setNegativeButton(int stringRes){
        return setNegativeButton(stringRes, null);
    }

    public CustomAlertDialog setNegativeButton(int stringRes, View.OnClickListener listener) {
        return setNegativeButton(getContext().getString(stringRes), listener);
    }

    public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.hasNegativeButton = true;
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Because the click wrappers read the listener fields at click time, showing the dialog again
     * after dismiss gives buttons with no callback until setPositiveButton or setNegativeButton is
     * called again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        positiveListener = null;
        negativeListener = null;
    }
}
