/*
 * Drives the account screen. loadData pushes the first name and the page size to the view, then
 * starts two requests: an order page through the session store and a profile picture through the
 * graph service. Both answers come back through onSuccessEvent and onErrorEvent, which tell them
 * apart by comparing the result status with TRACKING_REQUEST and PICTURE_REQUEST. The chained
 * setters must run before loadData, because it reads name, pageSize and hasDefaultPicture.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.text.TextUtils;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.FacebookGraphService;
import br.com.miroro.data.tracking.NewOrder;
import br.com.miroro.data.tracking.NewTracking;
import br.com.miroro.data.user.FacebookPicture;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.EmptyMarker;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.util.SessionManager;

/**
 * Presenter for user profile options
 */
public class AccountPresenter extends BasePresenter {

    // request codes used to tell the answers apart
    private static final int TRACKING_REQUEST = 300;
    /**
     * Passed to ResponseCallback so the picture answer carries this value as its status, keeping
     * it apart from order results in the shared event handlers.
     */
    private static final int PICTURE_REQUEST = 603;

    /**
     * Set by the app component's inject call in the constructor. It stays null when no app
     * instance exists.
     */
    FacebookGraphService graphService;

    boolean hasDefaultPicture;
    private String name;
    private int pageSize;

    private final AccountView view2;

    public AccountPresenter(AccountView view, Context context) {
        super(context, view);
        this.view2 = view;
        // With no application instance, injection is skipped and the injected fields keep their
        // defaults.
        if(WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
    }

    public void loadData() {

        view2.showName(firstName(), pageSize);

        // The default header is shown only when the flag is false.
        if (!hasDefaultPicture) {
            view2.showDefaultHeader();
        }

        loadTracking();
        loadPicture();
    }

    /**
     * Takes the text before the first space, so "Ana Maria" gives "Ana". A null or empty name
     * gives "".
     */
    String firstName() {
        if (TextUtils.isEmpty(name)) return "";
        return name.split(" ")[0];
    }

    /**
     * Only the orders are requested again; the picture result is left as it was.
     */
    public void retry() {
        loadTracking();
    }

    void loadTracking() {
        loadTrackingPage();
    }

    void loadTrackingPage() {
        this.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(final String token) {
                // Always asks for page 0. The request code comes back as the status of the success
                // or error event.
                sessionStore.getOrderPage(token, 0, TRACKING_REQUEST);
            }
        });
    }

    @Override
    public void onSuccessEvent(final PendingResult result) {
        if (result.getStatus() == TRACKING_REQUEST) {
            final NewTracking tracking = (NewTracking) result.getBody();
            if (hasOrders(tracking)) {
                view2.showFirstOrder(firstOrder(tracking));
            } else {
                view2.showNoOrders();
            }
        }else if (result.getStatus() == PICTURE_REQUEST) {
            showPicture((FacebookPicture) result.body);
        }
    }

    @Override
    public void onErrorEvent(final ApiResult error) {
        // The base class handles the error first, and then the request code decides which part of
        // the screen reacts.
        super.onErrorEvent(error);

        if (error.getStatus() == TRACKING_REQUEST) {
            // A 404 on the order request is shown as an empty order list rather than as a load
            // error.
            if (error.getErrorCode() == 404) {
                view2.showNoOrders();
            } else {
                view2.showErrorMessage(R.string.load_error);
            }
        } else if (error.getStatus() == PICTURE_REQUEST){
            view2.showDefaultPicture();
        }
    }

    /**
     * Null-safe check that firstOrder depends on: there is a body, a list, and at least one order.
     */
    boolean hasOrders(final NewTracking tracking) {
        return tracking != null && tracking.simpleOrders != null && !tracking.simpleOrders.isEmpty();
    }

    /**
     * Precondition: hasOrders(tracking) is true. Otherwise get(0) or the field access throws.
     */
    NewOrder firstOrder(final NewTracking tracking) {
        return tracking.simpleOrders.get(0);
    }

    public void trackEvent() {
        eventBus.post(new EmptyMarker());
    }

    public AccountPresenter setName(String name) {
        this.name = name;
        return this;
    }

    public AccountPresenter setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public AccountPresenter setHasDefaultPicture(boolean hasDefaultPicture) {
        this.hasDefaultPicture = hasDefaultPicture;
        return this;
    }

    void loadPicture() {
        // Without a social id no request is made, and the default picture is shown at once.
        if(router.hasSocialId()) {
            graphService.picture(router.getSocialId())
                    .enqueue(new ResponseCallback<>(PICTURE_REQUEST));

        } else {
            view2.showDefaultPicture();
        }
    }

    void showPicture(final FacebookPicture body) {
        // A picture response without a URL falls back to the same default picture used on errors.
        if(body.hasUrl()) {
            view2.showPictureUrl(body.getUrl());
        } else {
            view2.showDefaultPicture();
        }
    }

    public interface AccountView extends LoadingView {

        void showFirstOrder(NewOrder order);

        void showName(String name, int qtd);

        void showNoOrders();

        void showDefaultHeader();

        void showErrorMessage(int resId);

        void showPictureUrl(String url);

        void showDefaultPicture();
    }

}
