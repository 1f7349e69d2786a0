/*
 * Connects each annotated view field of AddressNewFragment to its view in the inflated form and
 * sends taps on the save button to onNewAddClick through a debouncing listener. The no-number
 * checkbox, typeEdit and typeLayout are not set here; the fragment finds them itself in
 * onCreateView. unbind clears every field this class set, plus the button listener, and a second
 * call throws.
 */
package br.com.miroro.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressNewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared on the same fragment; set to null there to mark
   * the binding as spent.
   */
  private AddressNewFragment target;

  /**
   * Kept so unbind can remove the click listener after mSendBtn has been nulled on the fragment.
   */
  private View viewSendButton;

  /**
   * Each lookup fails fast when the id is missing or the view has the wrong type, and names the
   * field in the message. The fragment runs this through ButterKnife.bind in onCreateView before
   * it uses any bound field.
   */
  public AddressNewFragment_ViewBinding(final AddressNewFragment target, View source) {
    this.target = target;

    View view;
    target.mFloatReceiverName = Utils.findRequiredViewAsType(source, R.id.floatReceiverName, "field 'mFloatReceiverName'", FloatLabelLayout.class);
    target.mEdtReceiverName = Utils.findRequiredViewAsType(source, R.id.edtReceiverName, "field 'mEdtReceiverName'", EditText.class);
    // mType is bound to the same id that the fragment also reads into typeLayout with
    // findViewById.
    target.mType = Utils.findRequiredViewAsType(source, R.id.floatAddressType, "field 'mType'", FloatLabelLayout.class);
    target.mFloatStreet = Utils.findRequiredViewAsType(source, R.id.floatStreet, "field 'mFloatStreet'", FloatLabelLayout.class);
    target.mEdtStreet = Utils.findRequiredViewAsType(source, R.id.edtStreet, "field 'mEdtStreet'", EditText.class);
    target.mFloatDiscrict = Utils.findRequiredViewAsType(source, R.id.floatDistrict, "field 'mFloatDiscrict'", FloatLabelLayout.class);
    target.mEdtDistrict = Utils.findRequiredViewAsType(source, R.id.edtDistrict, "field 'mEdtDistrict'", EditText.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.edtNumber, "field 'mNumber'", EditText.class);
    target.mFloatLytNumber = Utils.findRequiredViewAsType(source, R.id.floatLytNumber, "field 'mFloatLytNumber'", FloatLabelLayout.class);
    target.mFloatComplement = Utils.findRequiredViewAsType(source, R.id.floatComplement, "field 'mFloatComplement'", FloatLabelLayout.class);
    target.mEdtComplement = Utils.findRequiredViewAsType(source, R.id.edtComplement, "field 'mEdtComplement'", EditText.class);
    target.mFloatCity = Utils.findRequiredViewAsType(source, R.id.floatCity, "field 'mFloatCity'", FloatLabelLayout.class);
    target.mEdtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'mEdtCity'", EditText.class);
    target.mFloatState = Utils.findRequiredViewAsType(source, R.id.floatState, "field 'mFloatState'", FloatLabelLayout.class);
    target.mEdtState = Utils.findRequiredViewAsType(source, R.id.edtState, "field 'mEdtState'", EditText.class);
    target.mFloatZip = Utils.findRequiredViewAsType(source, R.id.floatZip, "field 'mFloatZip'", FloatLabelLayout.class);
    target.mEdtZip = Utils.findRequiredViewAsType(source, R.id.edtZip, "field 'mEdtZip'", EditText.class);
    target.mEdtReference = Utils.findRequiredViewAsType(source, R.id.edtReference, "field 'mEdtReference'", EditText.class);
    target.mIsMain = Utils.findRequiredViewAsType(source, R.id.cbStreetDefaultAddress, "field 'mIsMain'", CheckBox.class);
    // The button is looked up once as a plain View, so the same view serves as both the field and
    // the click target.
    view = Utils.findRequiredView(source, R.id.btnAddNewAddress, "field 'mSendBtn' and method 'onNewAddClick'");
    target.mSendBtn = Utils.castView(view, R.id.btnAddNewAddress, "field 'mSendBtn'", TextView.class);
    viewSendButton = view;
    // The debouncing listener ignores taps that come too soon after the previous one, so a quick
    // double tap calls onNewAddClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressNewFragment target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later use of these fields on the fragment fails with a NullPointerException
    // until the fragment is bound again.
    target.mFloatReceiverName = null;
    target.mEdtReceiverName = null;
    target.mType = null;
    target.mFloatStreet = null;
    target.mEdtStreet = null;
    target.mFloatDiscrict = null;
    target.mEdtDistrict = null;
    target.mNumber = null;
    target.mFloatLytNumber = null;
    target.mFloatComplement = null;
    target.mEdtComplement = null;
    target.mFloatCity = null;
    target.mEdtCity = null;
    target.mFloatState = null;
    target.mEdtState = null;
    target.mFloatZip = null;
    target.mEdtZip = null;
    target.mEdtReference = null;
    target.mIsMain = null;
    target.mSendBtn = null;

    // The listener is removed from the stored view because the fragment's own reference to the
    // button is already null.
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
  }
}
