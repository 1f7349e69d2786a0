/*
 * Runs the card screen's requests and turns their results into view calls. Each action first
 * obtains a valid session token and only then asks the request service to list, make default or
 * delete. Results come back on the event bus: PendingResult for success and ApiResult for failure,
 * both switched on the same status codes. The presenter registers in its constructor and
 * unregisters in detachView. Its view is set by attachView. selectedCard carries the card from
 * deleteCard to the matching success event.
 */
package br.com.miroro.ui.account.self_help;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.self_help.card.CreditCard;
import br.com.miroro.data.self_help.card.CreditCardList;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CreditCardListPresenter {

    /**
     * Package-visible so that the members injector can assign them. They stay null if injection
     * does not run.
     */
    CreditCardView view;
    SelfHelpRequester cardService;
    SessionManager tokenSource;
    EventBus eventBus;
    /**
     * Written by both defineAsFavorite and deleteCard, but read only by the delete-success case. A
     * second action before that event arrives replaces the recorded card.
     */
    CreditCard selectedCard = null;

    public CreditCardListPresenter() {
        // With no application instance, nothing is injected; eventBus then stays null and the
        // check below skips registration.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // The isRegistered check matters because EventBus rejects registering the same subscriber
        // twice.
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

    public void attachView(CreditCardView view) {
        this.view = view;

        view.showLoading5();

        // The request goes out from the callback, which may run later when the token is refreshed.
        final String[] token = new String[1];
        tokenSource.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String tokenValue) {
                token[0] = tokenValue;
                cardService.getCardList(token[0]);
            }
        });
    }


    /**
     * Records the card before sending and shows loading. The matching success or failure arrives
     * later as an event, not as a return value.
     */
    public void defineAsFavorite(CreditCard card) {
        selectedCard = card;

        view.showLoading5();

        final String[] token = new String[1];
        tokenSource.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String tokenValue) {
                token[0] = tokenValue;
                cardService.putCardDefault(token[0], card.getTokenId());
            }
        });
    }


    /**
     * Same request as attachView, but it keeps the existing view. It refreshes the list after the
     * default card changes, so the star and the header move.
     */
    public void loadCards() {
        view.showLoading5();

        final String[] token = new String[1];
        tokenSource.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String tokenValue) {
                token[0] = tokenValue;
                cardService.getCardList(token[0]);
            }
        });
    }

    /**
     * Sticky subscription: the last event of this type is delivered at registration as well as
     * when it is posted. That is why each case checks for a view first.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {

        switch (result.getStatus()) {
            // card list loaded
            case 1000:

                // The cast relies on status 1000 events carrying a CreditCardList as their body.
                CreditCardList cards = (CreditCardList) result.getBody();

                if (view != null) {
                    view.hideLoading();
                    view.showCards(cards);
                    // Runs after showCards, so the expired banner reflects the list just shown.
                    checkExpiredCards(cards);
                }
                break;

            // favorite card defined
            case 1002:
                if (view != null) {
                    view.hideLoading();
                    view.showSuccessMessage(R.string.success_defined_card);
                    // A list reload is used here rather than a local update, because changing the
                    // default affects two rows.
                    loadCards();
                }
                break;

            // card deleted
            case 1003:
                if (view != null) {
                    view.hideLoading();
                    view.showSuccessMessage(R.string.success_delete_card);
                    if (selectedCard != null) {
                        // Removes the card locally, then clears the record so that a repeated
                        // event does not remove anything.
                        view.removeCard(selectedCard);
                        selectedCard = null;
                    }
                }
                break;
        }
    }


    /**
     * Uses the same status codes as onSuccessEvent to tell which request failed.
     */
    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {

        switch (result.getStatus()) {
            case 1000:
                if (view != null) {
                    view.hideLoading();

                    try {
                        // The message is read as JSON at cause.message.errorCode. The code
                        // compared below is the only one shown as the empty state. Any other code,
                        // a message that is not JSON, or a missing key all end in showError.
                        JSONObject json = new JSONObject(result.getMessage());
                        String errocode = json.getJSONObject("cause").getJSONObject("message").getString("errorCode");
                        if (errocode.equals("ER9002")) {
                            view.showEmptyState();
                        } else {
                            view.showError(result);
                        }
                    } catch (Exception e) {
                        view.showError(result);
                    }
                }
                break;


            case 1002:
                if (view != null) {
                    view.hideLoading();
                    view.showErrorMessage(R.string.error_default_card);
                }
                break;

            case 1003:
                if (view != null) {
                    view.hideLoading();
                    view.showErrorMessage(R.string.error_delete_card);
                }
                break;
        }

    }

    /**
     * Only called while a view is present. Expected results: one card that is the default and
     * expired gives the add-another message. Three cards with the default expired and one still
     * valid give the choose-another message with that card's digits. All three expired gives a
     * null card and the all-expired message. No default, or a valid default, hides the banner.
     */
    void checkExpiredCards(CreditCardList cards) {
        CreditCard favoriteCard = null;
        // Takes the first card marked as default; the loop stops there even if the list marks more
        // than one.
        for (CreditCard card : cards.getCreditCards()) {
            if (card.isCardDefault()) {
                favoriteCard = card;
                break;
            }
        }

        if (favoriteCard != null && favoriteCard.isExpired()) {

            if(cards.getCreditCards().size() == 1 ){
                view.showCardError(favoriteCard, R.string.add_other_card);
            }else {

                boolean allExpireds = true;
                for (CreditCard card : cards.getCreditCards()) {
                    if (!card.isExpired()) {
                        allExpireds = false;
                        break;
                    }
                }

                if (allExpireds) {
                    view.showCardError(null, R.string.message_all_cards_expired);
                } else {
                    view.showCardError(favoriteCard, R.string.define_other_card);
                }
            }

        } else {
            view.hideCardError();
        }

    }

    /**
     * Records the card so the status-1003 success handler can remove that exact card from the
     * shown list.
     */
    public void deleteCard(CreditCard card) {
        selectedCard = card;

        view.showLoading5();

        final String[] token = new String[1];
        tokenSource.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String tokenValue) {
                token[0] = tokenValue;
                cardService.deleteCard(token[0], card.getTokenId());
            }
        });
    }

    /**
     * Calls the fragment implements. hideLoading is expected after each result, and
     * showCardError's null card means all cards are expired.
     */
    public interface CreditCardView {
        void showLoading5();

        void hideLoading();

        void showCards(CreditCardList list);

        void showError(ApiResult result);

        void showEmptyState();

        void showSuccessMessage(int messageId);

        void showErrorMessage(int messageId);

        void removeCard(CreditCard card);

        void showCardError(CreditCard card, int message);

        void hideCardError();
    }


}
