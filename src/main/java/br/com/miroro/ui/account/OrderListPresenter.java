/*
 * Pages through the user's orders. Page 0 is requested with code 301 on load, retry and refresh.
 * Later pages use code 302. Results come back through onSuccessEvent and onErrorEvent, branching
 * on the same codes. A 301 reply replaces the list or shows the empty or error screen. A 302 reply
 * appends rows or updates the footer. A refresh sets refreshing and pagingDisabled. pagingDisabled
 * blocks loadMore, and refreshing drops page replies that arrive mid-refresh. The first-page
 * handler clears both flags. currentPage records the last page actually sent, so a footer retry
 * asks for it again.
 */
package br.com.miroro.ui.account;

import android.content.Context;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrder;
import br.com.miroro.data.tracking.NewTracking;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.util.SessionManager;

import java.util.List;

public class OrderListPresenter extends BasePresenter {

    private final OrderListView view;
    /**
     * Written inside the token callback, so it tracks the last page sent, not the last one
     * received.
     */
    private int currentPage;
    /**
     * While true, pages that arrive are discarded instead of appended to the list being replaced.
     */
    private boolean refreshing;
    private boolean pagingDisabled;
    /**
     * Gates the orders-open analytics event to the first loadOrders call of this presenter.
     */
    private boolean firstLoad;

    public OrderListPresenter(OrderListView view, Context context) {
        super(context, view);

        this.view = view;

        firstLoad = true;
    }

    @Override
    public void onSuccessEvent(PendingResult result) {
        if (result.getStatus() == 301) {
            handleOrdersResponse((NewTracking) result.getBody());
        } else if (result.getStatus() == 302) {
            handleMoreOrdersResponse((NewTracking) result.getBody());
        }
    }

    @Override
    public void onErrorEvent(ApiResult result) {
        super.onErrorEvent(result);

        // A failed first page re-enables paging, though refreshing stays as it was.
        if (result.getStatus() == 301) {
            pagingDisabled = false;

            // A 404 on the first page means no orders, so the empty state is shown instead of an
            // error.
            if (result.getErrorCode() == 404) {
                showEmptyOrError();
            } else {
                showErrorMessage(R.string.load_error);
            }

        } else if (result.getStatus() == 302) {
            // For a later page, a 404 counts as the end of the list, so no retry footer appears.
            showLoadError(result.getErrorCode() == 404);
        }
    }

    public void loadOrders() {
        view.showProgressIndicator();
        trackFirstLoad();
        requestFirstPage();
    }

    void requestFirstPage() {
        requestOrders(0, 301);
    }

    /**
     * Both flags go up before the request, so scrolling cannot start page loads during the refresh
     * and late page replies are ignored.
     */
    public void refreshOrders() {
        refreshing = true;
        pagingDisabled = true;

        view.hideAdapterError();
        view.hideAdapterLoading();

        requestFirstPage();
    }

    public void retryLoad() {
        view.hideEmptyState();
        loadOrders();
    }

    /**
     * Does nothing while paging is disabled. Otherwise it shows the footer loading row and
     * requests the page.
     */
    public void loadMore(int page) {
        if (canLoadMore()) {
            view.showAdapterError();
            requestOrders(page, 302);
        }
    }

    boolean canLoadMore() {
        return !pagingDisabled;
    }

    /**
     * Clears the footer error and asks again for currentPage, the last page sent.
     */
    public void reloadCurrentPage() {
        view.hideAdapterLoading();
        loadMore(currentPage);
    }

    void requestOrders(final int page, final int requestCode) {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                // Records the page only once a token is available, so a request that never gets a
                // token leaves currentPage unchanged.
                currentPage = page;
                sessionStore.getOrderPage(token, page, requestCode);
            }
        });
    }

    /**
     * Any first-page reply ends the refresh and re-enables paging, even when it holds no orders.
     */
    void handleOrdersResponse(NewTracking tracking) {
        pagingDisabled = false;
        refreshing = false;

        if (hasOrders(tracking)) {
            view.stopRefreshing();
            view.hideProgressIndicator();
            view.showOrders(tracking.simpleOrders);
        } else {
            showEmptyOrError();
        }
    }

    void handleMoreOrdersResponse(NewTracking tracking) {
        // The footer loading row is hidden either way. Rows are appended only outside a refresh
        // and when the page holds orders.
        if (!isRefreshing() && hasOrders(tracking)) {
            view.hideAdapterError();
            view.appendOrders(tracking.simpleOrders);
        } else {
            view.hideAdapterError();
        }
    }

    boolean isRefreshing() {
        return refreshing;
    }

    /**
     * A null reply, a null list and an empty list all count as no orders.
     */
    boolean hasOrders(NewTracking tracking) {
        return tracking != null && tracking.simpleOrders != null && !tracking.simpleOrders.isEmpty();
    }

    void showEmptyOrError() {
        view.hideProgressIndicator();
        view.hideOrderList();
        view.stopRefreshing();
        view.showEmptyState();
    }

    void showErrorMessage(int messageId) {
        view.hideProgressIndicator();
        view.hideOrderList();
        view.stopRefreshing();
        view.showErrorMessage(messageId);
    }

    /**
     * endOfList suppresses the retry footer, so a 404 page just removes the loading row.
     */
    void showLoadError(boolean endOfList) {
        view.hideAdapterError();

        if (!endOfList) {
            view.showAdapterLoading();
        }
    }

    void trackFirstLoad() {
        if (firstLoad) {
            AnalyticsTracker.getInstance().trackOrdersOpen(context);
            firstLoad = false;
        }
    }

    public interface OrderListView extends LoadingView {

        void showErrorMessage(int serverError);

        void showOrders(List<NewOrder> orders);

        void appendOrders(List<NewOrder> orders);

        void showEmptyState();

        void showProgressIndicator();

        void hideProgressIndicator();

        void hideEmptyState();

        void showAdapterLoading();

        void hideAdapterLoading();

        void showAdapterError();

        void hideAdapterError();

        void hideOrderList();

        void stopRefreshing();
    }
}
