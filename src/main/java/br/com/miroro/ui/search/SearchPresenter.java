/*
 * Runs the search results screen. start reads the title, term and department from the launching
 * Intent, builds a query string and sends it to the SearchGateway tagged with a request code;
 * replies come back as sticky EventBus events carrying that code. onSuccessEvent and onErrorEvent
 * route them to the attached SearchScreenView, keeping the base result in searchResult and later
 * ones in nextSearch. Filter, department and sort choices live in selectedFilter, appliedFilters
 * and trailingQuery, and buildSearchUrl merges them with searchQuery for every follow-up request.
 * start must come before any method that touches view, and detachView drops the view and leaves
 * the bus.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.content.Intent;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.search.Filters;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.data.pojo.WordSuggestion;
import br.com.miroro.search.SearchGateway;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchPresenter {
    SearchGateway searchRequester;
    SearchScreenView view;
    // Request codes: 808 initial search, 809 filter, 810 filter reset, 811 sort, 817 suggestions
    int requestCode = 808;
    boolean termProvided;
    String title;
    String term;
    Search searchResult;
    Search nextSearch;
    String searchQuery;
    String department;
    String trailingQuery;
    String selectedFilter;
    Filters appliedFilters;
    AnalyticsEvent tracker;
    EventBus eventBus;

    private Context context;
    private SearchOrder formatter;

    /**
     * Injection happens here through the app component, so searchRequester and eventBus are set
     * only when WalmartApp.getInstance() is non-null. Otherwise registration below is skipped and
     * requestSearch has no gateway to call.
     */
    public SearchPresenter(Context context, SearchOrder resource) {
        this.context = context;
        this.formatter = resource;

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void start(SearchScreenView view, Intent intent) {
        this.view = view;

        title = resolveTitle(intent);
        view.showMessage(title);
        view.showLoading();

        // termProvided must be set before resolveTerm runs, because resolveTerm reads it to choose
        // between the "term" and "action" extras.
        termProvided = hasTerm(intent);
        term = intent != null ? resolveTerm(intent) : null;
        department = intent != null ? intent.getStringExtra("department") : null;
        searchQuery = buildQuery(term, department);

        if (termProvided) {
            view.setTitle(term);
        }

        requestSearch(buildQuery(term, department), 808);
    }

    public void showSortTitle() {
        view.showMessage(context.getString(R.string.search_sort_title));
    }

    public void showTitle() {
        view.showMessage(title);
    }

    public void showFilters() {
        view.showFilterDialog();

        // Until a filter is applied, this falls back to the first result's filters. That requires
        // a result to have arrived, since searchResult is null before then.
        Filters filters = appliedFilters == null ? searchResult.getFilters() : appliedFilters;

        view.applyFilters(filters, false);
    }

    public void requestSearch(String query, int category) {
        this.requestCode = category;

        // Only a fresh search (808) discards the filter selections. Filter, reset and sort
        // requests keep them so buildSearchUrl can rebuild the same state.
        if (category == 808) {
            appliedFilters = null;
            selectedFilter = null;
        }

        searchRequester.search(query, category);
    }

    public void requestDepartmentNames(String term) {
        searchRequester.searchSuggestion(
                "departmentNames",
                "10",
                term
        );
    }

    String resolveTitle(Intent intent) {
        return intent != null && !AppUtils.isNullOrEmpty(intent.getStringExtra("title"))
                ? intent.getStringExtra("title") : context.getString(R.string.search_result_title);
    }

    boolean hasTerm(Intent intent) {
        return intent != null && !AppUtils.isNullOrEmpty(intent.getStringExtra("term"));
    }

    /**
     * If termProvided is true this returns the "term" extra. Otherwise it returns the Intent's
     * "action" extra, which may be null.
     */
    String resolveTerm(Intent intent) {
        return intent != null ? (termProvided ? intent.getStringExtra("term") : intent.getStringExtra("action")) : "";
    }

    /**
     * Examples: "tv" with department "5" gives "ft=tv&fq=DN:5", and "tv" with no department gives
     * "ft=tv". A term already holding "ft=" or "fq=" is returned unchanged and the department is
     * ignored. A null term gives "".
     */
    String buildQuery(String term, String department) {
        boolean hasQuery = term != null && (term.contains("ft=") || term.contains("fq="));

        if (term == null) {
            term = "";
        } else if (!hasQuery) {
            term = department != null ? "ft=" + term + "&fq=DN:" + department : "ft=" + term;
        }

        return term;
    }

    /**
     * Because the subscription is sticky, a result posted before registration is still delivered
     * when the presenter registers.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult pendingResult) {
        if (pendingResult.getStatus() == 810 ||
                pendingResult.getStatus() == 809 ||
                pendingResult.getStatus() == 808 ||
                pendingResult.getStatus() == 811) {
            Search result = (Search) pendingResult.getBody();

            // Results are applied only while a view is attached and live (isFiltersOpen). Tracking
            // below runs either way.
            if (view != null && view.isFiltersOpen()) {
                handleResult(result, pendingResult.getStatus());
            }

            trackSearch(pendingResult.getStatus());

        } else if (pendingResult.getStatus() == 817) {
            WordSuggestion result;
            List<String> suggestions;

            try {
                // Any failure while reading the suggestion, such as a body of another type, is
                // caught and gives an empty list, so the activity is still told to show
                // suggestions.
                result = (WordSuggestion) pendingResult.body;
                suggestions = new ArrayList<>();

                if (result.departments != null) {
                    for (String department : result.departments) {
                        // Example: suggestedTerm "tv" with department "Audio" adds
                        // "suggestion:tv;department:Audio" ahead of the plain terms.
                        suggestions.add(String.format("suggestion:%s;department:%s", result.suggestedTerm, department));
                    }
                }

                if (result.terms != null) {
                    Collections.addAll(suggestions, result.terms);
                }
            } catch (Exception e) {
                e.printStackTrace();

                suggestions = new ArrayList<>();
            }

            // Suggestions appear only when the construction-time context is a WalmartActivity.
            // Otherwise they are dropped.
            if (context instanceof WalmartActivity) {
                ((WalmartActivity) context).showSuggestions(suggestions);
            }
        }
    }

    /**
     * The first result, or any fresh search (808), becomes searchResult, and every later result
     * goes to nextSearch. That keeps the unfiltered filter list that reload and showFilters fall
     * back to. After that, 809 refreshes only the filter panel, 810 refreshes both the list and
     * the panel, and every other code shows the list.
     */
    void handleResult(Search result, int requestCode) {
        if (searchResult == null || requestCode == 808) {
            searchResult = result;
        } else {
            nextSearch = result;
        }

        switch (requestCode) {
            case 809:
                showFilteredResults(result);
                break;

            case 810:
                showSearchResults(result);
                showFilteredResults(result);
                break;

            default:
                showSearchResults(result);
                break;
        }
    }

    void showSearchResults(Search result) {
        view.hideLoading();

        if (result.hasProducts()) {
            showProducts(result);

        } else {
            showNoResults(termProvided, term);
        }
    }

    void showFilteredResults(Search result) {
        view.closeFilters();

        view.applyFilters(result.getFilters(), false);
    }

    /**
     * When a term was provided, the alert quotes it, for example "tv" becomes "\"tv\"" inside the
     * no-result text. Otherwise a generic empty-result text is shown.
     */
    void showNoResults(boolean termProvided, String term) {
        if (termProvided && !AppUtils.isNullOrEmpty(term)) {
            view.showAlert(context.getString(R.string.search_no_result, String.format("\"%s\"", term)), term);
        } else {
            view.showSearchTerm(context.getString(R.string.search_no_result_empty_text));
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult apiResult) {
        // Errors cover the same codes as success plus 817 for suggestions, and all of them show
        // the same communication message under the same view condition.
        if (apiResult.getStatus() == 810 ||
                apiResult.getStatus() == 809 ||
                apiResult.getStatus() == 808 ||
                apiResult.getStatus() == 811 ||
                apiResult.getStatus() == 817) {
            if (view != null && view.isFiltersOpen()) {
                showError(R.string.error_communication_details);
            }
        }
    }

    void showError(int resId) {
        view.closeFilters();

        view.showMessage(resId);
    }

    /**
     * Both filter choices are dropped. If a sort (trailingQuery) is active, the search is rerun
     * with code 810 using searchQuery plus that sort. Without one, the stored base result and its
     * filters are shown again and no request is sent.
     */
    public void reload() {
        appliedFilters = null;
        selectedFilter = null;

        if (hasFilterQuery()) {
            view.showEmptyState();
            view.showLoading();

            requestSearch(buildSearchUrl(), 810);

        } else {
            showProducts(searchResult);

            view.applyFilters(searchResult.getFilters(), true);
        }
    }

    boolean hasFilterQuery() {
        return !AppUtils.isNullOrEmpty(trailingQuery);
    }

    /**
     * Example: with searchQuery "ft=tv" and selectedFilter "fq=C:1", the result is "ft=tv&"
     * followed by the decoded filter. A filter containing "ft=" replaces searchQuery entirely.
     * trailingQuery is appended with no separator, so it has to carry its own.
     */
    String buildSearchUrl() {
        StringBuilder builder = new StringBuilder();

        if (selectedFilter != null) {
            if (!selectedFilter.contains("ft=") && !searchQuery.contains("fq=") && !(searchQuery.contains("fq%3D") && selectedFilter.contains("fq="))) {
                builder.append(searchQuery);
                builder.append("&");
                builder.append(decodeParam(selectedFilter));
            } else {
                builder.append(decodeParam(selectedFilter));
            }
        } else {
            builder.append(searchQuery);
        }

        if (trailingQuery != null) {
            builder.append(trailingQuery);
        }

        return builder.toString();
    }

    private String decodeParam(String param) {
        return decode(param);
    }

    /**
     * The value first goes through formatter.removeSortParam and is then URL-decoded as UTF-8. If
     * decoding throws, for example on a stray '%', the undecoded string is returned.
     */
    String decode(String selected) {
        String param = formatter.removeSortParam(selected);

        try {
            param = URLDecoder.decode(param, "UTF-8");
        } catch (Exception ignore) {
        }

        return param;
    }

    /**
     * This stores the user's filter choice. The list is redrawn only when a later result holding
     * at least one product exists; otherwise it stays as it is.
     */
    public void applyFilters(Filters filters) {
        appliedFilters = filters;

        if (nextSearch != null && nextSearch.getProducts() != null && nextSearch.getProducts().size() > 0) {
            showProducts(nextSearch);
        }
    }

    void showProducts(Search result) {
        view.showSearchResults(result, termProvided ? term : null, buildSearchUrl());
    }

    /**
     * selectedFilter is set before buildSearchUrl so that it becomes part of the URL for this 809
     * request.
     */
    public void filterByDepartment(String query) {
        this.selectedFilter = query;

        view.clearFilters();

        requestSearch(buildSearchUrl(), 809);
    }

    /**
     * Repeats the last request with its own code. A filter request (809) clears the filter view
     * first.
     */
    public void refresh() {
        if (requestCode == 809) {
            view.clearFilters();
        }

        if (requestCode > 0) {
            requestSearch(buildSearchUrl(), requestCode);
        }
    }

    public void handleFailure() {
        if (requestCode == 809 ||
                requestCode == 810) {
            // Fallback order: first the applied filters, then the latest result's filters, then
            // the base result's filters.
            Filters filters = appliedFilters == null ? (nextSearch == null || nextSearch.getFilters() == null ? searchResult.getFilters() : nextSearch.getFilters()) : appliedFilters;

            view.applyFilters(filters, true);

        } else {
            view.hideLoading();

            view.showSearchTerm(context.getString(R.string.error_communication_details));
        }
    }

    public void selectDepartmentAt(int position) {
        selectDepartment(formatter.getSortParam(position));
    }

    void selectDepartment(String param) {
        view.showSortDialog();

        // Choosing the sort already held in trailingQuery sends no request. Any other choice
        // becomes trailingQuery and reruns the search with code 811.
        if (!isDepartment(param)) {
            view.showEmptyState();
            view.showLoading();

            this.trailingQuery = param;

            requestSearch(buildSearchUrl(), 811);
        }
    }

    boolean isDepartment(String param) {
        return trailingQuery != null && param.equals(trailingQuery);
    }

    /**
     * Clearing view makes the event handlers skip view updates. Unregistering stops further
     * deliveries from the bus.
     */
    public void detachView() {
        view = null;

        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    void trackSearch(int status) {
        // Only fresh searches (808) and filter resets (810) are tracked. The term sent is
        // normalized, trimmed and lower-cased with Locale.US so the value does not depend on the
        // device locale.
        if (status == 808 || status == 810) {
            Map<String, Object> map = new HashMap<>();
            map.put(context.getString(R.string.key_search), 1);
            map.put(context.getString(R.string.key_term), AnalyticsTracker.normalizeText(termProvided ? term : title).trim().toLowerCase(Locale.US));
            map.put(context.getString(R.string.key_search_null), 1);

            trackEvent(context.getString(R.string.tag_search_products), map);
        }
    }

    /**
     * The event is always sent. The label is set before sending and the screen after, and both are
     * set only when a term was provided and tracker is non-null.
     */
    void trackEvent(String tag, Map<String, Object> object) {
        if (isTrackingEnabled()) {
            tracker.setLabel("resultado-busca");
        }

        AnalyticsTracker.getInstance().sendTracking(tag, object, true);

        if (isTrackingEnabled()) {
            tracker.setScreen("resultado-busca", true);
        }
    }

    boolean isTrackingEnabled() {
        return termProvided && tracker != null;
    }
}
