/*
 * Binds the personal-data form to a PersonalDataPresenter: the presenter is made in onAttach,
 * fills the fields through onRegistrationLoaded, and reads them back through the getters when save
 * is tapped. The presenter then reports results through the view callbacks: progress, invalid
 * fields, scrolling to the first error, messages, and the updated user. The fragment handles the
 * purely local parts itself: gender toggling, the birthday picker, and the Facebook unlink
 * confirmation. Email and password are read-only here and are changed through the hosting
 * AccountViewManager activity, which every activity-dependent callback casts getActivity() to.
 */
package br.com.miroro.ui.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.user.User;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.OpenSansButton;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.ui.views.ThemedDatePickerDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersonalDataFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,
        PersonalDataPresenter.PersonalDataView {
    /**
     * Created on the first showProgress call and then reused, so repeated submits do not stack new
     * popups.
     */
    private Popup loadingPopup;

    /**
     * Holds the chosen birthday so the date picker reopens on it. It is set in onCreateView to the
     * current time, then overwritten by the loaded registration or by onDateSet.
     */
    private Calendar birthdayCalendar;

    @BindView(R.id.personal_name)
    FloatLabelView mName;
    @BindView(R.id.personal_cpf)
    FloatLabelView mCpf;
    @BindView(R.id.personal_celphone)
    FloatLabelView mCellPhone;
    @BindView(R.id.personal_phone)
    FloatLabelView mPhone;
    @BindView(R.id.personal_email)
    FloatLabelView mEmail;
    @BindView(R.id.personal_birth)
    FloatLabelView mBirth;
    @BindView(R.id.personal_password)
    FloatLabelView mPassword;
    @BindView(R.id.personal_term)
    SwitchCompat mTerms;

    @BindView(R.id.link_facebook)
    FrameLayout mLinkFacebook;
    @BindView(R.id.unlink_facebook)
    OpenSansButton mUnlinkFacebook;

    @BindView(R.id.personal_scroll)
    ScrollView mScroll;

    @BindView(R.id.personal_male_btn)
    View mMaleBtn;
    @BindView(R.id.personal_female_btn)
    View mFemaleBtn;

    /**
     * Lives from onAttach to onDestroy. Every click handler and callback reaches the presenter
     * through this field.
     */
    private PersonalDataPresenter presenter;

    public static PersonalDataFragment newInstance() {
        return new PersonalDataFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment passes itself as the PersonalDataView, so the presenter's results come back
        // through the overridden view methods below.
        presenter = new PersonalDataPresenter(getContext(), this);
        setPresenter(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View theView =  inflater.inflate(R.layout.fragment_personal_data, container, false);

        ButterKnife.bind(this, theView);

        birthdayCalendar = Calendar.getInstance();

        // CPF, email and password cannot be edited inline. Email and password have their own
        // change flows (onEmailClick, onPasswordClick).
        mCpf.setEnabled(false);
        mEmail.setEnabled(false);
        mPassword.setEnabled(false);

        return theView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.showCommunicationError();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result so the presenter can finish the Facebook link started by
        // requestFacebookLink.
        presenter.onFacebookResult(requestCode, resultCode, data);

    }
    /**
     * Date Picker event listener. Every change on the datepicker will be reflected on
     * the field.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Time is zeroed so the stored birthday is midnight of the picked day.
        birthdayCalendar.set(year, month, day, 0, 0, 0);

        if (mBirth != null) {
            // Calendar months are zero-based, hence month + 1. Picking 5 March 1990 gives month 2,
            // so the field gets "0503" and then "1990" is appended, giving "05031990". This
            // matches the ddMMyyyy text written in onRegistrationLoaded.
            mBirth.setText(String.format("%02d", day) + String.format("%02d", month + 1));
            mBirth.getEditText().append(String.valueOf(year));
        }

    }

    @OnClick(R.id.personal_save_btn)
    public void onSaveClick() {

        presenter.submitRegistration();

    }

    @OnClick(R.id.personal_password_btn)
    public void onPasswordClick() {
        ((AccountViewManager) getActivity()).showPasswordChange();
    }

    @OnClick(R.id.personal_email_btn)
    public void onEmailClick() {
        ((AccountViewManager) getActivity()).openEmailChange(mEmail.getText());
    }

    @OnClick({R.id.personal_male_btn, R.id.personal_female_btn})
    public void onGenderClick(View view) {

        // Keeps the two gender buttons mutually exclusive. Any view other than the male button
        // selects female.
        if (view.getId() == R.id.personal_male_btn) {
            mMaleBtn.setSelected(true);
            mFemaleBtn.setSelected(false);
        } else  {
            mFemaleBtn.setSelected(true);
            mMaleBtn.setSelected(false);
        }

    }

    @OnClick(R.id.link_facebook)
    public void onLinkFacebookClick() {
        presenter.requestFacebookLink();
    }

    @OnClick(R.id.unlink_facebook)
    public void onUnlinkFacebookClick() {

        // The confirmation dialog only calls presenter.unlinkFacebookAccount when OK is tapped.
        // Cancel just dismisses it.
        final Popup dialog = Popup.obtain(getContext());

        dialog.setContentView(R.layout.dialog_facebook_unlink);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Styling happens once the dialog is shown, so it is applied to the dialog's
                // window: full-screen size, bottom gravity and a blue background.
                Window window = dialog.getWindow();

                if (window != null) {
                    window.setBackgroundDrawableResource(
                            R.color.blue_dialog_background_color
                    );

                    WindowManager.LayoutParams layoutParams = window.getAttributes();

                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.BOTTOM;

                    window.setAttributes(layoutParams);
                }
            }
        });

        dialog.show();

        dialog.findViewById(R.id.detach_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.detach_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.unlinkFacebookAccount();
                dialog.dismiss();
            }
        });

    }

    private void showDatePicker() {

        int year = birthdayCalendar.get(Calendar.YEAR);
        int month = birthdayCalendar.get(Calendar.MONTH);
        int day = birthdayCalendar.get(Calendar.DAY_OF_MONTH);

        ThemedDatePickerDialog dateDialog;

        // From Lollipop onward the picker is created with the app's date-picker theme. Older
        // versions use the constructor without a style.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dateDialog = new ThemedDatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme,
                    this, year, month, day);
        } else {
            dateDialog = new ThemedDatePickerDialog(getActivity(), this,
                    year, month, day);
        }

        dateDialog.setCanceledOnTouchOutside(false);

        // The latest selectable date is yesterday, relative to when the picker opens, so today or
        // any future day cannot be chosen as a birthday.
        Calendar dt = Calendar.getInstance();
        dt.add(Calendar.DATE, -1);
        dateDialog.getDatePicker().setMaxDate(dt.getTime().getTime());

        dateDialog.show();

    }

    @Override
    public void showProgress() {

        // The popup has no buttons, so it stays up until hideLoading is called.
        if (loadingPopup == null) {

            loadingPopup = Popup.obtain(getContext());
            loadingPopup.setTitle(R.string.wait);
            loadingPopup.setMessageRes(R.string.personal_send_message);
            loadingPopup.setProgressVisible(true);
            loadingPopup.hideButtons();

        }

        loadingPopup.show();

    }

    @Override
    public void hideLoading() {
        // Safe to call before any progress was shown, because it does nothing then.
        if (loadingPopup != null) {
            loadingPopup.hide();
        }
    }

    @Override
    public String getFullName() {
        return mName.getText();
    }

    @Override
    public String getGender() {
        // Maps the buttons' selected state to "MALE", "FEMALE" or null when neither is selected.
        // If both were selected, male would win.
        return mMaleBtn.isSelected() ? "MALE" : (mFemaleBtn.isSelected() ? "FEMALE" : null);
    }

    @Override
    public String getBirthday() {
        return mBirth.getText();
    }

    @Override
    public String getPhone() {
        return mPhone.getText();
    }

    @Override
    public String getCellPhone() {
        return mCellPhone.getText();
    }

    @Override
    public boolean isNewsletterOptIn() {
        return mTerms.isChecked();
    }

    @Override
    public boolean hasDocument() {
        // A CPF counts as present only when the field text is non-null and non-empty.
        return mCpf.getText() != null && mCpf.getText().length() > 0;
    }

    @Override
    public String getEmail() {
        return mEmail.getText();
    }

    @Override
    public void onRegistrationLoaded(UserCompleteRegistration registration) {

        mName.setText(registration.fullName);
        mCpf.setText(registration.document);
        mEmail.setText(registration.email);

        mPassword.setText("12345667");
        mPassword.clearFocus();

        if (registration.dateBirth != null) {

            try {
                // The registration stores the birth date as yyyy-MM-dd. The same formatter is
                // re-patterned to ddMMyyyy for display, so "1990-03-05" becomes "05031990". On a
                // ParseException the field and birthdayCalendar are both left unchanged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                Date birthDay = format.parse(registration.dateBirth);

                format.applyPattern("ddMMyyyy");

                mBirth.setText(format.format(birthDay));
                birthdayCalendar.setTime(birthDay);

            } catch (ParseException ignored) {
            }

        }

        if (registration.phones != null) {

            // Phones typed "MOBILE" go to the cell field and all other types go to the landline
            // field. Area code and number are joined with no separator. If several phones share a
            // kind, the last one wins.
            for (UserCompleteRegistration.UserPhone phone : registration.phones) {

                if (phone.type.equals("MOBILE")) {
                    mCellPhone.setText(String.format("%s%s", phone.areaCode, phone.number));
                } else {
                    mPhone.setText(String.format("%s%s", phone.areaCode, phone.number));
                }

            }

        }

        if (registration.gender != null) {

            // Gender is compared after upper-casing with Locale.US and trimming, so " male "
            // matches. Values other than MALE or FEMALE select neither button.
            if (registration.gender.toUpperCase(Locale.US).trim().equals("MALE")) {
                mMaleBtn.setSelected(true);
            } else if (registration.gender.toUpperCase(Locale.US).trim().equals("FEMALE")) {
                mFemaleBtn.setSelected(true);
            }

        }

        if (registration.preferences != null) {
            mTerms.setChecked(registration.preferences.email);
        }

        View.OnClickListener dateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        };

        mBirth.setOnClickListener(dateClickListener);
        // The birthday text cannot take focus, so a tap opens the date picker instead of the
        // keyboard. The listener is set on both the wrapper and its EditText so either one
        // responds.
        mBirth.getEditText().setFocusable(false);
        mBirth.getEditText().setOnClickListener(dateClickListener);

    }

    @Override
    public void showUser(User user) {

        AccountViewManager accountViewManager = ((AccountViewManager) getActivity());

        // The updated user is pushed to the activity before the account screen is refreshed, so
        // the refresh reads the new data.
        accountViewManager.updateUser(user);
        accountViewManager.refreshAccountView();

    }

    @Override
    public void showMessage(MessageBox.MessageType messageType, int text) {

        AccountViewManager accountViewManager = ((AccountViewManager) getActivity());

        accountViewManager.showMessage(messageType, getString(text));

    }

    @Override
    public void setFieldInvalid(PersonalDataPresenter.PersonalDataField field, boolean invalid) {

        // The gender buttons are plain Views with no invalid state, so their error look is made by
        // swapping the background drawable. The other fields use FloatLabelView.setInvalid. Fields
        // not listed in the switch are ignored.
        int backgroundId = invalid ? R.drawable.float_view_error_bg : R.drawable.float_view_bg;

        switch (field) {

            case NAME:
                mName.setInvalid(invalid);
                break;

            case GENDER_MALE:
                mMaleBtn.setBackgroundResource(backgroundId);
                break;

            case GENDER_FEMALE:
                mFemaleBtn.setBackgroundResource(backgroundId);
                break;

            case BIRTHDAY:
                mBirth.setInvalid(invalid);
                break;

            case PHONE:
                mPhone.setInvalid(invalid);
                break;

            case CELL:
                mCellPhone.setInvalid(invalid);
                break;
        }

    }

    @Override
    public void showFieldError(PersonalDataPresenter.PersonalDataField field) {

        android.view.View view = null;

        if (field != null) {
            switch (field) {

                case NAME:
                    view = mName;
                    break;

                case GENDER_MALE:
                case GENDER_FEMALE:
                    // Both gender errors scroll to the male button, since the two buttons appear
                    // together.
                    view = mMaleBtn;
                    break;

                case BIRTHDAY:
                    view = mBirth;
                    break;

                case PHONE:
                    view = mPhone;
                    break;

                case CELL:
                    view = mCellPhone;
                    break;

            }
        }

        if (view != null) {
            // Scrolls to the field's top offset within its parent. A null field, or one not
            // handled in the switch, leaves the scroll position unchanged.
            mScroll.smoothScrollTo(0, view.getTop());
        }

    }

    @Override
    public void hideSocialId() {
        // These two methods toggle between the link and unlink controls, so exactly one of them is
        // visible at a time.
        mLinkFacebook.setVisibility(View.VISIBLE);
        mUnlinkFacebook.setVisibility(View.GONE);
    }

    @Override
    public void showSocialId() {
        mLinkFacebook.setVisibility(View.GONE);
        mUnlinkFacebook.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int messageId) {
        // Skipped when the fragment is detached, because the MessageBox needs an activity.
        if (getActivity() != null) {
            MessageBox messageBox = new MessageBox(getActivity());
            messageBox.show(MessageBox.MessageType.ERROR, messageId);
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.title_activity_personal_data);
    }

    @Override
    public String getFragmentName() {
        return "PersonalDataFragment";
    }

}
