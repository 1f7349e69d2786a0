/*
 * Drives the paged product search behind SearchProductsView. attachView reads the term, category
 * and first results from the bundle and shows them, and later pages are requested through
 * SearchGateway. Results come back asynchronously as sticky EventBus events: a PendingResult for
 * success and an ApiResult for failure. These update the loading, page and pageFailed state and
 * the view.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.os.Bundle;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.search.SearchGateway;
import br.com.miroro.mock.MockSource;
import br.com.miroro.tracking.DefaultNavigationTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProductsPresenter {

    /**
     * Null until attachView and again after detachView.
     */
    SearchProductsView view;

    SearchGateway searchRepository;

    MockSource sessionRepository;

    boolean loading;
    EventBus eventBus;
    private String term, category;

    private Context context;
    private int page = 1;
    // Set by a failed page, so the next request asks for that page again instead of skipping it.
    private boolean pageFailed;

    public SearchProductsPresenter(Context context) {
        this.context = context;
        // Injection runs only when the application instance exists. Otherwise every injected field
        // stays null.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // Sticky subscriptions deliver the last posted PendingResult or ApiResult as soon as this
        // registers. With no view yet, only onErrorEvent has an effect, and it sets the flags.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

    }

    public void detachView() {
        view = null;
    }

    void showResults(Search search) {
        view.hideLoading();
        showResultsCount(search.getCount());
        view.showFirstPage(search.getProducts());
    }

    void showResultsCount(int count) {
        if (term != null) {
            view.showResultsCount(count, term);
        }
    }

    public void loadNextPage() {
        // The loading flag prevents duplicate requests while a page is in flight. page is advanced
        // before the request (not after a failed one), so a retry reuses it.
        if (!loading) {
            // Trace: page starts at 1, since the first page came with the arguments. The first
            // call moves it to 2 and requests 2. If that fails, pageFailed keeps page at 2 for the
            // next call.
            if (!pageFailed) {
                page++;
            }

            requestPage(page);
        }
    }

    void requestPage(int page) {
        // no paging while mock data is enabled or for automation categories
        if(!sessionRepository.isMockEnabled() && !this.category.contains("automacao") ) {
            if (view != null) {
                view.showLoadMore();
            }
            loading = true;
            // The 812 passed here is the same status onSuccessEvent accepts, so the two values
            // must match.
            searchRepository.searchPage(this.category, 812, page);
        }
    }


    public void reloadPage() {
        // Requests the current page again without advancing it, even while a request is in flight.
        requestPage(page);
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(final PendingResult event) {

        // Another status, or a missing or inactive view, leaves the event unhandled and the
        // loading flag set.
        if (view != null && view.isViewActive() && event.getStatus() == 812) {

            handleResults((Search) event.getBody());
        }
    }

    void handleResults(final Search results) {

        loading = false;
        pageFailed = false;
        view.stopLoadMore();

        // An empty page hides the footer but appends nothing and sends no page tracking.
        if (results.hasProducts()) {
            showResultsCount(results.getCount());
            view.appendProducts(results.getProducts());
            trackPage(page);
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(final ApiResult error) {
        loading = false;
        pageFailed = true;
        if (view != null && view.isViewActive()) {
            view.showLoadMoreError();
        }
    }

    void trackSearch(String text) {
        Map<String, String> values = new HashMap<>();

        if (text != null) {
            values.put("word", text);
        }

        DefaultNavigationTracker.getInstance().sendEvent(context.getString(R.string.event_search_products_entering), values,
            false);

    }

    void trackPage(int page) {
        Map<String, String> values = new HashMap<>();
        values.put("page", String.valueOf(page));

        DefaultNavigationTracker.getInstance().sendEvent(context.getString(R.string.event_search_result_product_page_number),
            values, false);
    }

    public void attachView(SearchProductsView view, Bundle extras) {

        this.view = view;

        this.term = extras.getString("term");
        // Uses the empty-string key, matching what SearchProductsFragment.newInstance stores.
        this.category = extras.getString("");

        // The first page is shown before the search is tracked. showResults needs the view set
        // above.
        showResults((Search) extras.getSerializable("results"));

        trackSearch(term);
    }

    public interface SearchProductsView {

        void showResultsCount(int count, String searchTerm);

        void showFirstPage(List<Product> result);

        void appendProducts(List<Product> products);

        void hideLoading();

        void stopLoadMore();

        void showLoadMore();

        void showLoadMoreError();

        boolean isViewActive();
    }
}
