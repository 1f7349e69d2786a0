/*
 * Builds its three children in code: a minus button, a text view showing value, and a plus button.
 * The button listeners step value through changeValue, which updates the text and notifies the
 * listener. setValue changes value and text without notifying.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: a minus button, the value and a plus button. The value never goes below 1.
 * Each step made by the buttons is reported to the OnNumberChangeListener.
 */
public class CustomNumberPicker extends LinearLayout {

    public interface OnNumberChangeListener {
        void onNumberChanged(int number);
    }

    private Button decrementButton;
    private Button incrementButton;
    private TextView valueText;
    /**
     * Starts at 1, matching the text that init writes.
     */
    private int value = 1;
    private OnNumberChangeListener listener;

    public CustomNumberPicker(Context context) {
        super(context);
        init(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        decrementButton = new Button(context);
        decrementButton.setText("-");
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        // Keeps the value at least two ems wide, so the buttons do not shift when the value grows
        // from one digit to two.
        valueText.setMinEms(2);
        incrementButton = new Button(context);
        incrementButton.setText("+");
        addView(decrementButton);
        addView(valueText);
        addView(incrementButton);
        decrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor of 1 is applied only here. At 1 a tap does nothing and the listener is
                // not called.
                if (value > 1) {
                    changeValue(value - 1);
                }
            }
        });
        incrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sets no upper limit; callers can turn it off with
                // setIncrementEnable.
                changeValue(value + 1);
            }
        });
        // Writes the initial text. The field already holds 1.
        setValue(1);
    }

    /**
     * Only button steps come through here, so only they reach the listener, which receives the new
     * value.
     */
    private void changeValue(int newValue) {
        setValue(newValue);
        if (listener != null) {
            listener.onNumberChanged(value);
        }
    }

    /**
     * Takes any int as given, with no floor check and no listener call. setValue(0) shows 0.
     */
    public void setValue(int value) {
        this.value = value;
        valueText.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    /**
     * Only enables or disables the button; taps on a disabled button do not reach its click
     * listener.
     */
    public void setIncrementEnable(boolean enable) {
        incrementButton.setEnabled(enable);
    }

    public void setDecrementEnable(boolean enable) {
        decrementButton.setEnabled(enable);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }
}
