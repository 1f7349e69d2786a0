/*
 * Base RecyclerView adapter that tracks one selected row index, with -1 meaning none, and styles
 * rows from it. onBindViewHolder first passes the row and a selected flag to the subclass's
 * bindViewHolder. Then, for selectable view types while selectionEnabled is true, it applies
 * selection either by toggling the view's selected state or by swapping background resources.
 * setSelectedPosition asks the old and new rows to rebind so their styling updates.
 */
package br.com.miroro.ui;

import android.support.v7.widget.RecyclerView;

public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected int selectedPosition = -1;

    protected boolean selectionEnabled = true;

    public SelectableAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public SelectableAdapter() {
        this(-1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Ignored when the list is empty or the index is unchanged. Example: moving from 2 to 5
        // refreshes rows 2 and 5. Moving from -1 to 3 refreshes only row 3. Setting -1 clears the
        // selection and refreshes only the old row.
        if (getItemCount() > 0 && this.selectedPosition != selectedPosition) {
            refreshItemIfValid(this.selectedPosition);
            refreshItemIfValid(selectedPosition);
            this.selectedPosition = selectedPosition;
        }
    }

    private void refreshItemIfValid(int position) {
        if (position != -1) {
            notifyItemChangedAt(position);
        }
    }

    protected void notifyItemChangedAt(int position) {
        notifyItemChanged(position);
    }

    protected boolean isSelectionEnabled() {
        // By default this returns false, so applySelectionState only toggles itemView's selected
        // state unless a subclass overrides this.
        return false;
    }

    protected void applySelectionState(T holder, int position) {
        // The selected flag is used when background swapping is off or when both background
        // resources are 0. Otherwise the row gets the selected or default background, and
        // onItemSelectionChanged is called.
        if (!isSelectionEnabled()
                || getDefaultBackgroundRes() == 0 && getSelectedBackgroundRes() == 0) {
            int selectedPos = position == selectedPosition ? 1 : 0;
            holder.itemView.setSelected(selectedPos != 0);
        } else {
            int resId = position == selectedPosition
                    ? getSelectedBackgroundRes() : getDefaultBackgroundRes();

            if (holder != null && holder.itemView != null) {
                setItemBackground(holder, resId);
                onItemSelectionChanged(holder, position, position == selectedPosition);
            }
        }
    }

    protected void onItemSelectionChanged(T holder, int position, boolean isSelected) {

    }

    protected void setItemBackground(T holder, int resId) {
        holder.itemView.setBackgroundResource(resId);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // bindViewHolder runs for every row. Selection styling applies only to selectable view
        // types while selectionEnabled is true.
        bindViewHolder(holder, position, position == selectedPosition);
        if (selectionEnabled && isSelectableViewType(holder.getItemViewType())) {
            applySelectionState(holder, position);
        }
    }

    public abstract void bindViewHolder(T holder, int position, boolean selected);

    protected abstract int getSelectedBackgroundRes();

    public abstract boolean isSelectableViewType(int viewType);

    protected abstract int getDefaultBackgroundRes();
}
