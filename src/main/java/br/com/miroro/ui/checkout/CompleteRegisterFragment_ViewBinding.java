/*
 * Connects CompleteRegisterFragment's five view fields to the views of an inflated layout and
 * later clears them. The constructor looks up each view by id under the given root and requires it
 * to exist with the expected type. unbind sets those fields back to null and may run only once per
 * binding.
 */
package br.com.miroro.ui.checkout;

import android.view.View;
import android.widget.Button;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings({"ConstantConditions", "NullableProblems"})
public class CompleteRegisterFragment_ViewBinding implements Unbinder {
  private CompleteRegisterFragment target;

  public CompleteRegisterFragment_ViewBinding(CompleteRegisterFragment target, View source) {
    this.target = target;

    target.mCpf = Utils.findRequiredViewAsType(source, R.id.registerCpf, "field 'mCpf'", FloatLabelView.class);
    target.mBirth = Utils.findRequiredViewAsType(source, R.id.registerBirth, "field 'mBirth'", FloatLabelView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.registerPhone, "field 'mPhone'", FloatLabelView.class);
    target.mCellPhone = Utils.findRequiredViewAsType(source, R.id.registerCellPhone, "field 'mCellPhone'", FloatLabelView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'mContinueButton'", Button.class);
  }

  @Override
  public void unbind() {
    CompleteRegisterFragment target = this.target;
    // The reference is cleared before the fields are, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCpf = null;
    target.mBirth = null;
    target.mPhone = null;
    target.mCellPhone = null;
    target.mContinueButton = null;
  }
}
