/*
 * Shows the server's suggestions as drop-down rows. Each raw entry is turned into display text by
 * toDisplayText, and highlight then bolds the first case-insensitive match of the typed text. The
 * filter passes every entry through unchanged, and convertResultToString puts back into the field
 * only the term part of a department entry.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.com.miroro.app.R;

import java.util.List;
import java.util.Locale;

/**
 * Drop-down of the search field with the server's suggestions. An entry
 * "suggestion:term;department:name" is shown as the term within the department; the typed text
 * is shown in bold.
 */
public class SearchAutoCompleteAdapter extends ArrayAdapter<String> {

    private final List<String> suggestions;
    /**
     * The text typed when the adapter was built; null becomes an empty string, which turns
     * highlighting off.
     */
    private final String typed;

    public SearchAutoCompleteAdapter(Context context, List<String> suggestions, String typed) {
        super(context, R.layout.item_search_suggestion, R.id.search_suggestion_text, suggestions);
        this.suggestions = suggestions;
        this.typed = typed != null ? typed : "";
    }

    public String getSuggestion(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return position >= 0 && position < suggestions.size() ? suggestions.get(position) : null;
    }

    @Override
    public int getCount() {
        // The count comes straight from the suggestion list.
        return suggestions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_search_suggestion, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.search_suggestion_text);
        textView.setText(highlight(toDisplayText(suggestions.get(position))));
        return view;
    }

    String toDisplayText(String suggestion) {
        // For example, "suggestion:tv;department:audio" splits into "suggestion:tv" and
        // "department:audio". The term "tv" and department "audio" then fill the
        // search_suggestion_in_department string.
        if (suggestion != null && suggestion.contains("suggestion:") && suggestion.contains("department:")) {
            String[] data = suggestion.split(";");
            return getContext().getString(R.string.search_suggestion_in_department,
                    data[0].replace("suggestion:", ""), data[1].replace("department:", ""));
        }
        return suggestion != null ? suggestion : "";
    }

    CharSequence highlight(String text) {
        SpannableString spannable = new SpannableString(text);
        // Both strings are lowercased with the US locale. For example, typing "Tv" against "smart
        // tv" finds index 6, so characters 6 to 8 are bolded.
        int start = typed.length() > 0 ? text.toLowerCase(Locale.US).indexOf(typed.toLowerCase(Locale.US)) : -1;
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The server already matched the entries to the typed text, so every entry is kept.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Filtering runs off the main thread, and this filter just hands back the same
                // list with its size.
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                String value = (String) resultValue;
                if (value != null && value.contains("suggestion:") && value.contains("department:")) {
                    // Picking "suggestion:tv;department:audio" writes only "tv" into the search
                    // field. Other entries go in as they are.
                    return value.split(";")[0].replace("suggestion:", "");
                }
                return value;
            }
        };
    }
}
