/*
 * Connects a DeliveryDetailCard to an inflated card view: the constructor looks up each required
 * child by id and stores it in the matching card field, and unbind sets those fields back to null.
 * Utils.findRequiredViewAsType fails when a view is missing or of the wrong type, naming the field
 * in its message.
 */
package br.com.miroro.ui.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeliveryDetailCard_ViewBinding implements Unbinder {
  private DeliveryDetailCard target;

  public DeliveryDetailCard_ViewBinding(DeliveryDetailCard target, View source) {
    this.target = target;

    target.mTxtCardTitle = Utils.findRequiredViewAsType(source, R.id.txtDeliveryNumberOf, "field 'mTxtCardTitle'", TextView.class);
    target.mTxtCardSeller = Utils.findRequiredViewAsType(source, R.id.txtDeliverySeller, "field 'mTxtCardSeller'", TextView.class);
    target.mTrackNumberContainer = Utils.findRequiredViewAsType(source, R.id.delivery_track_number_container, "field 'mTrackNumberContainer'", ViewGroup.class);
    target.mTimeline = Utils.findRequiredViewAsType(source, R.id.delivery_timeline, "field 'mTimeline'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lstProducts, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeliveryDetailCard target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtCardTitle = null;
    target.mTxtCardSeller = null;
    target.mTrackNumberContainer = null;
    target.mTimeline = null;
    target.mListView = null;
  }
}
