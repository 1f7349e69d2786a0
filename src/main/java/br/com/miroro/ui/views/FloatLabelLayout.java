/*
 * Wraps an OpenSansEditText declared as a child in a labelled box whose hint sits over the field
 * and slides up, shrunk to the floating label's size, when the field gains focus while empty. init
 * builds a vertical container holding the floating label above a horizontal edit container,
 * overlays the hint view, and wires click handling. The edit text arrives later through addView,
 * which routes it into the edit container and through setEditText. A global-layout callback sets
 * laidOut once and replays text given earlier, because the hint offset depends on measured
 * heights; invalid and warning flags add custom drawable states to the background.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.miroro.app.R;

public class FloatLabelLayout extends FrameLayout implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set by the first global layout; until then setText only stores pendingText, because the hint
     * offset is computed from view heights.
     */
    boolean laidOut = false;

    private boolean invalid = false;
    private boolean warning = false;

    private static final int[] stateInvalid = {R.attr.state_invalid};
    private static final int[] stateWarning = {R.attr.state_warning};

    Interpolator interpolator;
    
    OpenSansEditText editText;
    OpenSansTextView floatingLabel;
    OpenSansTextView hintView;
    LinearLayout labelContainer;
    String pendingText;

    private View.OnClickListener clickListener;
    private View.OnClickListener focusClickListener;
    private LinearLayout editContainer;

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    protected void init(final Context context, AttributeSet attrs) {


        // Attributes are read below by index within this styleable, and the array is recycled at
        // the end of init.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FloatLabelView, 0, 0);


        //add listener to layout
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        float density = getResources().getDisplayMetrics().density;


        //create label container
        labelContainer = new LinearLayout(context);
        labelContainer.setOrientation(LinearLayout.VERTICAL);
        hintView = new OpenSansTextView(context);
        floatingLabel = new OpenSansTextView(context);
        floatingLabel.applyFont();
        LinearLayout.LayoutParams heightsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

       setHint(a.getString(0));

        //set text sizes, or default
        float default_textSize = getResources().getDimension(R.dimen.button_small_text_size);
        float default_textSize_floating = getResources().getDimension(R.dimen.textSize_PriceInstalmentLabel);
        // Both labels read attribute 9 and differ only in their fallback dimension; when the
        // attribute is set they get the same size, which makes animateHintUp's scale 1.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(9, default_textSize));
        floatingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(9, default_textSize_floating));


        //create container for the edit text
        editContainer = new LinearLayout(context);
        editContainer.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams editLayout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editLayout.weight = 1;


        // The selector background is applied unless attribute 11 is set to false.
        if (a.getBoolean(11, true)) {
            setBackgroundResource(R.drawable.float_label_bg_selector);
        }

        //set padding
        int hPadding = (int) (10 * density);
        int vPadding = (int) (5 * density);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        // Starts with the empty-field colours; afterTextChanged switches them as text appears or
        // is cleared.
        setLabelColor(true);


        labelContainer.addView(floatingLabel, heightsParams);
        labelContainer.addView(editContainer, heightsParams);


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // These calls pass through the overridden addView, but neither view is an EditText, so
        // both reach the FrameLayout; the hint is added last so it draws above the field.
        addView(labelContainer, params);
        addView(hintView, params);

        //focus the edit text and show the keyboard when the layout or its labels are clicked
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while the field is unfocused, so running it again on a focused field
                // does nothing.
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        };

        // Skipped when a click listener was already set earlier; otherwise the override below
        // wraps clickListener, and the next two lines then put the plain clickListener back on the
        // labels.
        if (focusClickListener == null) {
            setOnClickListener(clickListener);
        }
        floatingLabel.setOnClickListener(clickListener);
        hintView.setOnClickListener(clickListener);

        //configure appropriate interpolator
        if (!isInEditMode()) {
            interpolator = AnimationUtils.loadInterpolator(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? android.R.interpolator.fast_out_slow_in : android.R.anim.decelerate_interpolator);
        }


        // A resource id of 0 means the attribute is absent, so no image is added.
        int rightDrawableSrc = a.getResourceId(5, 0);
        if (rightDrawableSrc != 0) {
            setRightDrawable(rightDrawableSrc);
        }


        a.recycle();
    }

    /**
     * The image is a direct FrameLayout child at the end, vertically centred, so it overlays the
     * row instead of taking width from the edit container; each call adds another image.
     */
    public void setRightDrawable(int drawable) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(drawable);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(image, imageParams);
    }

    /**
     * Empty fields use a colour state list so the labels follow selected and enabled states;
     * non-empty fields use one fixed colour.
     */
    private void setLabelColor(boolean isEmpty) {
        if (isEmpty) {
            ColorStateList colors = AppCompatResources.getColorStateList(getContext(), R.color.personal_label_color_state);
            hintView.setTextColor(colors);
            floatingLabel.setTextColor(colors);
        } else {
            int color = ContextCompat.getColor(getContext(), R.color.float_disabled_hint_color);
            hintView.setTextColor(color);
            floatingLabel.setTextColor(color);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The wrapper first runs clickListener to focus the field and show the keyboard, then
        // calls the caller's listener with this layout as the view, whichever child was clicked.
        focusClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                l.onClick(FloatLabelLayout.this);
            }
        };

        // floatingLabel is null if this runs before init has built the labels; the wrapper reads
        // clickListener only at click time, so it works once init has assigned it.
        if (floatingLabel != null) {
            floatingLabel.setOnClickListener(focusClickListener);
            hintView.setOnClickListener(focusClickListener);
        }
        super.setOnClickListener(focusClickListener);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the single custom state; invalid wins over warning, so at
        // most one of them is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (invalid) {
            mergeDrawableStates(drawableState, stateInvalid);
        } else if (warning) {
            mergeDrawableStates(drawableState, stateWarning);
        }
        return drawableState;
    }

    public void animateHintDown() {
        // When the hint shows the card-value string, that text moves into the floating label and
        // the hint is emptied before sliding back down.
        if (hintView.getText().equals(getResources().getString(R.string.checkout_payment_credit_card_value))) {
            floatingLabel.setVisibility(VISIBLE);
            floatingLabel.setText(hintView.getText());
            hintView.setText("");
        }

        ViewCompat.animate(hintView)
                .setDuration(300)
                .translationY(0)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(interpolator)
                .start();
    }

    public void animateHintUp(boolean animated) {
        if (isWarning()) {
            setWarning(false);
        }

        // Resets the scale and puts the pivot at the hint's top-left corner, so the shrink keeps
        // the left edge aligned while the hint moves up.
        ViewCompat.setScaleX(hintView, 1f);
        ViewCompat.setScaleY(hintView, 1f);

        ViewCompat.setPivotX(hintView, 0f);
        ViewCompat.setPivotY(hintView, 0f);
        ViewCompat.setAlpha(hintView, 1f);

        // Example: a 24px floating label and a 32px hint give a scale of 0.75.
        float scale = floatingLabel.getTextSize() / hintView.getTextSize();

        int hintHeight = hintView.getHeight();
        // The subtraction and halving are int arithmetic, so odd values truncate: height 121, hint
        // 40 and padding 10 and 10 give 51 / 2 = 25, a lift of 25px.
        float translateY = -1 * ((getHeight() - hintHeight - getPaddingBottom() - getPaddingTop()) / 2);

        ViewCompat.animate(hintView)
                .setDuration(animated ? 300 : 0)
                .translationY(translateY)
                .scaleX(scale)
                .scaleY(scale)
                .setInterpolator(interpolator)
                .start();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public final void setText(int resId) {
        setText(getContext().getResources().getText(resId).toString());
    }



    public void setText(String value) {
        // Only the hint position changes here; the edit text's content is left as it is.
        if (laidOut) {

            if (TextUtils.isEmpty(value)) {
                animateHintDown();
            } else {
                animateHintUp(false);
            }

        } else {
            //if we haven't been laid out, waiting until the view has been laid out before
            //changing the state of the hint
            pendingText = value;
        }
    }


    public EditText getEditText() {
        return editText;
    }

    /**
     * The edit text's own hint is moved onto hintView and then cleared on the field, so only one
     * hint is drawn.
     */
    public void setEditText(OpenSansEditText editText) {

        this.editText = editText;


        setHint(this.editText.getHint());

        //configure edit text
        this.editText.setPadding(0, 0, 0, 0);

        this.editText.setHint(null);
        this.editText.applyFont();
        ColorStateList colors = AppCompatResources.getColorStateList(getContext(), R.color.float_text_color);
        this.editText.setTextColor(colors);
        this.editText.setBackgroundResource(0);

        this.editText.setOnClickListener(clickListener);
        // Masked password fields are left multi-line, because setSingleLine replaces
        // the transformation method, which would drop the password masking.
        if (!(this.editText.getTransformationMethod() instanceof PasswordTransformationMethod)){
            this.editText.setSingleLine();
        }

        this.editText.addTextChangedListener(this);
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is mirrored as the selected state on both labels and the layout, so their
                // state-list colours and background follow it.
                FloatLabelLayout.this.hintView.setSelected(hasFocus);
                FloatLabelLayout.this.floatingLabel.setSelected(hasFocus);
                FloatLabelLayout.this.setSelected(hasFocus);

                // The hint moves only while the field is empty; with text present it stays where
                // it is.
                if (hasFocus && FloatLabelLayout.this.editText.getText().toString().isEmpty()) {
                    animateHintUp(true);
                } else if (FloatLabelLayout.this.editText.getText().toString().isEmpty()) {
                    animateHintDown();
                }

                // Gaining focus counts as a click, so a listener set through setOnClickListener
                // also runs when the field is focused by keyboard or code.
                if (hasFocus && focusClickListener != null) {
                    focusClickListener.onClick(v);
                }

            }
        });


    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        floatingLabel.setEnabled(enabled);
        hintView.setEnabled(enabled);
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    public void setHint(CharSequence text) {
        hintView.setText(text);
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
        refreshDrawableState();
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
        refreshDrawableState();
    }

    //state 0 sets the warning flag, any other state sets the invalid flag
    public void setErrorState(CharSequence error, int state ) {
        if (state == 0) {
            if (error == null) {
                this.setWarning(false);
            } else {
                this.setWarning(true);
            }
        } else {
            if (error == null) {
                this.setInvalid(false);
            } else {
                this.setInvalid(true);
            }
        }

    }


    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener l) {
        // Requires setEditText to have run. The existing listener, normally the one from
        // setEditText, is kept and called first; both then receive the edit text's grandparent,
        // the labelContainer, while with no existing listener the new one gets the edit text
        // itself.
        final OnFocusChangeListener existing = editText.getOnFocusChangeListener();

        if (existing != null) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    existing.onFocusChange((View) v.getParent().getParent(), hasFocus);
                    l.onFocusChange((View) v.getParent().getParent(), hasFocus);
                }
            });
        } else {
            editText.setOnFocusChangeListener(l);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs on the first layout pass and then unregisters, so laidOut never resets; replaying
        // pendingText through setText now positions the hint with real heights.
        laidOut = true;
        if (pendingText != null) {
            setText(pendingText);
            pendingText = null;
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Before layout, typed text is recorded as pendingText so the hint is placed once layout
        // happens.
        if (!laidOut) {
            setText(s.toString());
        }

        // Clears the warning flag if it is set and otherwise the invalid flag, so each edit drops
        // one error state.
        if (isWarning()) {
            setErrorState(null, 0);
        } else {
            setErrorState(null, 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        setLabelColor(s.length() == 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        //edit texts go into the edit container
        if (child instanceof EditText) {
            // Each EditText child must be an OpenSansEditText or this cast throws; it is placed
            // first in the edit container whatever index was given, keeping the given params.
            setEditText((OpenSansEditText) child);
            editContainer.addView(child, 0, params);
        } else {
            super.addView(child, index, params);
        }
    }


}
