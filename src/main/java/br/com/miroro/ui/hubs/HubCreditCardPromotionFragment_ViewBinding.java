/*
 * Connects HubCreditCardPromotionFragment to its inflated layout: the constructor looks up the
 * banner image and progress bar and stores them in the fragment, then routes taps on the close
 * button to closeView and on the description row to openPromotion. unbind undoes all of this,
 * clears the fragment's view fields and can run only once per binding.
 */
package br.com.miroro.ui.hubs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HubCreditCardPromotionFragment_ViewBinding implements Unbinder {
  private HubCreditCardPromotionFragment target;

  /**
   * The close button, kept so unbind can remove its click listener.
   */
  private View view2131296414;

  /**
   * The description row, kept for the same reason.
   */
  private View view2131296749;

  public HubCreditCardPromotionFragment_ViewBinding(final HubCreditCardPromotionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // quoted field in the message.
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner_promo_image, "field 'mIvBanner'", ImageView.class);
    target.mPbBanner = Utils.findRequiredViewAsType(source, R.id.pb_banner_promo, "field 'mPbBanner'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_close_banner_promo, "method 'closeView'");
    view2131296414 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_promo_desc, "method 'openPromotion'");
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPromotion();
      }
    });
  }

  @Override
  public void unbind() {
    HubCreditCardPromotionFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mPbBanner = null;

    // Removing the listeners drops their references to the fragment along with the cleared target.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
  }
}
