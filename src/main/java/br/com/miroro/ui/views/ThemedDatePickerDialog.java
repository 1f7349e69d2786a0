/*
 * A DatePickerDialog that uses the app's DatePickerTheme style unless the caller passes another
 * theme; the shorter constructor hands its arguments to the themed one. onDateChanged only
 * forwards to the base class, so date changes behave exactly as in DatePickerDialog.
 */
package br.com.miroro.ui.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import br.com.miroro.app.R;

public class ThemedDatePickerDialog extends DatePickerDialog {

    public ThemedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        this(context, R.style.DatePickerTheme, callBack, year, monthOfYear, dayOfMonth);
    }

    public ThemedDatePickerDialog(Context context, int themeResId, OnDateSetListener callBack,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
    }
}
