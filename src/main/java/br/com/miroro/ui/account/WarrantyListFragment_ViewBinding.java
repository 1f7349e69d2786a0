/*
 * Connects WarrantyListFragment to its layout. The constructor looks up the three required views
 * and wires the try-again button to onTryAgainClick through a debouncing listener. unbind reverses
 * this and clears every field and the click listener.
 */
package br.com.miroro.ui.account;

import android.view.View;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.EndlessRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WarrantyListFragment_ViewBinding implements Unbinder {
  private WarrantyListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View tryAgainView;

  public WarrantyListFragment_ViewBinding(final WarrantyListFragment target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from the layout; the description string names the
    // field in that error.
    target.mList = Utils.findRequiredViewAsType(source, R.id.warranty_list_recycler, "field 'mList'", EndlessRecyclerView.class);
    target.mFirstRetry = Utils.findRequiredView(source, R.id.warranty_list_try_again_container, "field 'mFirstRetry'");
    target.mFirstLoad = Utils.findRequiredView(source, R.id.warranty_list_loading, "field 'mFirstLoad'");
    view = Utils.findRequiredView(source, R.id.warranty_list_try_again_btn, "method 'onTryAgainClick'");
    tryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onTryAgainClick();
      }
    });
  }

  @Override
  public void unbind() {
    WarrantyListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mFirstRetry = null;
    target.mFirstLoad = null;

    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
