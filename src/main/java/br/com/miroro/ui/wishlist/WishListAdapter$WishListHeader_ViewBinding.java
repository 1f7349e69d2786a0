/*
 * Binds the wish-list header holder's name, size and headerView fields to views looked up by id in
 * source, and clears them again on unbind.
 */
package br.com.miroro.ui.wishlist;

import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WishListAdapter$WishListHeader_ViewBinding implements Unbinder {
  private WishListAdapter.WishListHeader target;

  public WishListAdapter$WishListHeader_ViewBinding(WishListAdapter.WishListHeader target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view is not of the requested type.
    target.name = Utils.findRequiredViewAsType(source, R.id.header_wishlist_name, "field 'name'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.header_wishlist_sum, "field 'size'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_wishlist_view, "field 'headerView'", WishListHeaderView.class);
  }

  @Override
  public void unbind() {
    WishListAdapter.WishListHeader target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.size = null;
    target.headerView = null;
  }
}
