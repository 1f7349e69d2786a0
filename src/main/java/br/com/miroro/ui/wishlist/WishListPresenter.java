/*
 * Drives the wishlist screen. load and fetchWishList ask the repository for the user's favorites,
 * and results arrive as sticky EventBus events handled by onSuccessEvent and onErrorEvent. A
 * loaded list is cached as SKUs, split into bought and other products, and then filtered and
 * sorted for the view. Products the user selects are collected in a map keyed by SKU; their SKUs
 * are joined into a comma-separated string for batch move or delete requests, and the completion
 * handlers use them for messages, tracking and removal events. The constructor relies on injection
 * to set eventBus before it registers, and unregister must be called to stop event delivery.
 */
package br.com.miroro.ui.wishlist;

import android.content.Context;
import android.view.MenuItem;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.wishlist.FavoriteCache;
import br.com.miroro.data.wishlist.FavoriteRequestData;
import br.com.miroro.data.wishlist.WishList;
import br.com.miroro.data.wishlist.WishListContextualRequestData;
import br.com.miroro.data.wishlist.WishlistSku;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.model.Sample;
import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.FacebookTracker;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.account.ExtendedWarrantyActivity;
import br.com.miroro.ui.checkout.CheckoutActivity;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.ImageUrls;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishListPresenter implements WishListHeaderView.HeaderInteractionListener {
    public WishListAdapterHelper adapterHelper;
    public WishListProducts productsHolder;
    public EventBus eventBus;
    public SessionManager session;
    public AppStorage analytics;
    WishlistRepository repository;
    UtmTracker utmTracker;
    /**
     * Filter 1 shows bought products; any other value shows the rest.
     */
    int filterIndex = 0;
    int sortIndex = 0;
    AnalyticsTracker tracker;
    private WishListView view;
    private Context context;
    private boolean selectionMode;
    /**
     * performPendingAction acts only on the values 2 and 3.
     */
    private int pendingAction;
    private boolean ready;
    /**
     * Allows a single automatic refetch after a 404 for the lifetime of this presenter, because
     * nothing resets it.
     */
    private boolean notFoundRetried = false;
    /**
     * Map of products selected by user.
     */
    private Map<Long, WishListContextualRequestData> selectedItems;
    private String imageBaseUrl;
    /**
     * Pre-incremented before use, so the first addFavorite stores its data under 5 and sends 5 to
     * postBuyButton; an event whose status is 5 then finds it in trackFavoriteRequest.
     */
    private int requestCounter = 4;
    /**
     * Snapshot from countSelected, shown in the next items message and then reset to 0.
     */
    private int selectedCount;
    /**
     * Keyed by the requestCounter value sent with each buy request.
     */
    private Map<Integer, FavoriteRequestData> requests;

    public WishListPresenter(WishListView view, Context context) {
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        this.view = view;
        this.context = context;
        requests = new HashMap<>();
        tracker = AnalyticsTracker.getInstance();
        selectedItems = new HashMap<>();
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregister() {
        eventBus.unregister(this);
    }

    public void load() {
        // Loading is skipped only when the presenter is both in selection mode and ready; a
        // signed-out user gets the retry state with no request.
        if (!isSelectionMode() || !isReady()) {
            if (session.isSignedIn()) {
                view.showDefaultMessage();
                fetchWishList();
            } else {
                view.showRetry();
            }
        }
    }

    public void fetchWishList() {
        repository.fetchFavorites(session.getToken(), session.getGuid());
    }


    /**
     * Handles wish list loading event.
     *
     * @param event to update values
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult event) {
        // Only the listed statuses are handled, and for each of them the body is cast to WishList.
        if (event.getStatus() == 1702 ||
                event.getStatus() == 1 ||
                event.getStatus() == 2 ||
                event.getStatus() == 3 ||
                event.getStatus() == 4 ||
                event.getStatus() == 1703) {
            // Among the accepted statuses, only 1702 and 1703 exceed 4; tracking happens only if
            // requests holds that status as a key.
            if (event.status > 4) {
                trackFavoriteRequest(event.status);
            }
            if (view != null) {
                view.hideLoading();
                view.hideRetry();
                onWishListLoaded((WishList) event.body);
                // Status 3 finishes a move and status 2 finishes a removal, both after the
                // refreshed list has been shown.
                if (event.status == 3) {
                    onItemsMoved();
                } else if (event.status == 2) {
                    onItemsRemoved();
                }
            }
        }
    }

    /**
     * Handles loading failure.
     *
     * @param result failed result
     */
    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        // The status tells which operation failed. Statuses 2 and 3 leave selection mode and clear
        // the selection; status 4 only tracks; values not listed are ignored.
        switch (result.getStatus()) {
            case 1:
                showEmptyState();
                break;
            case 401:
                setSelectionMode(false);
                setPendingAction(result.getStatus());
                break;
            case -1:
                setSelectionMode(false);
                view.showLoading();
                break;
            case 1701:
            case 1702:
                setSelectionMode(false);
                break;
            case 1703:
                view.showSelectionBar();
                view.hideLoading();
                // The first 404 triggers a silent refetch; any later 404 or other code reaches the
                // view as an error.
                if (result.getErrorCode() == 404 && !notFoundRetried) {
                    notFoundRetried = true;
                    fetchWishList();
                } else {
                    view.showError(result);
                }
                break;
            case 2:
            case 3:
                setSelectionMode(false);
                clearSelection();
                showErrorMessage(R.string.wishlist_error_message);
                break;
            case 4:
                trackFavoriteRequest(result.getStatus());
                break;
            default:
                break;
        }
    }

    public void setPendingAction(int status) {
        view.showRetry();
        pendingAction = status;
    }

    public void onItemsRemoved() {
        // The order matters: selection mode is turned off first so that clearSelection empties the
        // map, while tracking and postRemovals still read the selected items beforehand.
        setSelectionMode(false);
        notifyItems(R.plurals.wishlist_removed_items);
        trackRemovedItems(selectedItems);
        postRemovals(selectedItems);
        clearSelection();
    }

    public void onItemsMoved() {
        setSelectionMode(false);
        notifyItems(R.plurals.wishlist_moved_items);
        trackMovedItems(selectedItems);
        clearSelection();
    }

    private void notifyItems(int resId) {
        // Uses the count stored by the last countSelected call, then resets it.
        view.showItems(resId, selectedCount);
        selectedCount = 0;
    }

    public void showErrorMessage(int genericError) {
        view.showProgress(genericError);
    }

    private void showEmptyState() {
        view.showEmpty();
    }

    /**
     * Handle after wish list full load.
     *
     * @param data to process
     */

    public void onWishListLoaded(WishList data) {
        view.hideRetry();
        // The cache is written even for an empty list, so it mirrors the latest server result.
        cacheProducts(data.products);
        if (data.products.size() == 0) {
            view.showEmptyList();
        } else {
            imageBaseUrl = ImageUrls.imageIdsUrl;
            productsHolder.splitProducts(data.products);
            // Shows the list for the current filter and sort, so those choices survive a reload.
            view.showRemoved(imageBaseUrl, filterAndSort(filterIndex, sortIndex));
            dismissDialogs();
        }
    }

    /**
     * Dismisses progress dialogs that may be active.
     */
    public void dismissDialogs() {
        ((WalmartActivity) context).dismissDialogs();
    }

    public void cacheProducts(List<WishList.FavoriteProduct> products) {
        // Collects every product's SKU in list order into one WishlistSku for the cache.
        final int total = products.size();
        final ArrayList<Long> skusIds = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            skusIds.add(products.get(i).skuId);
        }
        WishlistSku wishlistSku = new WishlistSku();
        wishlistSku.setSkusIds(skusIds);
        FavoriteCache.saveCache(context, wishlistSku);
    }

    public void addFavorite(long productId, String sellerId) {
        // Stores the request data under the incremented counter before sending, so a later event
        // with that status can find it.
        requests.put(++requestCounter, new FavoriteRequestData()
                .productSku(productId).sellerId(sellerId));
        String name = getName();
        String email = getEmail();
        postBuyRequest(String.valueOf(productId), name, email);

    }

    public String getEmail() {
        return session.getEmail();
    }

    public void postBuyRequest(String productId, String name, String email) {
        // Sends the current counter as the request identifier, so it must follow the increment in
        // addFavorite to match the stored entry.
        repository.postBuyButton(productId, name, email, requestCounter);
    }

    public String getName() {
        return session.getName();
    }

    public void setView(WishListView wishListView) {
        view = wishListView;
    }

    /**
     * Product clicked. Redirects to checkout or to the extended warranty screen.
     *
     * @param skuId   to cart
     */
    public void onProductSelected(WishList.FavoriteProduct skuId) {
        FacebookTracker.getInstance().logFavoriteAddToCart(skuId);
        // Products with an extended warranty go to the warranty screen first; all others go
        // straight to checkout.
        if (skuId.hasExtendedWarranty()) {
            openExtendedWarranty(skuId);
        } else {
            openCheckout(skuId);
        }
    }

    public void openCheckout(WishList.FavoriteProduct skuId) {
        // The SKU is cast to int, so values outside the int range wrap.
        CheckoutActivity.startWithItem(context, (int) skuId.skuId, skuId.getSellerId(),
                1, true, true);
    }

    public void openExtendedWarranty(WishList.FavoriteProduct skuId) {
        // Falls back to the base image URL itself when the product has no image; imageBaseUrl is
        // null until a non-empty list has loaded.
        String productImage = skuId.getImageUrl(imageBaseUrl) != null ? skuId.getImageUrl(imageBaseUrl) : imageBaseUrl;
        ExtendedWarrantyActivity.start(context,
                skuId.skuId, 1, skuId.getSellerId(), skuId.getName(), productImage, true,
                skuId.getPrice());
    }


    @Override
    public void onFilterSelected(int id) {
        view.hideRetry();
        filterIndex = id;
        view.showProducts(filterAndSort(filterIndex, sortIndex));
    }

    @Override
    public void onSortSelected(int id) {
        view.hideRetry();
        sortIndex = id;
        view.showProducts(filterAndSort(filterIndex, sortIndex));
    }

    List<WishList.FavoriteProduct> filterAndSort(int filterId, int sortId) {
        // The filter is tracked with the selected list before sorting.
        List<WishList.FavoriteProduct> filteredProducts = selectProducts(filterId);
        trackFilter(filterId, filteredProducts);
        adapterHelper.sort(filteredProducts, sortId);
        return filteredProducts;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    List<WishList.FavoriteProduct> selectProducts(int type) {
        List<WishList.FavoriteProduct> filteredProducts;
        // Returns the holder's own lists rather than copies; both are null until splitProducts has
        // run.
        if (type == 1) {
            filteredProducts = productsHolder.getBoughtProducts();
        } else {
            filteredProducts = productsHolder.getProducts();
        }
        return filteredProducts;
    }

    /**
     * Sets the required contextual item information for request dispatch.
     *
     * @param productId product id
     * @param productSku favorite product sku
     * @param isSelected user selection state
     */

    public void toggleSelection(long productId, long productSku, String sellerId, boolean isSelected) {
        if (isSelected) {
            // Keyed by SKU, so selecting the same SKU again replaces its entry.
            selectedItems.put(productSku, new WishListContextualRequestData(productId, productSku,
                    sellerId));
        } else {
            selectedItems.remove(productSku);
        }
        updateSelectionBar();
    }

    public int countSelected() {
        // Also stores the count for the next items message.
        selectedCount = selectedItems.size();
        return selectedCount;
    }

    public void updateSelectionBar() {
        if (countSelected() > 0) {
            view.showCount(countSelected());
        } else {
            view.hideRetry();
        }
    }

    public void clearSelection() {
        // Clears only outside selection mode, so callers turn selection mode off first.
        if (!isSelectionMode()) {
            selectedItems.clear();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Build the comma separated string fragment with all selected favorite items.
     * @return string sku list separated by comma
     */

    public String buildSelectedSkus() {
        // Each SKU is prefixed with a comma, and the leading comma is removed at the end. For
        // example, SKUs 10 and 20 build ",10,20" and return "10,20"; no selection returns "". The
        // order follows HashMap iteration, not the order in which items were selected.
        String concatenated = "";
        for (Long productSku : selectedItems.keySet()) {
            concatenated = String.format("%s,%s", concatenated, selectedItems.get(productSku).productSku);
        }
        return concatenated.length() > 0 ? concatenated.substring(1) : "";
    }

    public void updateMenuItem(MenuItem sort) {
        // Only hides the sort item for the bought filter; nothing here makes it visible again.
        if (filterIndex == 1) {
            sort.setVisible(false);
        }
    }

    public void performPendingAction(boolean selectionMode) {
        // Marking ready first means later load calls are skipped while selection mode stays on.
        // Codes 2 and 3 repeat the delete or move with the current selection, and any other value
        // refetches only when the argument is true.
        setReady(true);
        if (pendingAction == 2) {
            repository.deleteWishList(session.getGuid(), 2,
                            buildSelectedSkus());
        } else if (pendingAction == 3) {
            repository.updateWishList(session.getGuid(), 3,
                            buildSelectedSkus());
        } else if (selectionMode) {
            view.showDefaultMessage();
            fetchWishList();
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    void trackFavoriteRequest(int status) {
        // Statuses with no stored request are ignored.
        if (requests.containsKey(status)) {
            tracker.trackNotifyMeFavorite(requests.get(status), context);
        }
    }

    private void trackRemovedItems(Map<Long, WishListContextualRequestData> selectedItems) {
        tracker.trackRemoveItems(selectedItems, context);
    }

    private void trackMovedItems(Map<Long, WishListContextualRequestData> selectedItems) {
        tracker.trackMoveItems(selectedItems, context);
    }

    void trackFilter(int index, List<WishList.FavoriteProduct> products) {
        tracker.trackFavoriteFilter(products, index, context);
    }

    void postRemovals(Map<Long, WishListContextualRequestData> products) {
        // Posts completion 1 with the stored product ID for each removed SKU, on the same Sample
        // type the favorite presenter posts; the SKU is narrowed with intValue.
        for (Long sku : products.keySet()) {
            eventBus.post(new Sample(1, products.get(sku).productId,
                    sku.intValue()));
        }
    }

    /**
     * Screen callbacks the presenter drives; a FragmentHost is also required.
     */
    public interface WishListView extends FragmentHost {

        void showItems(int titleResId, int count);

        void showError(ApiResult error);

        void showRemoved(String baseId, List<WishList.FavoriteProduct> products);

        void showProducts(List<WishList.FavoriteProduct> products);

        void showCount(int items);

        void showProgress(int resId);

        void showEmpty();

        void showLoading();

        void showEmptyList();

        void showRetry();

        void hideRetry();

        void showSelectionBar();
    }

    public void updateSelectedWishList() {
        // Sends the selection immediately with code 3, the same call performPendingAction makes
        // for that value.
        repository.updateWishList(session.getGuid(), 3,
                buildSelectedSkus());
    }

    public void deleteSelectedWishList() {
        // Sends the selection immediately with code 2, the same call performPendingAction makes
        // for that value.
        repository.deleteWishList(session.getGuid(), 2,
                buildSelectedSkus());
    }
}
