/*
 * Shows the search screen by inflating its layout, resetting the icons of the autocomplete search
 * field and leaving only the left one. It then hands that field to the hosting activity's search
 * bar.
 */
package br.com.miroro.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.CustomAutoCompleteTextView;

public class SearchFragment extends Fragment {
    private CustomAutoCompleteTextView searchEdit;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        searchEdit = (CustomAutoCompleteTextView) rootView.findViewById(R.id.search_edit);
        searchEdit.resetIcons();
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so searchEdit is already set. The next call casts the host
        // to WalmartActivity, which throws ClassCastException under any other host.
        searchEdit.showLeftIconOnly();
        ((WalmartActivity) getActivity()).showSearchBar(false, searchEdit);
    }
}
