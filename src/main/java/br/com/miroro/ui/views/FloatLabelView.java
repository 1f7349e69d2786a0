/*
 * A labelled single-line text field that builds its own EditText, with an optional icon, input
 * mask, length and pattern filters, and a custom font, all read from styled attributes. init
 * assembles a vertical container with the floating label above a row of the edit text and icon,
 * overlays a hint view on it, and wires focus and click handling. The hint slides up and shrinks
 * to the floating label's size when the empty field gains focus, and slides back when it loses
 * focus while empty. Text set before the first layout is held in pendingText and applied by the
 * global-layout callback; every edit clears the error state and switches the label colours.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

public class FloatLabelView extends FrameLayout implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set by the first global layout; before that setText only stores pendingText, because the
     * hint offset needs measured heights.
     */
    boolean laidOut = false;

    private boolean invalid = false;

    private static final int[] stateInvalid = {R.attr.state_invalid};

    Interpolator interpolator;
    EditText editText;
    TextView floatingLabel;
    TextView hintView;
    ImageView iconView;
    LinearLayout labelContainer;
    String pendingText;

    private View.OnClickListener clickListener;
    private View.OnClickListener wrappedClickListener;

    public FloatLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FloatLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabelView(Context context) {
        this(context, null);
    }

    protected void init(final Context context, AttributeSet attrs) {


        // Attributes are read below by index within this styleable, and the array is recycled at
        // the end of init.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FloatLabelView, 0, 0);

        //add listener to layout
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        //create label container
        labelContainer = new LinearLayout(context);
        labelContainer.setOrientation(LinearLayout.VERTICAL);

        //create edit text
        editText = new EditText(context);
        editText.setBackgroundResource(0);

        hintView = new TextView(context);
        floatingLabel = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //set up the text view and the edit text
        editText.setPadding(0, 0, 0, 0);
        editText.setSingleLine(true);

        setHint(a.getString(0));

        //set text sizes, or default
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(9, 28f));
        // With attribute 9 unset the floating label gets 32 - 8 = 24px against a 28px hint, so
        // animateHintUp shrinks the hint to about 0.86; with it set, the floating label is always
        // 8px smaller than the hint.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(9, 28f));

        //minus 8px
        floatingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(9, 32f) - 8f);

        //create container for the edit text and the icon
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        //image view for the icon
        iconView = new ImageView(context);
        // A missing attribute 2 gives a null drawable, which hides the icon.
        setIcon(a.getDrawable(2));

        LinearLayout.LayoutParams editLayout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editLayout.weight = 1;
        container.addView(editText, editLayout);

        //set layout params for the icon, with a negative top margin
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pulls the icon up by the same dimension setIcon pads it with on each side.
        iconLayout.setMargins(0,
                -1 * getContext().getResources().getDimensionPixelOffset(R.dimen.float_view_image_padding),
                0,
                0);
        container.addView(iconView, iconLayout);

        try {
            String mask_type = a.getString(13);
            String mask = a.getString(14);
            if (mask_type != null) {
                // The mask watcher is registered here, before this view adds itself as a watcher
                // at the end of init.
                editText.addTextChangedListener(MaskUtils.createMaskWatcher(mask_type, mask, editText));
            }

            // TYPE_CLASS_TEXT is OR-ed in only when attribute 3 carries no class of its own.
            int inputType = a.getInt(3, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            if ((inputType & InputType.TYPE_MASK_CLASS) == 0) {
                inputType |= InputType.TYPE_CLASS_TEXT;
            }
            editText.setInputType(inputType);

            /* CUSTOM FONTS */
            setCustomFont(a.getString(10));
            
            // These colours last only until the first text change, when afterTextChanged replaces
            // them through setLabelColor.
            ColorStateList labelColors = a.getColorStateList(1);
            if (labelColors != null) {
                hintView.setTextColor(labelColors);
                floatingLabel.setTextColor(labelColors);
            }
            ColorStateList colors = AppCompatResources.getColorStateList(getContext(), R.color.float_text_color);
            editText.setTextColor(colors);
        } catch (NullPointerException ex) {

        }


        labelContainer.addView(floatingLabel, params);
        labelContainer.addView(container, params);

        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        addView(labelContainer, labelParams);
        addView(hintView, labelParams);

        //move the hint up or down when the edit text gains or loses focus
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hintView.setSelected(hasFocus);
                floatingLabel.setSelected(hasFocus);
                // Focus is mirrored as the selected state on both labels; the hint moves only
                // while the field is empty.
                if (hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                    animateHintUp(true);
                } else if (TextUtils.isEmpty(editText.getText().toString())) {
                    animateHintDown();
                }

                // Gaining focus counts as a click: the wrapper finds the field already focused and
                // then calls the caller's listener.
                if (hasFocus && wrappedClickListener != null) {
                    wrappedClickListener.onClick(v);
                }
            }
        });


        //focus the edit text and show the keyboard when the view or its labels are clicked
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        };

        // Goes through the override below, which wraps clickListener and sets the wrapper on the
        // edit text, labels and this view; the next two lines then put the plain clickListener
        // back on the labels.
        setOnClickListener(clickListener);
        floatingLabel.setOnClickListener(clickListener);
        hintView.setOnClickListener(clickListener);

        //configure appropriate interpolator
        if (!isInEditMode()) {
            interpolator = AnimationUtils.loadInterpolator(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? android.R.interpolator.fast_out_slow_in : android.R.anim.decelerate_interpolator);
        }


        // The length limit is 300 characters when attribute 4 is unset.
        int filterexample = a.getInt(4, 300);


        String pattern = a.getString(15);
        setLengthAndPattern(pattern, filterexample);



        // A resource id of 0 means no right drawable; otherwise the image is a direct FrameLayout
        // child at the end, vertically centred, overlaying the row.
        int rightDrawableSrc = a.getResourceId(5, 0);
        if (rightDrawableSrc != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(rightDrawableSrc);
            LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            addView(image, imageParams);
        }


        editText.addTextChangedListener(this);
        a.recycle();
    }

    public void setCustomFont(String input_font)
    {
        
        // When the cache returns null, the current typefaces are kept.
        Typeface tf = TypefaceCache.getTypeface(getContext(), input_font);

        if (tf != null){
            editText.setTypeface(tf);
            hintView.setTypeface(tf);
            floatingLabel.setTypeface(tf);
        }



    }

    /**
     * Replaces every filter on the edit text with exactly two, the length limit and the pattern
     * filter; a later setFilters call removes both.
     */
    public void setLengthAndPattern(final String pattern, int lim){

        InputFilter[] editFilters = new InputFilter[2];

        InputFilter.LengthFilter limit =  new InputFilter.LengthFilter(lim);
        InputFilter myFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // A null pattern accepts all input, and an empty source, which deletions produce,
                // is always accepted.
                if(pattern == null) {
                    return (source);
                }

                if(source.equals("")){
                    // for backspace
                    return source;
                }
                // The whole inserted chunk must match: with the pattern [0-9]* typing "7" is kept,
                // while pasting "7a" drops the entire paste, not just the letter.
                if(source.toString().matches(pattern)){
                    return source;
                }
                return "";
            }
        };

        editFilters[0] = limit;
        editFilters[1] = myFilter;

        editText.setFilters(editFilters);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The wrapper first runs clickListener to focus the field and show the keyboard, then
        // calls the caller's listener with this view, whichever child was clicked.
        wrappedClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                l.onClick(FloatLabelView.this);
            }
        };
        // The edit text keeps this wrapper, while init resets the labels to the plain
        // clickListener, so only after a later call do the labels also reach the caller's
        // listener.
        editText.setOnClickListener(wrappedClickListener);
        floatingLabel.setOnClickListener(wrappedClickListener);
        hintView.setOnClickListener(wrappedClickListener);
        super.setOnClickListener(wrappedClickListener);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        editText.setFocusable(focusable);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the custom invalid state, merged only while invalid is
        // true.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (invalid) {
            mergeDrawableStates(drawableState, stateInvalid);
        }
        return drawableState;
    }

    private void animateHintDown() {
        ViewCompat.animate(hintView)
                .setDuration(300)
                .translationY(0)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(interpolator)
                .start();
    }

    private void animateHintUp(boolean animated) {
        ViewCompat.setScaleX(hintView, 1f);
        ViewCompat.setScaleY(hintView, 1f);

        ViewCompat.setPivotX(hintView, 0f);
        ViewCompat.setPivotY(hintView, 0f);
        ViewCompat.setAlpha(hintView, 1f);

        // Example: a 24px floating label and a 28px hint give a scale of about 0.86.
        float scale = floatingLabel.getTextSize() / hintView.getTextSize();

        int hintHeight = hintView.getHeight();
        // The subtraction and halving are int arithmetic, so odd values truncate: height 101, hint
        // 40 and padding 10 and 10 give 41 / 2 = 20, a lift of 20px.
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
        // Before the first layout, text passed to setText lives only in pendingText, so it is
        // returned from there.
        if (pendingText != null) {
            return pendingText;
        }
        return editText.getText().toString();
    }

    public final void setText(int resId) {
        setText(getContext().getResources().getText(resId).toString());
    }

    public void setText(String value) {
        // After layout the hint is placed at once without animation, then the text is set, which
        // runs onTextChanged and afterTextChanged.
        if (laidOut) {
            if (TextUtils.isEmpty(value)) {
                animateHintDown();
            } else {
                animateHintUp(false);
            }
            editText.setText(value);
        } else {
            //if we haven't been laid out, waiting until the view has been laid out before
            //changing the state of the hint
            pendingText = value;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        floatingLabel.setEnabled(enabled);
        hintView.setEnabled(enabled);
    }

    public void setIcon(Drawable icon) {
        // A null icon hides the view and leaves its previous drawable and padding in place.
        iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);

        if (icon != null) {
            iconView.setImageDrawable(icon);
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.float_view_image_padding);
            iconView.setPadding(padding, padding, padding, padding);
        }
    }

    public void setIconClickListener(OnClickListener iconClickListener) {
        // A null listener is ignored, so an earlier listener stays set.
        if (iconClickListener != null) {
            iconView.setOnClickListener(iconClickListener);
        }
    }

    public void setIconSelected(boolean selected) {
        iconView.setSelected(selected);
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    public void setHint(String text) {
        hintView.setText(text);
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
        refreshDrawableState();
    }

    public void setError(String error) {
        // Shows or removes the field's own error indicator, then sets or clears the invalid
        // drawable state to match.
        editText.setError(error);
        if (error == null) {
            setInvalid(false);
        } else {
            setInvalid(true);
        }
    }

    public void setError(int error) {
        setError(getContext().getString(error));
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener l) {
        // init always installs a focus listener, so existing is normally non-null and both run,
        // each receiving the edit text's grandparent, the labelContainer, instead of the edit
        // text.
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
        // Runs on the first layout pass and then unregisters; replaying pendingText through
        // setText now sets the field and places the hint with real heights.
        laidOut = true;
        if (pendingText != null) {
            setText(pendingText);
            pendingText = null;
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text change, including one made by setText, clears the error message and the invalid
        // state.
        setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        setLabelColor(s.length()==0);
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
}
