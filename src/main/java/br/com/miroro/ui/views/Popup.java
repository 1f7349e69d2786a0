/*
 * Presents a single shared dialog with an optional title, message, custom content, progress view
 * and two buttons. Callers get it through obtain, which reuses the static instance while the
 * context stays equal and replaces it, dismissing the old one, when the context changes. dismiss
 * clears the static field so the next obtain builds a fresh dialog. Because the instance is
 * reused, settings made by one caller, such as a visible title or added content, remain until it
 * is dismissed.
 */
package br.com.miroro.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class Popup extends Dialog {
    /**
     * Holds the one Popup handed out by obtain; dismiss resets it to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Popup instance;

    @BindView(R.id.popup_content) FrameLayout mContent;
    @BindView(R.id.popup_title) AppCompatTextView mTitle;
    @BindView(R.id.popup_positive) Button mPositive;
    @BindView(R.id.popup_negative) Button mNegative;
    @BindView(R.id.popup_message) TextView mMessage;
    @BindView(R.id.popup_progress) View mProgress;

    private boolean dismissOnPositive = false;

    private Popup(Context context) {
        super(context, R.style.BorderlessDialogBackgroundBlue);
        this.setContentView(R.layout.popup);
        ButterKnife.bind(this);
        // The default negative action closes the instance held in the static field, if it is
        // showing, until a caller replaces this listener.
        this.mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Popup.instance != null && Popup.instance.isShowing()) {
                    Popup.instance.dismiss();
                }
            }
        });
        if(getWindow() != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                    // The hidden height is the root height minus the visible frame height; for
                    // example a 1920 px root with a 1100 px visible frame gives 820, which passes
                    // the 500 check and sets the window to resize with the keyboard kept visible.
                    int keypadHeight = screenHeight - (r.bottom - r.top);

                    // A large hidden area means the soft keyboard is open
                    if (keypadHeight > 500) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
        }
    }

    public static Popup obtain(Context context) {
        if (instance == null) {
            instance = new Popup(context);
        } else if(!instance.getContext().equals(context)){
            if(instance != null && instance.isShowing()) {
                // Closing the old dialog also sets instance to null through dismiss, and then the
                // new Popup is assigned.
                instance.dismiss();
            }
            instance = new Popup(context);
        }
        return instance;
    }

    public void addContentLayout(int layout) {
        // Each call inflates and appends another child to the content frame, so repeated calls on
        // a reused instance stack layouts.
        mContent.addView(getLayoutInflater().inflate(layout, null));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.mTitle.setVisibility(View.VISIBLE);
        this.mTitle.setText(title);
    }

    @Override
    public void setTitle(int title) {
        setTitle(getContext().getString(title));
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void setPositiveButton(final View.OnClickListener listener, int text) {
        // When dismissOnPositive is true, the caller's listener runs first and the dialog closes
        // afterwards; otherwise the listener alone decides whether to close.
        if(dismissOnPositive) {
            mPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                    dismiss();
                }
            });
        } else {
            mPositive.setOnClickListener(listener);
        }
        setPositiveTextRes(text);
    }

    public void setPositiveButtonWithText(final View.OnClickListener listener, String text) {
        if(dismissOnPositive) {
            mPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                    dismiss();
                }
            });
        } else {
            mPositive.setOnClickListener(listener);
        }
        setPositiveText(text);
    }

    public void setMessageRes(int resId) {
        this.setMessage(getContext().getString(resId));
    }

    public void setMessage(String message) {
        this.mMessage.setVisibility(View.VISIBLE);
        this.mMessage.setText(message);
        // Showing the message also sets its text colour to text_color_clear on every call.
        this.mMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_clear));
    }

    public void setNegativeButton(View.OnClickListener listener, int text) {
        this.mNegative.setOnClickListener(listener);
        setNegativeTextRes(text);
        // Unlike setNegativeButtonWithText, this overload also makes the negative button visible,
        // undoing an earlier hideButtons.
        setNegativeVisible(true);
    }

    public void setNegativeButtonWithText(View.OnClickListener listener, String text) {
        this.mNegative.setOnClickListener(listener);
        setNegativeText(text);
    }

    public void setTextOfView(int viewId, String text){
        // The id must name a TextView inside the dialog's layout, because the result is used as
        // one without a check.
        TextView view = findViewById(viewId);
        view.setText(text);
    }

    public String getTextOfView(int viewId){
        TextView view = findViewById(viewId);
        return view.getText().toString();
    }
    public void setNegativeVisible(boolean visible) {
        if(visible) {
            mNegative.setVisibility(View.VISIBLE);
        } else {
            mNegative.setVisibility(View.GONE);
        }
    }

    public void setPositiveVisible(boolean visible) {
        if(visible) {
            mPositive.setVisibility(View.VISIBLE);
        } else {
            mPositive.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Platform dismissal runs only while showing, and any RuntimeException it throws is
        // swallowed; the static field is cleared in every case, so a later obtain always builds a
        // new dialog.
        if(isShowing()) {
            try {
                super.dismiss();
            } catch (RuntimeException ignored) {}
        }
        Popup.instance = null;
    }

    public void hideButtons() {
        setPositiveVisible(false);
        setNegativeVisible(false);
    }

    public void setProgressVisible(boolean visible) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPositiveText(String text) {
        mPositive.setText(text);
    }

    public void setNegativeText(String text) {
        mNegative.setText(text);
    }

    public void setPositiveTextRes(int text) {
        mPositive.setText(text);
    }

    public void setNegativeTextRes(int text) {
        mNegative.setText(text);
    }
}
