package br.com.miroro.ui.search;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.miroro.ui.WalmartActivity;

/**
 * Watches the search bar of a WalmartActivity: once the field is emptied, the recent searches are
 * offered again.
 */
public class SearchTextWatcher implements TextWatcher {

    private final WalmartActivity activity;

    public SearchTextWatcher(WalmartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0 && !activity.isFinishing()) {
            activity.showHistoryDropdown();
        }
    }
}
