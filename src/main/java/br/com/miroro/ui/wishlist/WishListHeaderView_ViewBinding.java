/*
 * Connects WishListHeaderView's four text fields to their views by id and routes clicks on the
 * filter and sort containers to onFilterClicked and onSortClicked. The containers are kept so
 * unbind can remove their listeners as well as clearing the text fields.
 */
package br.com.miroro.ui.wishlist;

import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishListHeaderView_ViewBinding implements Unbinder {
  private WishListHeaderView target;

  /**
   * Held only so unbind can detach the click listener; the same goes for sortContainerView.
   */
  private View filterContainerView;

  private View sortContainerView;

  public WishListHeaderView_ViewBinding(final WishListHeaderView target, View source) {
    this.target = target;

    View view;
    target.mFilterValue = Utils.findRequiredViewAsType(source, R.id.filter_value, "field 'mFilterValue'", TextView.class);
    target.mSortValue = Utils.findRequiredViewAsType(source, R.id.sort_value, "field 'mSortValue'", TextView.class);
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'mEmptyMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter_container, "method 'onFilterClicked'");
    filterContainerView = view;
    // A debouncing listener is used, so taps in quick succession trigger only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_container, "method 'onSortClicked'");
    sortContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WishListHeaderView target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterValue = null;
    target.mSortValue = null;
    target.mEmptyTitle = null;
    target.mEmptyMessage = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the old target.
    filterContainerView.setOnClickListener(null);
    filterContainerView = null;
    sortContainerView.setOnClickListener(null);
    sortContainerView = null;
  }
}
