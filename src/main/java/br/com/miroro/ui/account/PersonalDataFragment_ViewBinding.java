/*
 * Connects the personal-data screen's views to a PersonalDataFragment. The constructor looks up
 * each required view in the given root, stores most of them in the fragment's fields and hooks
 * click handlers, and unbind reverses this. The constructor must run before the fragment touches
 * those fields, and unbind may run only once after it. Click views are also kept in this class's
 * own fields, because the save, password and email buttons have no fragment field and unbind still
 * needs them to remove their listeners.
 */
package br.com.miroro.ui.account;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.OpenSansButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalDataFragment_ViewBinding implements Unbinder {
  private PersonalDataFragment target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can clear that
   * listener; they are non-null from the end of the constructor until unbind.
   */
  private View maleBtnView;

  private View femaleBtnView;

  private View linkFacebookView;

  private View unlinkFacebookView;

  private View saveBtnView;

  private View passwordBtnView;

  private View emailBtnView;

  public PersonalDataFragment_ViewBinding(final PersonalDataFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method in the description string
    // if the id is missing from source, so a layout without this view breaks at bind time rather
    // than on first use.
    view = Utils.findRequiredView(source, R.id.personal_male_btn, "field 'mMaleBtn' and method 'onGenderClick'");
    target.mMaleBtn = view;
    maleBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // being handled, so rapid double taps reach the fragment once; both gender buttons pass the
    // clicked view, which lets onGenderClick tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_female_btn, "field 'mFemaleBtn' and method 'onGenderClick'");
    target.mFemaleBtn = view;
    femaleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClick(p0);
      }
    });
    // These views only fill fields; findRequiredViewAsType also checks that the found view has the
    // given class and fails otherwise.
    target.mName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'mName'", FloatLabelView.class);
    target.mCpf = Utils.findRequiredViewAsType(source, R.id.personal_cpf, "field 'mCpf'", FloatLabelView.class);
    target.mBirth = Utils.findRequiredViewAsType(source, R.id.personal_birth, "field 'mBirth'", FloatLabelView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.personal_phone, "field 'mPhone'", FloatLabelView.class);
    target.mCellPhone = Utils.findRequiredViewAsType(source, R.id.personal_celphone, "field 'mCellPhone'", FloatLabelView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.personal_email, "field 'mEmail'", FloatLabelView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.personal_password, "field 'mPassword'", FloatLabelView.class);
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.personal_term, "field 'mTerms'", SwitchCompat.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.personal_scroll, "field 'mScroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.link_facebook, "field 'mLinkFacebook' and method 'onLinkFacebookClick'");
    // castView gives the field its concrete type, while the untyped view is still kept so unbind
    // can remove its listener.
    target.mLinkFacebook = Utils.castView(view, R.id.link_facebook, "field 'mLinkFacebook'", FrameLayout.class);
    linkFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlink_facebook, "field 'mUnlinkFacebook' and method 'onUnlinkFacebookClick'");
    target.mUnlinkFacebook = Utils.castView(view, R.id.unlink_facebook, "field 'mUnlinkFacebook'", OpenSansButton.class);
    unlinkFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlinkFacebookClick();
      }
    });
    // The save, password and email buttons only get click handlers and no fragment field.
    view = Utils.findRequiredView(source, R.id.personal_save_btn, "method 'onSaveClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_password_btn, "method 'onPasswordClick'");
    passwordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_email_btn, "method 'onEmailClick'");
    emailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDataFragment target = this.target;
    // A second unbind call throws, since target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets these views be released even while the fragment object
    // lives on.
    target.mMaleBtn = null;
    target.mFemaleBtn = null;
    target.mName = null;
    target.mCpf = null;
    target.mBirth = null;
    target.mPhone = null;
    target.mCellPhone = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mTerms = null;
    target.mScroll = null;
    target.mLinkFacebook = null;
    target.mUnlinkFacebook = null;

    // Listeners are removed so the views no longer hold references back to the fragment through
    // the anonymous handlers.
    maleBtnView.setOnClickListener(null);
    maleBtnView = null;
    femaleBtnView.setOnClickListener(null);
    femaleBtnView = null;
    linkFacebookView.setOnClickListener(null);
    linkFacebookView = null;
    unlinkFacebookView.setOnClickListener(null);
    unlinkFacebookView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    passwordBtnView.setOnClickListener(null);
    passwordBtnView = null;
    emailBtnView.setOnClickListener(null);
    emailBtnView = null;
  }
}
