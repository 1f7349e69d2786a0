/*
 * Connects the three view fields of AddressListFragment to the inflated layout and sends taps on
 * the try-again view to onTryAgainClick through a debouncing listener. unbind reverses this and
 * may run only once per binding.
 */
package br.com.miroro.ui.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.TryAgainView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  private View viewTryAgain;

  /**
   * Each lookup fails fast when the id is missing or the view has the wrong type, and the quoted
   * field name appears in the message.
   */
  public AddressListFragment_ViewBinding(final AddressListFragment target, View source) {
    this.target = target;

    View view;
    target.mAddressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mAddressList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.address_list_try_again, "field 'mTryAgain' and method 'onTryAgainClick'");
    target.mTryAgain = Utils.castView(view, R.id.address_list_try_again, "field 'mTryAgain'", TryAgainView.class);
    // Kept so unbind can detach the click listener after the fragment's field has been nulled.
    viewTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.address_list_loading, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddressListFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressList = null;
    target.mTryAgain = null;
    target.mProgress = null;

    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
  }
}
