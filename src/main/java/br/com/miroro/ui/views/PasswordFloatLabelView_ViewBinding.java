/*
 * Connects the bound fields of a PasswordFloatLabelView to views found under a source view and
 * later releases them. The constructor looks up each id, checks the view type and assigns the
 * field, and unbind reverses this once.
 */
package br.com.miroro.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PasswordFloatLabelView_ViewBinding implements Unbinder {
  private PasswordFloatLabelView target;

  public PasswordFloatLabelView_ViewBinding(PasswordFloatLabelView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from source or
    // the view has another type, so the layout must contain all six ids.
    target.passwordFloat = Utils.findRequiredViewAsType(source, R.id.float_password, "field 'passwordFloat'", FloatLabelLayout.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", OpenSansEditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.pgr_password_strength, "field 'progress'", ProgressBar.class);
    target.strengthLabel = Utils.findRequiredViewAsType(source, R.id.txt_password_strength, "field 'strengthLabel'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.password_icon, "field 'icon'", ImageView.class);
    target.lytFloatContent = Utils.findRequiredViewAsType(source, R.id.lyt_float_content, "field 'lytFloatContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PasswordFloatLabelView target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordFloat = null;
    target.edtPassword = null;
    target.progress = null;
    target.strengthLabel = null;
    target.icon = null;
    target.lytFloatContent = null;
  }
}
