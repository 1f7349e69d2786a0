/*
 * Loads, validates and saves the user's personal data and links or unlinks a Facebook account for
 * the personal-data screen. showCommunicationError starts the flow: it shows progress, tracks the
 * first open and requests the data with a valid token. The reply is matched by status 307 and
 * fills the view and the stored social id. submitRegistration validates the fields read from
 * PersonalDataView, then either shows the first error or builds a UserCompleteRegistration and
 * sends it tagged 308, whose success shows the saved user. Requests and replies are paired only
 * through these status numbers.
 */
package br.com.miroro.ui.account;

import android.content.Context;

import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.user.User;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.FacebookConnectHandler;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.FacebookLogin;
import br.com.miroro.util.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalDataPresenter extends FacebookConnectHandler implements FacebookConnectHandler.LinkListener {

    /**
     * Stays true until the first registerEventBus call, so the open event is tracked once per
     * presenter.
     */
    private boolean firstLoad;
    private User user;
    private PersonalDataView personalDataView;

    public PersonalDataPresenter(Context context, PersonalDataView view) {
        super(context, view);
        this.personalDataView = view;
        firstLoad = true;
        // FacebookLogin.getInstance is called only when the Facebook SDK is initialized, and its
        // return value is discarded.
        if (com.facebook.FacebookSdk.isInitialized())
            FacebookLogin.getInstance();
        showErrorPopup(this);
    }

    public void showCommunicationError() {
        personalDataView.showProgress();
        registerEventBus();
        fetchPersonalData();
    }

    void fetchPersonalData() {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                // The 307 given to the callback is the status that onSuccessEvent and onErrorEvent
                // test to route the reply.
                selfHelpService.getPersonalData(token).enqueue(new ResponseCallback<>(307));
            }
        });
    }

    @Override
    public void onSuccessEvent(PendingResult result) {
        // 307 is the load reply and 308 the save reply; other statuses are ignored.
        if (result.getStatus() == 307) {
            handleRegistration((UserCompleteRegistration) result.getBody());
        } else if (result.getStatus() == 308) {
            onUpdateSuccess();
        }
    }

    @Override
    public void onErrorEvent(ApiResult result) {
        // Loading is hidden for every error before the superclass handling runs; a save failure
        // then shows a message and a load failure shows the popup.
        personalDataView.hideLoading();
        super.onErrorEvent(result);
        if (result.getStatus() == 308) {
            personalDataView.showMessage(MessageBox.MessageType.ERROR, R.string.account_update_error);
        } else if (result.getStatus() == 307) {
            showErrorPopup(result);
        }
    }

    /**
     * The view is filled and the social state updated before loading is hidden.
     */
    void handleRegistration(UserCompleteRegistration registration) {
        personalDataView.onRegistrationLoaded(registration);
        updateSocialView(registration);
        updateSocialId(registration);
        personalDataView.hideLoading();
    }

    public void submitRegistration() {
        List<ValidationError> errors = validateFields();
        // On errors, every invalid field is marked, but only the first error chooses the focused
        // field and the message.
        if (errors.isEmpty()) {
            personalDataView.showProgress();
            UserCompleteRegistration regs = buildRegistration();
            // Built from the request so onUpdateSuccess can show it; it carries only the first
            // name as name, plus email, gender and hasDocument.
            user = new User.UserBuilder()
                    .name(regs.firstName)
                    .email(regs.email)
                    .gender(regs.gender)
                    .build();
            user.hasDocument = regs.hasDocument;
            sendRegistration(regs);
        } else {
            showErrors(errors);
            personalDataView.showFieldError(errors.get(0).getFormField());
            personalDataView.showMessage(MessageBox.MessageType.WARNING, errors.get(0).getMessageRes());
        }
    }

    /**
     * Relies on the user set in submitRegistration, and sends the update tracking event through
     * unregisterEventBus.
     */
    void onUpdateSuccess() {
        personalDataView.hideLoading();
        personalDataView.showMessage(MessageBox.MessageType.SUCCESS, R.string.account_data_updated);
        personalDataView.showUser(user);
        unregisterEventBus();
    }

    /**
     * Runs every check, so the first error follows the order name, gender, birthday, phones,
     * phone, cell.
     */
    public List<ValidationError> validateFields() {
        List<ValidationError> errors = new ArrayList<>();
        PersonalDataPresenter.ValidationError error;

        error = loginWithFacebookId(personalDataView.getFullName());
        if (error != null) {
            errors.add(error);
        }
        error = validateGender(personalDataView.getGender());
        if (error != null) {
            errors.add(error);
        }
        error = validateBirthday(personalDataView.getBirthday());
        if (error != null) {
            errors.add(error);
        }
        error = validatePhones(personalDataView.getPhone(), personalDataView.getCellPhone());
        if (error != null) {
            errors.add(error);
        }
        error = validatePhone(personalDataView.getPhone());
        if (error != null) {
            errors.add(error);
        }
        error = validateCellPhone(personalDataView.getCellPhone());
        if (error != null) {
            errors.add(error);
        }
        return errors;
    }

    /**
     * Checks the full name: it passes only when the name is non-empty and holds at least two
     * space-separated parts.
     */
    public ValidationError loginWithFacebookId(String fullName) {
        if (!PersonalDataPresenter.this.isEmpty(fullName) && linkFacebookAccount(fullName)) {
            return null;
        } else {
            return ValidationError.NAME;
        }
    }

    public boolean linkFacebookAccount(String fullName) {
        // Splits on single spaces after trimming. For example, "Ab  Cd" gives ["Ab", "", "Cd"]
        // with length 3 and passes, while "Ab" gives one part and fails.
        String[] parts = fullName.trim().split(" ");
        return (parts.length >= 2) && parts[0].trim().length() > 0;
    }

    public ValidationError validateGender(String gender) {
        return isEmpty(gender) ? ValidationError.GENDER : null;
    }

    /**
     * Parses strictly as dd/MM/yyyy, so 31/02/2000 fails, and rejects any date at or after today's
     * midnight, so today's date is invalid.
     */
    public ValidationError validateBirthday(String birth) {
        if (isEmpty(birth)) {
            return ValidationError.BIRTHDAY_EMPTY;
        }
        try {
            Calendar today = getTodayMidnight();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            formatter.setLenient(false);
            Date birthDate = formatter.parse(birth);

            if (birthDate.getTime() >= today.getTimeInMillis()) {
                return ValidationError.BIRTHDAY_INVALID;
            }
        } catch (ParseException ignore) {
            return ValidationError.BIRTHDAY_INVALID;
        }
        return null;
    }

    /**
     * Returns today at 00:00:00.000 local time; the millisecond is cleared separately because
     * set(year, month, day, h, m, s) leaves it unchanged.
     */
    private Calendar getTodayMidnight() {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        int month = today.get(Calendar.MONTH);
        int year = today.get(Calendar.YEAR);
        today.set(year, month, day, 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    public ValidationError validatePhones(String phone, String cellPhone) {
        // At least one of the two numbers is required.
        if (isEmpty(phone) && isEmpty(cellPhone)) {
            return ValidationError.PHONES_EMPTY;
        }
        return null;
    }

    public ValidationError validatePhone(String phone) {
        if (!isEmpty(phone)) {
            // After the mask is removed, a landline needs exactly 10 digits, a first digit other
            // than 0 and a third digit other than 1. For example, 1132345678 passes and 1112345678
            // fails on the third digit.
            String preparedText = MaskUtils.stripFormatting(phone);
            if (preparedText.length() < 10
                    || preparedText.length() > 10
                    || (preparedText.charAt(2) == '1')
                    || preparedText.charAt(0) == '0') {
                return ValidationError.PHONE_INVALID;
            }
        }
        return null;
    }

    public ValidationError validateCellPhone(String cellPhone) {
        if (!isEmpty(cellPhone)) {
            // Same rules as the landline, but 10 or 11 digits are allowed; for example,
            // 11987654321 passes.
            String preparedText = MaskUtils.stripFormatting(cellPhone);
            if ((preparedText.length() < 10
                    || preparedText.length() > 11
                    || (preparedText.charAt(2) == '1')
                    || preparedText.charAt(0) == '0')) {
                return ValidationError.CELL_INVALID;
            }
        }
        return null;
    }

    /**
     * The trimmed name is split on single spaces: the first part becomes firstName and each later
     * part is appended with a trailing space. For example, "Ab Cd Ef" gives "Ab" and "Cd Ef ". The
     * birthday is rewritten from dd/MM/yyyy to yyyy-MM-dd, so 05/03/1990 becomes 1990-03-05; a
     * parse error is swallowed and leaves dateBirth unset.
     */
    public UserCompleteRegistration buildRegistration() {
        UserCompleteRegistration regs = new UserCompleteRegistration();
        String[] parts = personalDataView.getFullName().trim().split(" ");
        regs.firstName = parts[0];
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            sb.append(parts[i]).append(" ");
        }
        regs.lastName = sb.toString();
        regs.fullName = personalDataView.getFullName();
        regs.gender = personalDataView.getGender();

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date birthDate = formatter.parse(personalDataView.getBirthday());

            formatter.applyPattern("yyyy-MM-dd");
            regs.dateBirth = formatter.format(birthDate);
        } catch (ParseException ignore) {

        }

        regs.phones = buildPhones();
        regs.email = personalDataView.getEmail();
        regs.hasDocument = personalDataView.hasDocument();
        UserCompleteRegistration.UserPreferences preferences = new UserCompleteRegistration.UserPreferences();
        preferences.email = personalDataView.isNewsletterOptIn();
        regs.preferences = preferences;
        return regs;
    }

    /**
     * Adds a RESIDENTIAL entry and then a MOBILE entry, each only when its unmasked text is
     * non-empty.
     */
    public List<UserCompleteRegistration.UserPhone> buildPhones() {
        List<UserCompleteRegistration.UserPhone> phones = new ArrayList<>();
        String unmaskedPhone = MaskUtils.stripFormatting(personalDataView.getPhone());

        if (!isEmpty(unmaskedPhone)) {
            String phonePrefix = getAreaCode(unmaskedPhone);
            String phoneNumber = getPhoneNumber(unmaskedPhone);
            phones.add(new UserCompleteRegistration.UserPhone(phonePrefix, phoneNumber, "RESIDENTIAL"));
        }
        String unmaskedMobilePhone = MaskUtils.stripFormatting(personalDataView.getCellPhone());
        if (!isEmpty(unmaskedMobilePhone)) {
            String cellPrefix = getAreaCode(unmaskedMobilePhone);
            String phoneNumber = getPhoneNumber(unmaskedMobilePhone);
            phones.add(new UserCompleteRegistration.UserPhone(cellPrefix, phoneNumber, "MOBILE"));
        }
        return phones;
    }

    /**
     * Needs at least two characters; for example, 11987654321 splits into area code 11 and number
     * 987654321.
     */
    public String getAreaCode(String phoneNumberWithFormatting) {
        return phoneNumberWithFormatting.substring(0, 2);
    }

    public String getPhoneNumber(String phoneNumberWithFormatting) {
        return phoneNumberWithFormatting.substring(2, phoneNumberWithFormatting.length());
    }

    /**
     * Sets every field's flag, clearing it where there is no error. A missing-phones error marks
     * both phone fields, and a gender error marks both gender options.
     */
    void showErrors(List<ValidationError> errors) {
        personalDataView.setFieldInvalid(PersonalDataField.NAME, errors.contains(ValidationError.NAME));
        personalDataView.setFieldInvalid(PersonalDataField.GENDER_MALE, errors.contains(ValidationError.GENDER));
        personalDataView.setFieldInvalid(PersonalDataField.GENDER_FEMALE, errors.contains(ValidationError.GENDER));
        personalDataView.setFieldInvalid(PersonalDataField.BIRTHDAY, errors.contains(ValidationError.BIRTHDAY_EMPTY)
                || errors.contains(ValidationError.BIRTHDAY_INVALID));
        personalDataView.setFieldInvalid(PersonalDataField.PHONE, errors.contains(ValidationError.PHONES_EMPTY)
                || errors.contains(ValidationError.PHONE_INVALID));
        personalDataView.setFieldInvalid(PersonalDataField.CELL, errors.contains(ValidationError.PHONES_EMPTY)
                || errors.contains(ValidationError.CELL_INVALID));
    }

    void sendRegistration(final UserCompleteRegistration registration) {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                selfHelpService.sendPersonalData(token, registration).enqueue(new ResponseCallback<>(308));
            }
        });
    }

    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Only tracks the personal-data open event, once per presenter through firstLoad.
     */
    void registerEventBus() {
        if (firstLoad) {
            AnalyticsTracker.getInstance().trackPersonalDataOpen(context);
            firstLoad = false;
        }
    }

    /**
     * Tracks the update event on each successful save.
     */
    void unregisterEventBus() {
        AnalyticsTracker.getInstance().trackPersonalDataUpdate(context);
    }

    void updateSocialView(UserCompleteRegistration data) {
        if (data.hasSocialId()) {
            personalDataView.showSocialId();
        } else {
            personalDataView.hideSocialId();
        }
    }

    /**
     * Saves the social id when present and clears it with null otherwise, so the session matches
     * the loaded data.
     */
    void updateSocialId(UserCompleteRegistration data) {
        if (data.hasSocialId()) {
            router.saveSocialId(data.social.id);
        } else {
            router.saveSocialId(null);
        }
    }

    @Override
    public void requestFacebookLink() {
        // Progress shown here is hidden by onUnlinked or onError; onLinked reloads the data, and
        // that load's handling hides it.
        personalDataView.showProgress();
        super.requestFacebookLink();
    }

    @Override
    public void unlinkFacebookAccount() {
        personalDataView.showProgress();
        super.unlinkFacebookAccount();
    }

    @Override
    public void onLinked() {
        personalDataView.showSocialId();
        fetchPersonalData();
    }

    @Override
    public void onUnlinked() {
        personalDataView.hideSocialId();
        // Clears the stored social id, just as a load without social data does.
        router.saveSocialId(null);
        personalDataView.hideLoading();
    }

    @Override
    public void onError(int reason) {
        personalDataView.hideLoading();
        personalDataView.onError(reason);
    }

    public interface PersonalDataView extends LoadingView, FacebookConnectHandler.ErrorCallback {

        void onRegistrationLoaded(UserCompleteRegistration result);

        void showUser(User user);

        void showFieldError(PersonalDataField field);

        void setFieldInvalid(PersonalDataField field, boolean invalid);

        void showMessage(MessageBox.MessageType type, int textStringId);

        void showProgress();

        void hideLoading();

        String getFullName();

        String getGender();

        String getBirthday();

        String getPhone();

        String getCellPhone();

        boolean isNewsletterOptIn();

        boolean hasDocument();

        String getEmail();

        void hideSocialId();

        void showSocialId();

    }

    public enum PersonalDataField {
        NAME, GENDER_MALE, GENDER_FEMALE, BIRTHDAY, PHONE, CELL
    }

    /**
     * Each error pairs a message resource with the field to highlight; GENDER points at the female
     * option, which showFieldError receives when gender is the first error.
     */
    public enum ValidationError {
        NAME(R.string.personal_name_required, PersonalDataField.NAME),
        GENDER(R.string.personal_choose_sex, PersonalDataField.GENDER_FEMALE),
        BIRTHDAY_EMPTY(R.string.personal_birth_required, PersonalDataField.BIRTHDAY),
        BIRTHDAY_INVALID(R.string.personal_birth, PersonalDataField.BIRTHDAY),
        PHONES_EMPTY(R.string.personal_phone_required, PersonalDataField.PHONE),
        PHONE_INVALID(R.string.personal_phone_invalid, PersonalDataField.PHONE),
        CELL_INVALID(R.string.personal_celphone_invalid, PersonalDataField.CELL);

        private int messageRes;
        private PersonalDataField formField;

        ValidationError(int messageRes, PersonalDataField formField) {
            this.messageRes = messageRes;
            this.formField = formField;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public PersonalDataField getFormField() {
            return formField;
        }
    }
}
