/*
 * Saves a card for the add-card screen, reports the outcome and offers brand detection and a
 * camera permission check. The constructor injects the requester, session manager and bus and
 * registers for sticky PendingResult and ApiResult events. saveCard shows loading and posts the
 * card with the session token, and onSuccessEvent and onErrorEvent later hide loading and call the
 * view, but only for status 1001. setView must follow construction, and detachView takes the
 * presenter off the bus.
 */
package br.com.miroro.ui.account.self_help;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import br.com.miroro.WalmartApp;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.self_help.card.CreditCard;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddCreditCardPresenter {

    SelfHelpRequester cardRepository;
    SessionManager userSettings;
    EventBus eventBus;

    CreditCardView view;
    private CreditCard card;

    public AddCreditCardPresenter() {
        // Without an app instance nothing is injected, eventBus stays null and the presenter never
        // registers.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Leaves the bus, so a presenter whose view is gone handles no later card events.
     */
    public void detachView() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public void setView(CreditCardView view) {
        this.view = view;
    }

    /**
     * Strips formatting, then collects every brand other than NONE whose regex matches. Exactly
     * one match returns that brand; no match or several matches return NONE, so a short prefix
     * shared by two brands gives NONE until more digits tell them apart.
     */
    public Payment.CreditCard detectCardBrand(String cardNumber) {
        Payment.CreditCard defaultBrand = Payment.CreditCard.NONE;

        cardNumber = MaskUtils.stripFormatting(cardNumber);
        // A masked number containing '*' is cut to its first six characters, and only those are
        // matched.
        if (cardNumber.contains("*")) {
            cardNumber = cardNumber.substring(0, 6);
        }

        List<Payment.CreditCard> possibleBrands = new ArrayList<>();
        for (Payment.CreditCard brand : Payment.CreditCard.values()) {
            if (brand != Payment.CreditCard.NONE) {
                if (cardNumber.matches(brand.regex)) {
                    // beyond four digits a Hiper or Elo match wins over every other candidate
                    if (cardNumber.length() > 4 && (brand == Payment.CreditCard.HIPER || brand == Payment.CreditCard.ELO)) {
                        possibleBrands.clear();
                        // Clearing the list makes the final size check fail, so the return falls
                        // back to defaultBrand, which now holds this brand.
                        defaultBrand = brand;
                        break;
                    }
                    possibleBrands.add(brand);
                }
            }
        }
        return possibleBrands.size() == 1 ? possibleBrands.get(0) : defaultBrand;
    }

    public void showWarning(Activity activity, String warning) {
        new MessageBox(activity).show(MessageBox.MessageType.WARNING, warning);
    }

    public boolean hasCameraPermission(Context context) {
        return
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The card is kept in a field, and the outcome arrives later through the bus handlers below,
     * not as a return value.
     */
    public void saveCard(CreditCard card) {
        this.card = card;
        view.showLoading();
        cardRepository.postCard(userSettings.getToken(), card);
    }

    /**
     * Sticky, so a result posted before this presenter registered is still delivered when it
     * registers. Only status 1001 is handled, and with no view attached the event is taken without
     * any callback.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult pendingResult) {
        if (pendingResult.getStatus() == 1001) {
            if (view != null) {
                view.hideLoading();
                view.onAddCardSuccess();
            }
        }
    }

    /**
     * For status 1001 the message is parsed as JSON with an "errors" array, and the array's
     * contents choose between the already-added error and the general error.
     */
    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult apiResult){
        if(apiResult.getStatus() == 1001){
            try{
                JSONObject errorObject =  new JSONObject(apiResult.getMessage());
                JSONArray arrayError = errorObject.getJSONArray("errors");
                boolean alreadyAdded = false;
                for(int i = 0; i < arrayError.length(); i++){
                    String error = arrayError.getString(i);
                    if(error.contains("")){
                        alreadyAdded = true;
                    }
                }

                if(alreadyAdded){
                    if (view != null) {
                        view.hideLoading();
                        view.showAddCardError(true);
                    }
                }else{
                    if (view != null) {
                        view.hideLoading();
                        view.showAddCardError(false);
                    }
                }
            }catch(Exception e){
                if (view != null) {
                    view.hideLoading();
                    view.showAddCardError(false);
                }
            }
        }
    }

    /**
     * Implemented by AddCreditCardFragment; the presenter calls hideLoading before each outcome
     * callback.
     */
    public interface CreditCardView {

        /**
         * Show success message when credit card is added
         */
        void onAddCardSuccess();

        /**
         * Show error message when error try to add card
         */
        void showAddCardError(boolean isAlreadyAdded);

        /**
         * Show loading when request service
         */
        void showLoading();

        /**
         * Hide loading when request end
         */
        void hideLoading();

    }

}
