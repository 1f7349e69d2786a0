/*
 * Renders the wish-list header's filter and sort rows and its empty-state texts, and lets the user
 * change filter or sort through a picker dialog. Each row keeps an index into a string array
 * loaded from resources; a click opens the picker on that array, and confirming a different option
 * updates the label and tells the interaction listener. The filter index can also be set from
 * outside, which the adapter does on every bind, while the sort index only changes through the
 * picker.
 */
package br.com.miroro.ui.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.QuantityPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WishListHeaderView extends FrameLayout {

    @BindView(R.id.filter_value)
    TextView mFilterValue;
    @BindView(R.id.sort_value)
    TextView mSortValue;
    @BindView(R.id.empty_title)
    TextView mEmptyTitle;
    @BindView(R.id.empty_message)
    TextView mEmptyMessage;

    HeaderInteractionListener interactionListener;
    int filterIndex;
    /**
     * Loaded in the constructor; every filter index used must be below its length, or
     * setCurrentFilterValue throws.
     */
    String[] filterOptions;
    int sortIndex;
    String[] sortOptions;

    public WishListHeaderView(Context context) {
        this(context, null);
    }

    public WishListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before binding, so the bound fields exist when
        // both labels are first set to option 0.
        inflate(context, R.layout.view_wish_list_header, this);
        ButterKnife.bind(this);
        filterOptions = getResources().getStringArray(R.array.wish_header_filter_options);
        sortOptions = getResources().getStringArray(R.array.wish_header_sort_options);
        setCurrentFilterValue(0);
        setCurrentSortValue(0);
    }

    public void setCurrentFilterValue(int index) {
        filterIndex = index;
        this.mFilterValue.setText(filterOptions[index]);
    }

    private void setCurrentSortValue(int index) {
        sortIndex = index;
        this.mSortValue.setText(sortOptions[index]);
    }

    public void setInteractionListener(HeaderInteractionListener listener) {
        interactionListener = listener;
    }

    @OnClick(R.id.filter_container)
    public void onFilterClicked() {
        showOptionsPicker(R.string.wish_header_filter, filterOptions, filterIndex, false);
    }

    @OnClick(R.id.sort_container)
    public void onSortClicked() {
        showOptionsPicker(R.string.wish_header_sort, sortOptions, sortIndex, true);
    }

    private void showOptionsPicker(int titleRes, String[] options, int selectedIndex, boolean sort) {
        // One method serves both rows; sort decides which apply method the positive button calls.
        final QuantityPicker picker = new QuantityPicker(getContext(), getResources().getString(titleRes),
                options, 0, selectedIndex, true);

        picker.getDialog().setPositiveButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's index is read when the button is pressed, not when the dialog
                // opens.
                int selectedOption = picker.getSelectedIndex();
                if (sort) {
                    applySort(selectedOption);
                } else {
                    applyFilter(selectedOption);
                }
                picker.getDialog().dismiss();
            }
        }, R.string.wish_picker_select);

        picker.getDialog().setNegativeButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.getDialog().dismiss();
            }
        }, R.string.wish_picker_cancel);

        picker.getDialog().show();
    }

    private void applyFilter(int index) {
        // Choosing the option already shown changes nothing and sends no callback.
        if (index != filterIndex) {
            setCurrentFilterValue(index);
            notifyFilterChanged(index);
        }
    }

    private void notifyFilterChanged(int filterIndex) {
        // With no listener set, the change only updates the label.
        if (interactionListener != null) {
            interactionListener.onFilterSelected(filterIndex);
        }
    }

    private void applySort(int index) {
        if (index != sortIndex) {
            setCurrentSortValue(index);
            notifySortChanged(index);
        }
    }

    private void notifySortChanged(int sortIndex) {
        if (interactionListener != null) {
            interactionListener.onSortSelected(sortIndex);
        }
    }

    public void setEmptyState(boolean empty) {
        // Empty shows both the empty title and message; otherwise both are GONE and take no space.
        mEmptyTitle.setVisibility(empty ? VISIBLE : GONE);
        mEmptyMessage.setVisibility(empty ? VISIBLE : GONE);
    }

    public interface HeaderInteractionListener {
        void onFilterSelected(int filterIndex);

        void onSortSelected(int sortIndex);
    }
}
