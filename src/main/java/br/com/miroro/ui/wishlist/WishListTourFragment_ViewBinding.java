/*
 * Binds the tour fragment's pager and indicator fields to their views by id, with type checks, and
 * clears both on unbind.
 */
package br.com.miroro.ui.wishlist;

import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class WishListTourFragment_ViewBinding implements Unbinder {
  private WishListTourFragment target;

  public WishListTourFragment_ViewBinding(WishListTourFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, when the layout is bound.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.wishlist_tour_view_pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.wishlist_tour_indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    WishListTourFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
  }
}
