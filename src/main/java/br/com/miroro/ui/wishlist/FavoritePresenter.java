/*
 * Handles heart clicks on product items and keeps each heart's filled state in step with add and
 * remove requests to the wishlist. When the user is signed in, onHeartClicked starts a pulse and
 * disables the heart. sendFavoriteRequest then updates the local SKU cache, calls the repository,
 * posts a Sample event and records the request in the static requests map keyed by SKU. Results
 * come back as sticky EventBus events: onSuccessEvent for PendingResult and onErrorEvent for
 * ApiResult. These mark the FavoriteRequest handled, send tracking and call completeToggle, which
 * re-enables and redraws the heart. bindItem must set currentItem before onHeartClicked or
 * resumePending can act. The listener and requests are static, so every presenter instance shares
 * them.
 */
package br.com.miroro.ui.wishlist;

import android.content.Context;
import android.view.View;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.ApiError;
import br.com.miroro.data.wishlist.FavoriteCache;
import br.com.miroro.data.wishlist.FavoriteData;
import br.com.miroro.data.wishlist.FavoriteRequestData;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.model.Sample;
import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.product.variation.VariationDialog;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Processes favorite/unfavorite clicks on heart views and keeps track of the pending requests.
 */
public class FavoritePresenter implements VariationDialog.OnVariationSelectedListener {
    /**
     * Static, so the most recent setListener call on any instance replaces the message view for
     * all instances.
     */
    private static FavoriteMessageView listener;
    SessionManager userSession;
    WishlistRepository wishListService;
    AnalyticsTracker favoriteSync;
    EventBus eventBus;
    /**
     * Registry of all pending requests.
     */
    static Map<Long, FavoriteRequestData> requests;
    /**
     * Receives the SKU of a failed request while deferred is set, in place of completing the
     * toggle at once.
     */
    long pendingSku;
    /**
     * While true, a failure does not re-enable the heart and only code 422 errors reach the
     * message view; resumePending completes the current item later.
     */
    boolean deferred;
    boolean attached = false;
    private String pageType;
    /**
     * Set by bindItem; onHeartClicked and resumePending do nothing while it is null.
     */
    private FavoriteRequest currentItem;
    private Context context;

    /**
     * Injection runs only when the application instance exists, so without it userSession and
     * wishListService are not set by this constructor. Registration comes last so the sticky
     * result events it may receive find the other fields already set.
     */
    public FavoritePresenter(Context context, EventBus eventBus) {
        this.eventBus = eventBus;
        favoriteSync = AnalyticsTracker.getInstance();
        this.context = context;
        // The map is created once and then reused by later instances, so requests still in flight
        // survive a new presenter.
        if (requests == null) {
            requests = new HashMap<>();
        }
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        register();
    }

