/*
 * Wraps a floating-label password field with a strength meter, a show/hide icon and a background
 * that reflects error, disabled and selected states. Inflation binds the child views and makes
 * this object the text watcher, icon click listener and focus listener, so all three event paths
 * land here. Each text change re-rates the password, turns the rating key into a drawable, label,
 * colour and progress target, animates the bar and clears any shown error. Focus changes may
 * scroll an enclosing ScrollView and always refresh the background.
 */
package br.com.miroro.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.util.PasswordStrength;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PasswordFloatLabelView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.float_password) FloatLabelLayout passwordFloat;
    @BindView(R.id.edt_password) OpenSansEditText edtPassword;

    @BindView(R.id.pgr_password_strength) ProgressBar progress;
    @BindView(R.id.txt_password_strength) TextView strengthLabel;
    @BindView(R.id.password_icon) ImageView icon;
    @BindView(R.id.lyt_float_content) LinearLayout lytFloatContent;
    /**
     * Rating key last returned by the strength checker; it starts as empty_pw, which
     * updateStrengthView treats like any unknown key and shows as the neutral, zero-progress
     * state.
     */
    public String passwordStrength = "empty_pw";

    /**
     * Last progress target animated to; starting at -1 makes sure the first updateStrengthView
     * call animates, even when that target is 0.
     */
    int lastProgress = -1;
    /**
     * Set on the first qualifying focus gain so the ancestor search runs only once; its result,
     * possibly null, stays in scrollView.
     */
    boolean hasScrolled = false;
    boolean strengthHidden = false;

    ScrollView scrollView;
    PasswordStrength strengthChecker = new PasswordStrength();

    public PasswordFloatLabelView(Context context) {
        super(context);
    }

    public PasswordFloatLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet);
    }

    public PasswordFloatLabelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(attributeSet);
    }

    private void initView(AttributeSet attrs) {
        Context context = getContext();

        // Inflating with this as root attaches the layout's children to this LinearLayout, and the
        // binding must run before any bound field is used below.
        View view = View.inflate(context, R.layout.password_strength_view, this);
        ButterKnife.bind(this, view);
        passwordFloat.getEditText().addTextChangedListener(this );
        icon.setOnClickListener(this);
        passwordFloat.setOnFocusChangeListener(this);

        // Index 0 is read as the hint and index 3 as the flag that hides the meter; an absent or
        // empty hint leaves the layout's own hint in place, and an absent flag keeps the meter
        // shown.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordFloatLabelView, 0, 0);
        String hint = a.getString(0);
        if (hint != null && !hint.isEmpty()) {
            passwordFloat.setHint(hint);
        }
        strengthHidden = a.getBoolean(3, false);
        a.recycle();

        if (strengthHidden) {
            progress.setVisibility(GONE);
            strengthLabel.setVisibility(GONE);
        } else {
            updateStrengthView();
        }
    }

    public void updatePasswordStrength(String password) {
        // When the meter is hidden, no rating is done and passwordStrength keeps its last value.
        if (!strengthHidden) {
            passwordStrength = strengthChecker.rateStrength(password);
            updateStrengthView();
        }
    }

    private void updateStrengthView() {
        // Any key other than the three ratings, including the starting empty_pw, falls to the
        // default branch, which shows the plain label and resets the bar to 0.
        switch (passwordStrength) {
            case "weak_pw":
                applyStrength(R.drawable.progressbar_password_weak, R.string.password_strength_weak, R.color.progress_password_weak, 33);
                break;
            case "medium_pw":
                applyStrength(R.drawable.progressbar_password_medium, R.string.password_strength_medium, R.color.progress_password_medium, 66);
                break;
            case "strong_pw":
                applyStrength(R.drawable.progressbar_password_strong, R.string.password_strength_strong, R.color.progress_password_strong, 100);
                break;
            default:
                applyStrength(R.drawable.progressbar_password_weak, R.string.password_strength_label, R.color.progress_password_bg, 0);
                break;
        }
    }

    private void applyStrength(int progressId, int labelId, int colorId, int value) {
        progress.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressId));
        strengthLabel.setText(getContext().getString(labelId));
        strengthLabel.setTextColor(ContextCompat.getColor(getContext(), colorId));
        animateProgress(value);
    }

    private void animateProgress(int progressValue) {
        // Skipping equal targets keeps typing within one rating from restarting the animation; for
        // example moving from weak to medium animates from the bar's current value to 66 over 250
        // ms, while a second medium rating does nothing.
        if (progressValue != lastProgress) {
            lastProgress = progressValue;
            ObjectAnimator animation = ObjectAnimator.ofInt(progress, "progress", progress.getProgress(), progressValue);
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            animation.start();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updatePasswordStrength(s.toString());
        // Null selects the CharSequence overload, since null cannot be an int; it clears the field
        // error and refreshes the background.
        setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            // The icon's selected state is the visibility flag, so the transformation is chosen
            // from the old state before the flag is flipped: a visible password is masked again,
            // and a masked one is shown as plain single-line text.
            passwordFloat.getEditText().setTransformationMethod(isPasswordVisible() ?
                    PasswordTransformationMethod.getInstance() :
                    SingleLineTransformationMethod.getInstance()
            );
            passwordFloat.getEditText().setSelection(passwordFloat.getEditText().getText().toString().length());
            setIconSelected(!isPasswordVisible());
        }
    }

    public boolean isPasswordVisible() {
        return icon.isSelected();
    }

    public void setIconSelected(boolean selected) {
        icon.setSelected(selected);
    }

    public String getText() {
        return passwordFloat.getText();
    }

    @Override
    public void onFocusChange(final View view, boolean hasFocus) {
        // Acts only when a direct child of passwordFloat gains focus; losing focus, or focus on
        // any other view, goes straight to the background refresh.
        if (view.getParent() == passwordFloat && hasFocus) {
            if (!hasScrolled) {
                this.hasScrolled = true;
                this.scrollView = findScrollParent(view);
            }
            if (this.scrollView != null) {
                // Once the keyboard has had time to open, scroll so the strength label stays visible
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Rect scrollBounds = new Rect();
                        scrollView.getHitRect(scrollBounds);
                        if (!strengthLabel.getLocalVisibleRect(scrollBounds)) {
                            // Scrolls by this view's height minus the focused field's height; for
                            // example 200 px minus 80 px scrolls down 120 px, and only when no
                            // part of the label is visible.
                            scrollView.scrollBy(0, getMeasuredHeight() - view.getMeasuredHeight());
                        }
                    }
                }, 300);
            }
        }
        updateBackground();
    }

    public EditText getEditText() {
        return passwordFloat.getEditText();
    }

    public void setError(int errorMessageRes) {
        setError(getContext().getString(errorMessageRes));
    }

    public void setError(CharSequence errorMessage) {
        edtPassword.setError(errorMessage);
        updateBackground();
    }

    public void setInvalid(boolean invalid) {
        passwordFloat.setInvalid(invalid);
        updateBackground();
    }

    /**
     * Walks up the parent chain from the view and returns the nearest ScrollView ancestor, or null
     * when the chain ends without one.
     */
    private ScrollView findScrollParent(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return parent == null ? null : (ScrollView) parent;
    }

    /**
     * Picks one background in priority order: an invalid layout wins over a disabled one, a
     * disabled one wins over a selected one, and otherwise the plain background is used.
     */
    private void updateBackground() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.float_view_bg);

        if (passwordFloat.isInvalid()) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.float_view_error_bg);
        } else if (!passwordFloat.isEnabled()) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.float_view_disable_bg);
        } else if (passwordFloat.isSelected()) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.float_view_selected_bg);
        }

        lytFloatContent.setBackground(drawable);
    }
}
