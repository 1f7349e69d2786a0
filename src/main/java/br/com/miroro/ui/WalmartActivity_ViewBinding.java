/*
 * ButterKnife binding for the base activity. It looks up the optional toolbar in a view tree and
 * writes it into the activity's mToolbar; unbind clears that field and the stored target.
 */
package br.com.miroro.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WalmartActivity_ViewBinding implements Unbinder {
  private WalmartActivity target;

  @UiThread
  public WalmartActivity_ViewBinding(WalmartActivity target) {
    // With no source view given, the window's decor view is searched, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The toolbar is optional: screens whose layout has no R.id.toolbar keep a null mToolbar.
   */
  @UiThread
  public WalmartActivity_ViewBinding(WalmartActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalmartActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
