/*
 * ButterKnife binding for AddCreditCardFragment: the constructor looks up each bound view by id
 * and stores it in the fragment, then wires the card-scan button to checkCameraPermission. unbind
 * clears these references again and can be called once.
 */
package br.com.miroro.ui.account.self_help;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddCreditCardFragment_ViewBinding implements Unbinder {
  private AddCreditCardFragment target;

  private View cardIoButton;

  public AddCreditCardFragment_ViewBinding(final AddCreditCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, and the description text goes into that error message.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtPaymentPayerName, "field 'edtName'", EditText.class);
    target.edtCpf = Utils.findRequiredViewAsType(source, R.id.edtPaymentPayerCPF, "", EditText.class);
    target.floatPaymentPayerCPF = Utils.findRequiredViewAsType(source, R.id.floatPaymentPayerCPF, "field 'floatPaymentPayerCPF'", FloatLabelLayout.class);
    target.edtCard = Utils.findRequiredViewAsType(source, R.id.edtPaymentNumber, "field 'edtCard'", EditText.class);
    target.floatPaymentNumber = Utils.findRequiredViewAsType(source, R.id.floatPaymentNumber, "field 'floatPaymentNumber'", FloatLabelLayout.class);
    target.edtPaymentCardExpiration = Utils.findRequiredViewAsType(source, R.id.edtPaymentCardExpiration, "field 'edtPaymentCardExpiration'", EditText.class);
    target.floatPaymentCardExpiration = Utils.findRequiredViewAsType(source, R.id.floatPaymentCardExpiration, "field 'floatPaymentCardExpiration'", FloatLabelLayout.class);
    target.imgCardFlag = Utils.findRequiredViewAsType(source, R.id.ivPaymentCardFlag, "field 'imgCardFlag'", ImageView.class);
    // The button is kept in a field so that unbind can remove its listener later.
    cardIoButton = Utils.findRequiredView(source, R.id.btnCardIo, "method 'checkCameraPermission'");
    // DebouncingOnClickListener ignores clicks that follow too closely on another, so rapid taps
    // start at most one permission check or scan.
    cardIoButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkCameraPermission();
      }
    });
  }

  @Override
  public void unbind() {
    AddCreditCardFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtCpf = null;
    target.floatPaymentPayerCPF = null;
    target.edtCard = null;
    target.floatPaymentNumber = null;
    target.edtPaymentCardExpiration = null;
    target.floatPaymentCardExpiration = null;
    target.imgCardFlag = null;

    // Removing the listener stops the button from holding the fragment through the anonymous
    // class.
    cardIoButton.setOnClickListener(null);
    cardIoButton = null;
  }
}
