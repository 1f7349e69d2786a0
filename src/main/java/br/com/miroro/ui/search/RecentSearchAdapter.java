/*
 * Builds the recent-search rows from one layout, and row 0 is styled as a header. That header
 * shows a clear button only when real entries follow it, and clicks on the button go to the
 * ClearListener. isEnabled keeps the header from being picked, and the filter never narrows the
 * list.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.com.miroro.app.R;

import java.util.List;

/**
 * Drop-down of recent searches. Row 0 is the header label that AppStorage puts first; it carries
 * the clear button and cannot be picked.
 */
public class RecentSearchAdapter extends ArrayAdapter<String> {

    private final ClearListener clearListener;

    public interface ClearListener {
        void onClearClicked();
    }

    public RecentSearchAdapter(Context context, List<String> searches, ClearListener clearListener) {
        // The resource and text view id let the base class build rows too, though getView below
        // inflates them itself.
        super(context, R.layout.item_recent_search, R.id.recent_search_text, searches);
        this.clearListener = clearListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_recent_search, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.recent_search_text);
        View clearButton = view.findViewById(R.id.recent_search_clear);

        textView.setText(getItem(position));
        if (position == 0) {
            textView.setTextColor(getContext().getResources().getColor(R.color.gray_text_color));
            // With only the header in the list there is nothing to clear, so the button hides.
            clearButton.setVisibility(getCount() > 1 ? View.VISIBLE : View.GONE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearListener != null) {
                        clearListener.onClearClicked();
                    }
                }
            });
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.search_text_color));
            clearButton.setVisibility(View.GONE);
            // Recycled views may come from the header row, so the colour, visibility and click
            // listener are reset here.
            clearButton.setOnClickListener(null);
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    /**
     * The history is shown whole, whatever is typed.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Only the count is set and no values, so the drop-down keeps showing the
                // adapter's own list.
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
