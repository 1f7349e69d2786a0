/*
 * Presenter for the checkout step that completes a user's registration. register checks the
 * document, birth date and phones held by the view, and if all pass it sends a
 * UserCompleteRegistration through UsersRequester. The outcome comes back later as sticky EventBus
 * events. A PendingResult with status 1305 saves the registration flags in SessionManager and asks
 * CheckoutGateway to reload the cart, while an ApiResult with that status hides the loading state.
 * The app component injects the dependencies in the constructor before the presenter subscribes,
 * and detach must be called to unsubscribe and drop the view.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompleteRegistrationPresenter {
    /**
     * Set to null by detach; every method that touches it assumes detach has not yet been called.
     */
    protected CompleteRegistrationView view;

    UtmTracker preferences;

    UsersRequester registrationService;

    SessionManager userData;

    EventBus eventBus;

    CheckoutGateway notifier;

    WalmartApp app;

    Context context;

    FragmentHost baseView;

    /**
     * Injection runs before the subscription check, so eventBus is already set when it is tested;
     * with no WalmartApp instance every injected field stays null and the presenter never
     * subscribes.
     */
    public CompleteRegistrationPresenter(CompleteRegistrationView view, Context context) {
        this.view = view;
        this.app = WalmartApp.getInstance();
        this.baseView = view;
        this.context = context;

        if (WalmartApp.getInstance() != null)
            WalmartApp.getInstance().getAppComponent().inject(this);

        // Both handlers are sticky, so registering at once replays the latest PendingResult and
        // ApiResult already posted, which can run completeRegistration before the constructor
        // returns.
        if (eventBus != null && !eventBus.isRegistered(this))
            eventBus.register(this);
    }

    public String getString(int id){
        return this.context.getString(id);
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {
        // Only status 1305 is acted on; results posted with any other status pass through
        // untouched.
        if (result.getStatus() == 1305)
            completeRegistration();
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        if (result.getStatus() == 1305) {
            // An error code of 401 also shows the session-expired message; any other code only
            // hides the loading indicator.
            if (result.getErrorCode() == 401) {
                view.hideLoading();
                view.showSessionExpired();
            } else {
                view.hideLoading();
            }
        }
    }

    /**
     * The session flags are written before the cart reload is requested, so they are already saved
     * when the reload starts.
     */
    void completeRegistration() {
        view.hideLoading();
        saveRegistrationFlag();
        sendRegistrationEvent();
    }

    void sendRegistrationEvent() {
        view.hideLoading();

        // requestLoadCart receives getCartToken() first and getCartId() second, plus the constant
        // 410 as its third argument.
        String token = userData.getCartId();
        String cart_id = userData.getCartToken();

        view.showDefaultMessage();
        notifier.requestLoadCart(cart_id, token, 410);
    }

    void saveRegistrationFlag() {
        // savePhone is given the literal string "true", not a phone number.
        userData.saveHasDoc(true);
        userData.savePhone("true");
    }

    /**
     * Submits only when validate returns 0; on failure, validate has already shown the field error
     * and the dialog.
     */
    public void register(boolean skipDocument, boolean skipPhones) {
        if (validate(skipDocument, skipPhones) == 0)
            submitRegistration();
    }

    void submitRegistration() {
        // The document is sent stripped of formatting, the same form validateDocument checked.
        String doc = MaskUtils.stripFormatting(view.getDocument());

        UserCompleteRegistration registration = new UserCompleteRegistration();
        registration.document = doc;
        registration.phones = buildPhoneList();
        // dateBirth is null when the birth date is empty or fails to parse.
        registration.dateBirth = formatBirthDate();

        view.showDefaultMessage();
        // The reply is not returned here; it arrives through the sticky event handlers above.
        registrationService.completeRegistration(userData.getToken(), registration);
    }

    private String getAreaCode(String phone) {
        // Expects at least two characters; buildPhoneList only calls it for strings longer than
        // three.
        return phone.substring(0, 2);
    }

    private String getPhoneNumber(String phone) {
        return phone.substring(2, phone.length());
    }

    /**
     * Index 0 (the phone field) is typed RESIDENTIAL and index 1 (the cel phone field) MOBILE.
     * Each value is stripped, and only values longer than three characters are kept. For example,
     * "1133334444" becomes area "11", number "33334444". Empty fields are left out, so the list
     * holds zero, one or two entries.
     */
    List<UserCompleteRegistration.UserPhone> buildPhoneList() {
        String[] array = new String[]{view.getPhone(), view.getCelPhone()};
        String types[] = new String[]{"RESIDENTIAL", "MOBILE"};

        List<UserCompleteRegistration.UserPhone> phoneList = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            String phone = MaskUtils.stripFormatting(array[i]);

            if (!phone.isEmpty() && phone.length() > 3) {
                String area = getAreaCode(phone);
                String number = getPhoneNumber(phone);
                String type = (i == 0) ? types[0] : types[1];
                phoneList.add(new UserCompleteRegistration.UserPhone(area, number, type));
            }
        }
        return phoneList;
    }

    /**
     * Converts dd/MM/yyyy to yyyy-MM-dd, so "25/12/1990" becomes "1990-12-25". SimpleDateFormat is
     * lenient by default, so an out-of-range day rolls over into the next month instead of
     * failing. A ParseException leaves the result null.
     */
    String formatBirthDate() {
        String birthDate = null;
        SimpleDateFormat formatter, oldFormatter;

        if (!view.getBirthDate().isEmpty()) {
            try {
                oldFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                Date date = oldFormatter.parse(view.getBirthDate());
                formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                birthDate = formatter.format(date.getTime());
            } catch (ParseException ignore) {
            }
        }
        return birthDate;
    }

    // Only the first failing check is reported; any error is also shown in a dialog.
    public int validate(boolean skipDocument, boolean skipPhones) {
        // msg is assigned on every path: when skipDocument is true the short-circuit skips
        // validateDocument, and the else branch sets it instead.
        int msg;

        if (!skipDocument && (msg = validateDocument()) != 0) {
            view.showDocumentError(this.getString(msg));
        } else {
            // The birth date is checked even when the document and phones are skipped; an empty
            // birth date passes.
            msg = validateBirthDate();
            if (msg != 0) {
                view.showBirthDateError(this.getString(msg));
            } else if (!skipPhones) {
                msg = validatePhones();
                if (msg != 0) {
                    // popup_phone_required matches neither branch, so it shows no field error,
                    // only the dialog below.
                    if (msg == R.string.checkout_complete_register_invalid_phone_size) {
                        view.showPhoneError(this.getString(msg));
                    } else if (msg == R.string.checkout_complete_register_invalid_cel_phone_size) {
                        view.showCelPhoneError(this.getString(msg));
                    }
                }
            }
        }

        if (msg != 0) {
            view.createDialog(this.getString(R.string.ops), this.getString(msg), new String[]{this.getString(R.string.btnOk)});
        }
        return msg;
    }

    public int validateBirthDate() {
        int message = 0;
        // An empty birth date is accepted; only a filled date that FormValidator rejects produces
        // an error.
        if (!view.getBirthDate().isEmpty() && !FormValidator.isValidBirthDate(view.getBirthDate())) {
            message = R.string.checkout_complete_register_invalid_bith_date;
        }
        return message;
    }

    protected int validatePhones() {
        int message = 0;
        // Both checks accept an empty field, so one valid number is enough; the both-empty case is
        // tested first below.
        boolean celPhoneValid = FormValidator.isEmptyOrValidCellPhone(view.getCelPhone());
        boolean phoneValid = FormValidator.isEmptyOrValidPhone(view.getPhone());

        if (view.getPhone().isEmpty() && view.getCelPhone().isEmpty()) {
            message = R.string.popup_phone_required;
        } else if (!phoneValid) {
            message = R.string.checkout_complete_register_invalid_phone_size;
        } else if (!celPhoneValid) {
            message = R.string.checkout_complete_register_invalid_cel_phone_size;
        }
        return message;
    }

    public int validateDocument() {
        int message = 0;

        String strippedDoc = MaskUtils.stripFormatting(view.getDocument());
        // The stripped document is accepted if it is either a valid CPF or a valid CNPJ.
        if (!FormValidator.isValidCpf(strippedDoc) && !FormValidator.isValidCnpj(strippedDoc)) {
            message = R.string.checkout_complete_register_invalid_document;
        }
        return message;
    }

    /**
     * Unregisters before clearing the view so no event handler runs against a null view; a second
     * call skips the unregister because isRegistered is then false.
     */
    public void detach() {
        if (eventBus != null && eventBus.isRegistered(this))
            eventBus.unregister(this);
        this.view = null;
        this.app = null;
    }

    /**
     * Implemented by the screen; the presenter strips formatting from the document and phone
     * getters itself.
     */
    public interface CompleteRegistrationView extends FragmentHost {

        void showDocumentError(String error);

        void showPhoneError(String error);

        void showCelPhoneError(String error);

        void showBirthDateError(String error);

        String getDocument();

        String getPhone();

        String getCelPhone();

        String getBirthDate();

        void showSessionExpired();
    }
}
