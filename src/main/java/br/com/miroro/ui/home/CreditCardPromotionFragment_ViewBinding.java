/*
 * Connects the fragment's banner fields and two click handlers to views found in the given root,
 * and undoes it all in unbind. Each required lookup fails if its id is absent or of the wrong
 * type, and the click listeners are debouncing, so rapid repeat taps are filtered.
 */
package br.com.miroro.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreditCardPromotionFragment_ViewBinding implements Unbinder {
  private CreditCardPromotionFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View closeBannerView;

  private View promoDescView;

  public CreditCardPromotionFragment_ViewBinding(final CreditCardPromotionFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner_promo_image, "field 'mIvBanner'", ImageView.class);
    target.mPbBanner = Utils.findRequiredViewAsType(source, R.id.pb_banner_promo, "field 'mPbBanner'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_close_banner_promo, "method 'closeView'");
    closeBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_promo_desc, "method 'openPromotion'");
    promoDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPromotion();
      }
    });
  }

  @Override
  public void unbind() {
    CreditCardPromotionFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mPbBanner = null;

    closeBannerView.setOnClickListener(null);
    closeBannerView = null;
    promoDescView.setOnClickListener(null);
    promoDescView = null;
  }
}
