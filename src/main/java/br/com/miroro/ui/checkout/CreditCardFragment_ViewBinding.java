/*
 * Connects CreditCardFragment's payment form views to its fields, wires two click handlers and
 * undoes both in unbind. The constructor resolves each view by id under the given root and fails
 * if one is missing or has the wrong type. The instalments container is both a field and a click
 * target, while the card scan button is only a click target. Both handlers are debounced and
 * forward to onInstalmentsClick and checkCameraPermission on the fragment. unbind nulls the
 * fields, removes both listeners and can run only once.
 */
package br.com.miroro.ui.checkout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

@SuppressWarnings({"ConstantConditions", "NullableProblems"})
public class CreditCardFragment_ViewBinding implements Unbinder {
  private CreditCardFragment target;

  // Kept so unbind can remove the instalments click listener after the fragment's
  // floatCardInstalments field has been nulled.
  private View instalmentsView;

  // The card scan button has no field on the fragment, so this is the only reference unbind can
  // use to detach its listener.
  private View cardIoView;

  public CreditCardFragment_ViewBinding(CreditCardFragment target, View source) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtPaymentPayerName, "field 'edtName'", EditText.class);
    target.edtCpf = Utils.findRequiredViewAsType(source, R.id.edtPaymentPayerCPF, "field 'edtCpf'", EditText.class);
    target.floatPaymentPayerCPF = Utils.findRequiredViewAsType(source, R.id.floatPaymentPayerCPF, "field 'floatPaymentPayerCPF'", FloatLabelLayout.class);
    target.edtCard = Utils.findRequiredViewAsType(source, R.id.edtPaymentNumber, "field 'edtCard'", EditText.class);
    target.floatPaymentNumber = Utils.findRequiredViewAsType(source, R.id.floatPaymentNumber, "field 'floatPaymentNumber'", FloatLabelLayout.class);
    target.edtSecurity = Utils.findRequiredViewAsType(source, R.id.edtPaymentCardCode, "field 'edtSecurity'", EditText.class);
    target.floatSecurity = Utils.findRequiredViewAsType(source, R.id.floatPaymentCardCode, "field 'floatSecurity'", FloatLabelLayout.class);
    target.edtPaymentCardExpiration = Utils.findRequiredViewAsType(source, R.id.edtPaymentCardExpiration, "field 'edtPaymentCardExpiration'", EditText.class);
    target.floatPaymentCardExpiration = Utils.findRequiredViewAsType(source, R.id.floatPaymentCardExpiration, "field 'floatPaymentCardExpiration'", FloatLabelLayout.class);
    target.edtCardInstalments = Utils.findRequiredViewAsType(source, R.id.edtCardInstalments, "field 'edtCardInstalments'", EditText.class);
    View view;
    // Looked up untyped first so the same view can be cast into the field and also given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.floatCardInstalments, "field 'floatCardInstalments' and method 'onInstalmentsClick'");
    target.floatCardInstalments = Utils.castView(view, R.id.floatCardInstalments, "field 'floatCardInstalments'", FloatLabelLayout.class);
    instalmentsView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // onInstalmentsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstalmentsClick();
      }
    });
    target.mTxtRateMessage = Utils.findRequiredViewAsType(source, R.id.txt_card_rate_message, "field 'mTxtRateMessage'", TextView.class);
    target.imgCardFlag = Utils.findRequiredViewAsType(source, R.id.img_payment_card_flag, "field 'imgCardFlag'", ImageView.class);
    target.cbxSaveCardPayment = Utils.findRequiredViewAsType(source, R.id.cbSaveCardPayment, "field 'cbxSaveCardPayment'", CheckBox.class);
    target.lilPaymentInfo = Utils.findRequiredViewAsType(source, R.id.lytPaymentInfo, "field 'lilPaymentInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCardIo, "method 'checkCameraPermission'");
    cardIoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkCameraPermission();
      }
    });
  }

  @Override
  public void unbind() {
    CreditCardFragment target = this.target;
    // target is cleared before anything else, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtCpf = null;
    target.floatPaymentPayerCPF = null;
    target.edtCard = null;
    target.floatPaymentNumber = null;
    target.edtSecurity = null;
    target.floatSecurity = null;
    target.edtPaymentCardExpiration = null;
    target.floatPaymentCardExpiration = null;
    target.edtCardInstalments = null;
    target.floatCardInstalments = null;
    target.mTxtRateMessage = null;
    target.imgCardFlag = null;
    target.cbxSaveCardPayment = null;
    target.lilPaymentInfo = null;

    // The listeners are removed because their anonymous classes capture the fragment, and the
    // views would otherwise keep calling into it after unbind.
    instalmentsView.setOnClickListener(null);
    instalmentsView = null;
    cardIoView.setOnClickListener(null);
    cardIoView = null;
  }
}
