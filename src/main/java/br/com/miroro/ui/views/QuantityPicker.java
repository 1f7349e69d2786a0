/*
 * Builds a popup dialog with a number picker whose positions are labelled by the given strings,
 * for choosing a quantity. The constructor sets up the dialog from GenericPopupDialog with the
 * quantity layout, title and cancel behaviour, hides its select label and message text, configures
 * the picker's range and labels, and adds the picker to the dialog's frame. Callers show it
 * through getDialog and read the result with getSelectedIndex.
 */
package br.com.miroro.ui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.miroro.app.R;

public class QuantityPicker {

    private final View pickerView;
    private GenericPopupDialog dialog;
    private MultiLineNumberPicker picker;

    @SuppressLint("NewApi")
    public QuantityPicker(Context context, String title, String[] values, int minValue, int selectedValue, boolean cancelable) {
        dialog = GenericPopupDialog.getInstance(context);
        dialog.setContentLayout(R.layout.popup_quantity_spinner);
        dialog.setTitleText(title);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.dialogFrame.findViewById(R.id.txtSelect)).setVisibility(View.GONE);
        dialog.messageText.setVisibility(View.GONE);
        picker = new MultiLineNumberPicker(context);
        if(context.getResources().getDisplayMetrics().density < 0.8){ // low-density screens: keep the message on one line
            if(dialog.messageText.getVisibility() != View.GONE){
                dialog.messageText.setLines(1);
            }
        }
        picker.setMinValue(minValue);
        // The maximum works out to values.length - 1 + minValue, giving exactly one position per
        // label, as setDisplayedValues needs; e.g. 5 labels with minValue 1 give 1..5.
        picker.setMaxValue(values.length - (1 - minValue));
        picker.setDisplayedValues(values);
        // -1 means no preselection; otherwise selectedValue is a picker value within that range,
        // not an array index.
        if (selectedValue != -1) {
            picker.setValue(selectedValue);
        }
        // Keeps the picker's inner text field from taking focus, so values can't be typed in and
        // are chosen by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerView = picker;

        dialog.setButtonCount(2);

        FrameLayout frame = (FrameLayout) dialog.dialogFrame.findViewById(R.id.lytDialogFrameQuantity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        frame.addView(pickerView, params);
    }

    public GenericPopupDialog getDialog() {
        return dialog;
    }

    @TargetApi(11)
    public void clearPickerFocus() {
        if (picker != null) {
            picker.enableTwoLineInput();
        }
    }

    @SuppressLint("NewApi")
    public int getSelectedIndex() {
        // Returns the picker's value, which is offset by minValue: with minValue 1, the first
        // label gives 1.
        return pickerView == null ? -1 : (pickerView instanceof Spinner ? ((Spinner) pickerView).getSelectedItemPosition() : ((NumberPicker) pickerView).getValue());
    }
}
