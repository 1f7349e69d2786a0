/*
 * Butter Knife binding for RegisterFragment. The constructor finds the form views by id and
 * assigns them to the fragment's fields. It wires the register button, and the Facebook button
 * when the layout has one, to debounced click handlers, and unbind clears all of it. Construction
 * needs an inflated layout holding every required id, and unbind may run only once.
 */
package br.com.miroro.ui.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.OpenSansEditText;
import br.com.miroro.ui.views.PasswordFloatLabelView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View registerButton;

  private View facebookButton;

  public RegisterFragment_ViewBinding(final RegisterFragment fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    fragment.mFullNameEdit = Utils.findRequiredViewAsType(source, R.id.register_fullNameEdit, "field 'mFullNameEdit'", OpenSansEditText.class);
    fragment.registerEmailFloatLabel = Utils.findRequiredViewAsType(source, R.id.register_emailFloatLabel, "field 'registerEmailFloatLabel'", FloatLabelLayout.class);
    fragment.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.register_emailEdit, "field 'mEmailEdit'", OpenSansEditText.class);
    fragment.registerEmailFacebookImage = Utils.findRequiredViewAsType(source, R.id.register_emailFacebookImage, "field 'registerEmailFacebookImage'", ImageView.class);
    fragment.mCpfEdit = Utils.findRequiredViewAsType(source, R.id.register_cpfEdit, "field 'mCpfEdit'", OpenSansEditText.class);
    fragment.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.register_passwordEdit, "field 'mPasswordEdit'", PasswordFloatLabelView.class);
    fragment.mPhoneResEdit = Utils.findRequiredViewAsType(source, R.id.register_phoneResEdit, "field 'mPhoneResEdit'", OpenSansEditText.class);
    fragment.mPhoneCelEdit = Utils.findRequiredViewAsType(source, R.id.register_phoneCelEdit, "field 'mPhoneCelEdit'", OpenSansEditText.class);
    fragment.mPolicy = Utils.findRequiredViewAsType(source, R.id.register_policyText, "field 'mPolicy'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.register_registerButton, "method 'onRegisterButtonClick'");
    registerButton = view;
    // The debouncing listener drops repeated clicks in quick succession, so a double tap submits
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onRegisterButtonClick(p0);
      }
    });
    // Looked up without the required check because the Facebook button is optional, matching
    // @Optional on its handler; the reference stays null when the button is absent.
    view = source.findViewById(R.id.login_facebook);
    if (view != null) {
      facebookButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          fragment.onFacebookButtonClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullNameEdit = null;
    target.registerEmailFloatLabel = null;
    target.mEmailEdit = null;
    target.registerEmailFacebookImage = null;
    target.mCpfEdit = null;
    target.mPasswordEdit = null;
    target.mPhoneResEdit = null;
    target.mPhoneCelEdit = null;
    target.mPolicy = null;

    // The register button is always bound, so it is cleared unconditionally; the Facebook button
    // is cleared only if it was found.
    registerButton.setOnClickListener(null);
    registerButton = null;
    if (facebookButton != null) {
      facebookButton.setOnClickListener(null);
      facebookButton = null;
    }
  }
}
