/*
 * Binds and releases the four views of OrderDetailViewPagerFragment that ButterKnife.bind attaches
 * in its onCreateView. The constructor looks up each id in the inflated layout and throws if a
 * view is missing or has another type. unbind clears the same fields and may run only once.
 */
package br.com.miroro.ui.account.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.TitlePageIndicator;

public class OrderDetailViewPagerFragment_ViewBinding implements Unbinder {
  private OrderDetailViewPagerFragment target;

  public OrderDetailViewPagerFragment_ViewBinding(OrderDetailViewPagerFragment target,
      View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.order_detail_pager_progress, "field 'mProgress'", ProgressBar.class);
    target.mPagerContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_pager_container, "field 'mPagerContainer'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.order_detail_pager_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.order_detail_pager_indicator, "field 'mPagerIndicator'", TitlePageIndicator.class);
  }

  @Override
  public void unbind() {
    OrderDetailViewPagerFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mPagerContainer = null;
    target.mViewPager = null;
    target.mPagerIndicator = null;
  }
}
