/*
 * Runs product searches and suggestion lookups against the navigation service, or against mock
 * files when MockSource is enabled. Search mocks are used only for queries containing "automacao";
 * all other queries go to the service even in mock mode. Live searches add the UTM source, medium
 * and campaign from UtmTracker when it reports UTM as enabled, and send nulls in their place
 * otherwise. Results are delivered through ResponseCallback under the caller's request code, and
 * suggestions under 817.
 */
package br.com.miroro.search;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.data.pojo.WordSuggestion;
import br.com.miroro.mock.MockSource;
import br.com.miroro.util.UtmTracker;
import retrofit2.Call;
import timber.log.Timber;

public class SearchGatewayImpl implements SearchGateway {


    private NavigationService navigationService;

    private MockSource mockSource;

    private UtmTracker deliveryLocation;

    public SearchGatewayImpl(NavigationService navigationService, MockSource mockSource, UtmTracker deliveryLocation) {
        this.navigationService = navigationService;
        this.mockSource = mockSource;
        this.deliveryLocation = deliveryLocation;
    }


    @Override
    public void search(String query, int requestCode) {
        if (mockSource.isMockEnabled() && query.contains("automacao")) {
            Timber.d("Request Search Mock");
            // The one-shot search passes page 0, which mockSearch handles the same as the first
            // page.
            mockSearch(query, requestCode, 0);
        } else {
            Timber.d("Request Search Service");
            if (deliveryLocation.isUtmEnabled()) {
                Call<Search> searchCall = navigationService.getSearch(deliveryLocation.getUtmSource(), deliveryLocation.getUtmMedium(), deliveryLocation.getUtmCampaign(), query);
                searchCall.enqueue(new ResponseCallback<Search>(requestCode));
            } else {
                // With UTM disabled, the same request goes out with null in place of each UTM
                // value.
                Call<Search> searchCall = navigationService.getSearch(null, null, null, query);
                searchCall.enqueue(new ResponseCallback<Search>(requestCode));
            }
        }
    }

    @Override
    public void searchPage(String query, int requestCode, int page) {
        if (mockSource.isMockEnabled() && query.contains("automacao")) {
            Timber.d("Request Search Mock");
            mockSearch(query, requestCode, page);
        } else {
            Timber.d("Request Search Service");
            if (deliveryLocation.isUtmEnabled()) {
                // This matches search but passes the page number as an extra argument to the
                // service call.
                Call<Search> searchCall = navigationService.getSearch(deliveryLocation.getUtmSource(), deliveryLocation.getUtmMedium(), deliveryLocation.getUtmCampaign(), query, page);
                searchCall.enqueue(new ResponseCallback<Search>(requestCode));
            } else {
                Call<Search> searchCall = navigationService.getSearch(null, null, null, query, page);
                searchCall.enqueue(new ResponseCallback<Search>(requestCode));
            }
        }
    }

    @Override
    public void searchSuggestion(String deviceVersion, String build, String query) {
        if (mockSource.isMockEnabled()) {
            Timber.d("Request Search Suggestion Mock");
            mockSource.loadMockJson("mocks/search/mockSearchSuggestion.json", 817, WordSuggestion.class);
        } else {
            Timber.d("Request Search Suggestion Service");
            Call<WordSuggestion> searchCall = navigationService.getSearchSuggestion(deviceVersion, build, query);
            searchCall.enqueue(new ResponseCallback<WordSuggestion>(817));
        }
    }

    // Serves canned results; pages from the second on come back empty
    private void mockSearch(String query, int requestCode, int page) {
        // Page 0 (from search) and page 1 both count as the first page and get filtered or default
        // results.
        if (page < 2) {
            // The filter checks run in order, so a query containing both "filtro+1" and "filtro+2"
            // gets mockSearch1.json. The "+" is a literal character, since contains does not use
            // regex.
            if (query.contains("filtro+1"))
                mockSource.loadMockJson("mocks/search/mockSearch1.json", requestCode, Search.class);
            else if (query.contains("filtro+2"))
                mockSource.loadMockJson("mocks/search/mockSearch2.json", requestCode, Search.class);
            else
                mockSource.loadMockJson("mocks/search/mockSearch.json", requestCode, Search.class);
        } else {
            // For example, page 2 or any higher page loads mockSearchEmpty.json whatever the
            // query.
            mockSource.loadMockJson("mocks/search/mockSearchEmpty.json", requestCode, Search.class);
        }
    }
}
