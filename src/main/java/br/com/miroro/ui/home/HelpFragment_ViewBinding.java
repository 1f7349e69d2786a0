/*
 * Binds the pager, indicator and Next button onto the fragment and routes debounced Next clicks to
 * onNextClick; unbind clears the fields and the listener, and a second unbind throws.
 */
package br.com.miroro.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View nextButtonView;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.help_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.help_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    // The Next button is looked up once and used both as the mNext field, cast to Button, and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.help_next, "field 'mNext' and method 'onNextClick'");
    target.mNext = Utils.castView(view, R.id.help_next, "field 'mNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mNext = null;

    // The listener is removed so the view no longer calls into the fragment after unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
