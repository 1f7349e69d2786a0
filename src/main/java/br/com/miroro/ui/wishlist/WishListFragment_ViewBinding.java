package br.com.miroro.ui.wishlist;

import android.view.View;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.CustomRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds mList from wishlist_list; unbind nulls it and throws IllegalStateException if called
 * twice.
 */
public class WishListFragment_ViewBinding implements Unbinder {
  private WishListFragment target;

  public WishListFragment_ViewBinding(WishListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.wishlist_list, "field 'mList'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    WishListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
