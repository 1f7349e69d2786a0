/*
 * ButterKnife binding that sets SplashActivity's progress, rootView and image from the source view
 * by id, after the base class binds its own views. Utils fails if a required view is missing or
 * has the wrong type. unbind nulls all three fields and then unbinds the base class.
 */
package br.com.miroro.ui.splash2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity_ViewBinding;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding extends WalmartActivity_ViewBinding {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.splash_progress, "field 'progress'", ProgressBar.class);
    target.rootView = Utils.findRequiredView(source, R.id.lyt_splash, "field 'rootView'");
    target.image = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.rootView = null;
    target.image = null;

    super.unbind();
  }
}
