/*
 * Connects the six bound fields of a Popup to views found under a source view, and clears them
 * again in unbind, which can run only once.
 */
package br.com.miroro.ui.views;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Popup_ViewBinding implements Unbinder {
  private Popup target;

  public Popup_ViewBinding(Popup target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.popup_content, "field 'mContent'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.popup_title, "field 'mTitle'", AppCompatTextView.class);
    target.mPositive = Utils.findRequiredViewAsType(source, R.id.popup_positive, "field 'mPositive'", Button.class);
    target.mNegative = Utils.findRequiredViewAsType(source, R.id.popup_negative, "field 'mNegative'", Button.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.popup_message, "field 'mMessage'", TextView.class);
    // The progress view needs no particular type, so it is looked up without a type check, unlike
    // the other five lookups.
    target.mProgress = Utils.findRequiredView(source, R.id.popup_progress, "field 'mProgress'");
  }

  @Override
  public void unbind() {
    Popup target = this.target;
    // Clearing target first makes any second unbind call throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mTitle = null;
    target.mPositive = null;
    target.mNegative = null;
    target.mMessage = null;
    target.mProgress = null;
  }
}