    /**
     * A heart is redrawn only when no request is in flight (pendingId 0), so a pending toggle is
     * not overwritten; completeToggle redraws it later.
     */
    public void updateHeart(FavoriteRequest request, boolean checked) {
        request.favorited = checked;
        if (request.pendingId == 0) {
            showHeart(request);
        }
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    void showHeart(FavoriteRequest request) {
        // INVISIBLE rather than GONE keeps the filled layer's layout space.
        request.heart.setFilledHeartVisibility(request.favorited ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Stores the given item as the current one and processes its heart click.
     * @param request item to bind
     */
    public void bindItem(FavoriteRequest request) {
        currentItem = request;
        // An item that was favorited and is now being removed goes through refreshItem, which
        // needs a variation SKU before a request can be sent.
        if (request.wasFavorited && !request.favorited) {
            refreshItem(request);
        } else {
            toggleHeart(request.heart);
        }
    }

    void refreshItem(FavoriteRequest request) {
        if (hasFavoriteId(request)) {
            toggleHeart(request.heart);
        } else {
            // Without a variation SKU the heart view handles the request itself;
            // onVariationSelected later supplies the SKU and continues the toggle.
            request.heart.toggleFavorite(request);
        }
    }

    boolean hasFavoriteId(FavoriteRequest request) {
        // Only a positive variation SKU counts; 0 and negative values are treated as none.
        return request.variationSku > 0;
    }

    /**
     * Decide whether to animate the heart or not (according to session status).
     * @param heartView Animated filled view to toggle animations
     */
    void toggleHeart(FavoriteImageView heartView) {
        // A signed-in user gets a server request from this presenter, while otherwise the heart
        // view handles its own click.
        if (isLoggedIn()) {
            onHeartClicked();
        } else {
            heartView.onHeartClicked();
        }
    }

    /**
     * Returns if user is authenticated or not.
     * @return {@code true} if user is logged in, {@code false} otherwise
     */
    public boolean isLoggedIn() {
        return userSession.isSignedIn();
    }

    public void onHeartClicked() {
        if (currentItem != null) {
            // Clicks stay disabled until completeToggle re-enables them, which blocks a second
            // request for the same heart while one is pending.
            currentItem.heart.setViewClickable(false);
            setHeartState(currentItem.heart, currentItem.favorited);
            sendFavoriteRequest(currentItem, getSkuId(currentItem));
        }
    }

    /**
     * Completes the current item if its request was deferred.
     */
    public void resumePending() {
        if (deferred && currentItem != null) {
            completeToggle(currentItem);
        }
    }

    /**
     * Clears running animations and starts the pulse matching the heart state.
     * @param heartView animated filled view to manipulate
     * @param remove whether the item is currently favorited
     */
    void setHeartState(FavoriteImageView heartView, boolean remove) {
        // Clearing first keeps a new pulse from overlapping one that is still running.
        heartView.clearAnimations();
        if (remove) {
            heartView.animateFilledPulse();
        } else {
            heartView.animateStrokePulse();
        }
    }

    long getSkuId(FavoriteRequest request) {
        // The variation SKU is used only for items that were favorited: wasFavorited true with
        // variationSku 42 gives 42, while wasFavorited false gives skuId even if variationSku is
        // set.
        return request.wasFavorited && request.variationSku > 0 ? request.variationSku : request.skuId;
    }

    void sendFavoriteRequest(FavoriteRequest request, long sku) {
        // A non-zero pendingId marks the request in flight until clearPendingSku resets it to 0.
        request.pendingId = sku;
        int productState;
        // An unfavorited item is added with state 3 and event completion 3. A favorited item is
        // removed with state 4 and completion 4, and the SKU is passed to the delete call in
        // decimal text form.
        if (!request.favorited) {
            productState = 3;
            addSkuToCache(sku);
            sendAddRequest(request, request.productId, sku, request.sellerId);
            postFavoriteEvent(request.productId, sku, 3);
        } else {
            productState = 4;
            removeSkuFromCache(sku);
            sendRemoveRequest(request, sku + "");
            postFavoriteEvent(request.productId, sku, 4);
        }
        // Stored last so the entry replaces any earlier one for the same SKU.
        putRequest(request.productId, sku, request.sellerId, productState, pageType);
    }

    /**
     * Initializes event bus registration.
     */
    public void register() {
        // The isRegistered check lets register be called repeatedly without registering twice.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Remove current object from event bus listening list.
     */
    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    void removeSkuFromCache(long sku) {
        FavoriteCache.removeSku(context, sku);
    }

    void addSkuToCache(long sku) {
        FavoriteCache.addSku(context, sku);
    }

    void putRequest(long productId, long sku, String sellerId, int productState, String pageType) {
        // Builds the tracking record from the request data; keying by SKU means one entry per SKU
        // across all instances.
        FavoriteRequestData favoriteRequest = new FavoriteRequestData()
                .productId(productId)
                .productSku(sku)
                .sellerId(sellerId)
                .state(productState)
                .pageType(this.pageType);
        requests.put(sku, favoriteRequest);
    }

    void sendAddRequest(FavoriteRequest request, long productId, long sku, String sellerId) {
        FavoriteData favoriteData = new FavoriteData(sku, productId, sellerId);
        // Sends the signed-in user's GUID from the session together with the request object.
        wishListService.saveFavorite(userSession.getGuid(), favoriteData, request);
    }

    void sendRemoveRequest(FavoriteRequest request, String sellerId) {
        wishListService.deleteFavorite(userSession.getGuid(), sellerId, request);
    }

    /**
     * Handles success favorite requests.
     * @param result event from favoriting request
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {
        // Sticky delivery can replay the last PendingResult to a newly registered presenter, so
        // the handled flag makes each request processed once. Status 1701 leaves the item
        // favorited and 1702 leaves it unfavorited.
        if (result.status == 1701 && result.extra instanceof FavoriteRequest &&
                !((FavoriteRequest) result.extra).handled) {
            // Uses the in-flight SKU, or productSku once pendingId has been reset to 0.
            long sku = ((FavoriteRequest) result.extra).pendingId == 0 ?
                    ((FavoriteRequest) result.extra).productSku :
                    ((FavoriteRequest) result.extra).pendingId;
            updateRequestState(sku, 3);
            ((FavoriteRequest) result.extra).handled = true;
            ((FavoriteRequest) result.extra).favorited = true;
            // completeToggle runs after favorited is updated, so the redraw and the posted state
            // reflect the result.
            completeToggle(((FavoriteRequest) result.extra));
            updateHeartView(((FavoriteRequest) result.extra));
        } else if (result.status == 1702 &&
                result.extra instanceof FavoriteRequest && !((FavoriteRequest) result.extra).handled) {
            long sku = ((FavoriteRequest) result.extra).pendingId == 0 ?
                    ((FavoriteRequest) result.extra).productSku :
                    ((FavoriteRequest) result.extra).pendingId;
            updateRequestState(sku, 4);
            ((FavoriteRequest) result.extra).handled = true;
            ((FavoriteRequest) result.extra).favorited = false;
            completeToggle(((FavoriteRequest) result.extra));
            updateHeartView(((FavoriteRequest) result.extra));
        }
    }

    void updateRequestState(long sku, int state) {
        // SKUs with no recorded request are ignored, so no tracking is sent for them.
        FavoriteRequestData request = requests.get(sku);
        if (request != null) {
            dispatchRequest(request);
        }
    }

    /*
     * Resend the request to event bus to indicate eventual failure.
     */

    void resendRequest(long sku) {
        // Posts a completion value derived from the stored state: state 3 gives 1 and any other
        // state gives 2, always with the stored productId.
        final FavoriteRequestData request = requests.get(sku);
        if (request != null) {
            int state = request.state;
            postFavoriteEvent(request.productId, sku, state == 3 ? 1 : 2);
        }
    }

    void dispatchRequest(FavoriteRequestData request) {
        // State 3 is tracked as an add; every other state is tracked as a remove.
        if (request.state == 3) {
            favoriteSync.trackAddFavorite(request, context);
        } else {
            favoriteSync.trackRemoveFavorite(request, context);
        }
    }

    void updateHeartView(FavoriteRequest request) {
        // Animates towards the final state set by the result handler.
        if (request.favorited) {
            request.heart.animateShow();
        } else {
            request.heart.animateHide();
        }
    }

    public void setListener(FavoriteMessageView messageView) {
        listener = messageView;
    }

    /**
     * Checks result if SKU limit error occurred.
     * @param result to check
     * @return truthy if limit error occurred, false otherwise
     */
    boolean isSkuLimitError(ApiResult result) {
        // A body parsing exception counts as no limit error. The SKU limit matches either through
        // the message type, ignoring case, or through message text that contains "Limit", "SKU"
        // and "exceed" with that exact case. For example, "SKU Limit exceeded" matches, because
        // "exceed" is a substring of "exceeded".
        try {
            ApiError error = result.parseBody(ApiError.class);
            if (error != null && error.getCause() != null && error.getCause().message != null) {
                ApiError.ApiErrorMessage message = error.getCause().message;
                if ("SKU_ERROR_LIMIT".equalsIgnoreCase(message.type)) {
                    return true;
                }
                if (message.message != null && message.message.contains("Limit") &&
                        message.message.contains("SKU") && message.message.contains("exceed")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * With no listener nothing is shown. While deferred, only code 422 passes. After that, the
     * message appears only for a SKU limit or when the listener reports itself visible.
     */
    void notifyError(boolean isRemove, int statusCode, long sku, boolean isSkuLimit) {
        if (listener != null) {
            if (deferred && statusCode != 422) {
                return;
            }
            if (isSkuLimit || listener.isVisible()) {
                listener.showMessage(errorMessageRes(statusCode, isRemove, isSkuLimit));
            }
        }
    }

    int errorMessageRes(int statusCode, boolean isRemove, boolean isSkuLimit) {
        // The full-list message needs both code 422 and a SKU limit. For example, 422 without a
        // limit on an add yields favorite_error_message.
        if (statusCode == 422 && isSkuLimit) {
            return R.string.favorite_full_list_error_message;
        } else if (isRemove) {
            return R.string.favorite_remove_error_message;
        } else {
            return R.string.favorite_error_message;
        }
    }

    void handleFavoriteFailure(FavoriteRequest request, long sku) {
        // The heart view's own click handling runs in both branches, as on the signed-out path.
        if (deferred) {
            pendingSku = sku;
        } else {
            completeToggle(request);
        }
        request.heart.onHeartClicked();
    }

    void completeToggle(FavoriteRequest request) {
        // Resetting pendingId first lets later updateHeart calls redraw again. The heart is then
        // made clickable and redrawn from favorited before the state event is posted.
        clearPendingSku(request);
        request.heart.clearAnimations();
        request.heart.setViewClickable(true);
        showHeart(request);
        syncRequestState(request);
    }

    void syncRequestState(FavoriteRequest request) {
        // Posts completion 2 for a stored state 3 and 1 otherwise, keyed by the same SKU that
        // getSkuId chose when the request was sent.
        if (requests.containsKey(getSkuId(request))) {
            int state = requests.get(getSkuId(request)).state;
            postFavoriteEvent(requests.get(getSkuId(request)).productId, getSkuId(request),
                    state == 3 ? 2 : 1);
        }
    }

    void clearPendingSku(FavoriteRequest request) {
        request.pendingId = 0;
    }

    void postFavoriteEvent(long productId, long sku, int completion) {
        // Any subscriber to Sample on this bus receives the completion code with the product ID
        // and SKU.
        eventBus.post(new Sample(completion, productId, sku));
    }

    /**
     * Error handler for failed favorite request.
     * @param result is {@link ApiResult} with failed status
     */
    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        // Only statuses 1701 and 1702 with an unhandled FavoriteRequest body are processed.
        // handled is set before anything else so that a replayed sticky event is skipped. Unlike
        // the success path, this handler keys everything by productSku.
        if ((result.getStatus() == 1701 || result.getStatus() == 1702) &&
                result.getBody() instanceof FavoriteRequest && !((FavoriteRequest) result.getBody()).handled) {
            ((FavoriteRequest) result.getBody()).handled = true;
            // Code 409 is resolved as if the request had succeeded: 1701 leaves the item
            // favorited, 1702 leaves it unfavorited, and the toggle completes.
            if (result.getErrorCode() == 409) {
                int state = result.getStatus() == 1701 ? 3 : 4;
                updateRequestState(((FavoriteRequest) result.getBody()).productSku, state);
                ((FavoriteRequest) result.getBody()).favorited = result.getStatus() == 1701;
                completeToggle(((FavoriteRequest) result.getBody()));
            } else {
                // Other codes first post the failure completion for the stored request, then code
                // 401 goes to handleFavoriteFailure and the rest go through notifyError, with
                // favorited serving as the remove flag.
                resendRequest(((FavoriteRequest) result.getBody()).productSku);
                if (result.getErrorCode() == 401) {
                    handleFavoriteFailure(((FavoriteRequest) result.getBody()),
                            ((FavoriteRequest) result.getBody()).productSku);
                } else {
                    notifyError(((FavoriteRequest) result.getBody()).favorited, result.getErrorCode(),
                            ((FavoriteRequest) result.getBody()).productSku, isSkuLimitError(result));
                    if (deferred) {
                        pendingSku = ((FavoriteRequest) result.getBody()).productSku;
                    } else {
                        completeToggle(((FavoriteRequest) result.getBody()));
                    }
                }
            }
        }
    }

    @Override
    public void onVariationSelected(FavoriteRequest request, long sku) {
        // The SKU is stored in every case, but the toggle continues only when it is positive.
        request.variationSku = sku;
        if (hasFavoriteId(request)) {
            toggleHeart(request.heart);
        }
    }
}
