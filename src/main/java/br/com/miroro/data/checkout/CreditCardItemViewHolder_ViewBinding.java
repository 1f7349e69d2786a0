/*
 * Fills each view field of a CreditCardItemViewHolder from its row view and clears them again on
 * unbind. The constructor looks up every id inside source through Utils.findRequiredViewAsType,
 * which throws when a view is absent or of another type and puts the quoted field name in the
 * error. unbind works once: it drops its target first, so a second call finds null and throws
 * IllegalStateException. It then nulls every field so the holder stops referencing the row's
 * views.
 */
package br.com.miroro.data.checkout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreditCardItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already cleared.
   */
  private CreditCardItemViewHolder target;

  public CreditCardItemViewHolder_ViewBinding(CreditCardItemViewHolder target, View source) {
    this.target = target;

    // The lookups run in field order, so a failing lookup leaves every later field unassigned.
    target.mRelPaymentCreditCard = Utils.findRequiredViewAsType(source, R.id.relPaymentCreditCard, "field 'mRelPaymentCreditCard'", RelativeLayout.class);
    target.mTvSavedCreditCardTitle = Utils.findRequiredViewAsType(source, R.id.tvSavedCreditCardTitle, "field 'mTvSavedCreditCardTitle'", TextView.class);
    target.mImgStarSavedCreditCard = Utils.findRequiredViewAsType(source, R.id.imgStarSavedCreditCard, "field 'mImgStarSavedCreditCard'", ImageView.class);
    target.mTvSavedCreditCardOwner = Utils.findRequiredViewAsType(source, R.id.tvSavedCreditCardOwner, "field 'mTvSavedCreditCardOwner'", TextView.class);
    target.mImgSavedCreditCard = Utils.findRequiredViewAsType(source, R.id.imgSavedCreditCard, "field 'mImgSavedCreditCard'", ImageView.class);
    target.mTvSavedCreditCardExpirate = Utils.findRequiredViewAsType(source, R.id.tvSavedCreditCardExpirate, "field 'mTvSavedCreditCardExpirate'", TextView.class);
    target.mTvSavedCreditCardExpirateDate = Utils.findRequiredViewAsType(source, R.id.tvSavedCreditCardExpirateDate, "field 'mTvSavedCreditCardExpirateDate'", TextView.class);
    target.mFloatSavedCreditCardPaymentValue = Utils.findRequiredViewAsType(source, R.id.floatSavedCreditCardPaymentValue, "field 'mFloatSavedCreditCardPaymentValue'", FloatLabelLayout.class);
    target.mEdtSavedCreditCardPaymentValue = Utils.findRequiredViewAsType(source, R.id.edtSavedCreditCardPaymentValue, "field 'mEdtSavedCreditCardPaymentValue'", EditText.class);
    target.mFloatSavedCreditCardInstalments = Utils.findRequiredViewAsType(source, R.id.floatSavedCreditCardInstalments, "field 'mFloatSavedCreditCardInstalments'", FloatLabelLayout.class);
    target.mEdtSavedCreditCardInstalments = Utils.findRequiredViewAsType(source, R.id.edtSavedCreditCardInstalments, "field 'mEdtSavedCreditCardInstalments'", EditText.class);
    target.mTvSavedCreditCardCET = Utils.findRequiredViewAsType(source, R.id.tvSavedCreditCardCET, "field 'mTvSavedCreditCardCET'", TextView.class);
    target.mLilSavedCreditCard = Utils.findRequiredViewAsType(source, R.id.lilSavedCreditCard, "field 'mLilSavedCreditCard'", LinearLayout.class);
    target.mFloatSavedCreditCardPaymentCode = Utils.findRequiredViewAsType(source, R.id.floatSavedCreditCardPaymentCode, "field 'mFloatSavedCreditCardPaymentCode'", FloatLabelLayout.class);
    // The field name differs from its id, edtSavedCreditCardPaymentCardCode; the description names
    // the field so errors point at the Java member.
    target.mEdtPaymentCardCode = Utils.findRequiredViewAsType(source, R.id.edtSavedCreditCardPaymentCardCode, "field 'mEdtPaymentCardCode'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields are reset, so a repeated
    // call fails at the null check.
    CreditCardItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the row's views be released even while the holder object stays
    // reachable.
    target.mRelPaymentCreditCard = null;
    target.mTvSavedCreditCardTitle = null;
    target.mImgStarSavedCreditCard = null;
    target.mTvSavedCreditCardOwner = null;
    target.mImgSavedCreditCard = null;
    target.mTvSavedCreditCardExpirate = null;
    target.mTvSavedCreditCardExpirateDate = null;
    target.mFloatSavedCreditCardPaymentValue = null;
    target.mEdtSavedCreditCardPaymentValue = null;
    target.mFloatSavedCreditCardInstalments = null;
    target.mEdtSavedCreditCardInstalments = null;
    target.mTvSavedCreditCardCET = null;
    target.mLilSavedCreditCard = null;
    target.mFloatSavedCreditCardPaymentCode = null;
    target.mEdtPaymentCardCode = null;
  }
}
