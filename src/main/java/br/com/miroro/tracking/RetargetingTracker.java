/*
 * Forwards checkout tracking requests to the checkout gateway and listens on the EventBus for
 * request results. Its collaborators are field-injected in the constructor when the application
 * object exists; trackCheckout depends on them. getInstance lazily keeps one shared instance,
 * though the constructor is public.
 */
package br.com.miroro.tracking;

import br.com.miroro.WalmartApp;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.data.checkout.CheckoutTracking;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RetargetingTracker {
    private static RetargetingTracker instance;

    EventBus eventBus;

    SessionManager checkoutRepository;

    UtmTracker session;

    CheckoutGateway checkoutTracker;

    public RetargetingTracker() {
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance()
                    .getAppComponent()
                    .inject(this);
        }
        // Registration needs injection to have supplied the bus; once registered, this instance
        // receives both @Subscribe methods below.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public static RetargetingTracker getInstance() {
        if (instance == null) {
            instance = new RetargetingTracker();
        }
        return instance;
    }

    public void trackCheckout(String cartId, CheckoutTracking checkoutTracking) {
        // The session token is read from the session manager at call time and sent with the cart
        // id.
        checkoutTracker.requestTracking(checkoutRepository.getToken(), cartId, checkoutTracking);
    }

    /**
     * Called for every PendingResult posted on the bus, not only retargeting ones; only status 413
     * produces a debug log.
     */
    @Subscribe
    public void onSuccessEvent(PendingResult result) {
        if(result.getStatus() == 413) {
            timber.log.Timber.d("Regargeting Success");
        }
    }

    @Subscribe
    public void onErrorEvent(ApiResult error) {
        if(error.getStatus() == 413) {
            timber.log.Timber.d("Regargeting Failed");
        }
    }
}
