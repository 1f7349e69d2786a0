/*
 * A list adapter base that binds items through view holders made by subclasses. When showEmpty is
 * set, it renders a single message row for an empty list. Each inflated view is tagged either with
 * its holder or with emptyTag, and getView reads that tag to decide whether a recycled view can be
 * reused. Subclasses provide the row layout, holder creation, binding and the empty message, and
 * may override the empty layout and padding.
 */
package br.com.miroro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.miroro.app.R;

import java.util.List;

public abstract class EmptyAwareListAdapter<T, U extends TypedMarker<T>> extends BaseAdapter {

    /**
     * This tag marks an inflated empty-message row so that it is never reused as a data row.
     */
    public final String emptyTag = "empty_list";
    protected List<T> items;
    protected boolean showEmpty = false;

    public List<T> getItems() {
        return items;
    }

    public void setItems(final List<T> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    public void removeItem(int id) {
        // An out-of-range index removes nothing, but the adapter is still notified.
        if (this.items.size() > id) {
            this.items.remove(id);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showEmpty ? getEmptyListCount() : getDataCount();
    }

    private int getEmptyListCount() {
        // With showEmpty set, null items give 0 rows and an empty list gives 1 row for the
        // message. Three items give 3 rows.
        return items == null ? 0 : items.isEmpty() ? 1 : items.size();
    }

    private int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null instead of throwing.
        return !items.isEmpty() && items.size() - 1 >= position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    protected int getEmptyPaddingTop(Context context) {
        return 0;
    }

    protected int getEmptyPaddingSide(Context context) {
        return 0;
    }

    protected int getEmptyLayoutId() {
        return R.layout.address_header_no_address;
    }

    public abstract U createViewHolder(View view, ViewGroup container);

    public abstract void bindViewHolder(U holder, int position, ViewGroup container);

    public abstract int getLayoutId();

    public abstract String getEmptyMessage(Context context);

    @Override
    public View getView(final int position, View convertView, final ViewGroup container) {
        U holder;
        // Only an empty, non-null list reaches this branch, since a null list counts 0 rows. The
        // message row is inflated fresh every time.
        if (showEmpty && hasNoItems()) {
            convertView = LayoutInflater.from(container.getContext()).inflate(getEmptyLayoutId(), container, false);
            TextView message = (TextView) convertView.findViewById(R.id.txtMessage);
            message.setText(getEmptyMessage(container.getContext()));
            convertView.setPadding(getEmptyPaddingSide(convertView.getContext()), getEmptyPaddingTop(convertView.getContext()),
                    getEmptyPaddingSide(convertView.getContext()), getEmptyPaddingTop(convertView.getContext()));
            convertView.setTag(emptyTag);
        } else {
            // Only views that carry a holder are reused. With no view, or with an empty-row view,
            // the data layout is inflated and given a new holder.
            if (convertView != null && !convertView.getTag().equals(emptyTag)) {
                holder = (U) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
                holder = createViewHolder(convertView, container);
                convertView.setTag(holder);
            }
            bindViewHolder(holder, position, container);
        }

        return convertView;
    }

    protected boolean hasNoItems() {
        return items == null || items.isEmpty();
    }
}
