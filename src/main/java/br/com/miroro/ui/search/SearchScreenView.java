/*
 * Contract for a search screen that is driven from outside. It covers loading and empty states,
 * sort and filter dialogs, the filter panel and its state, shown results with title and suffix,
 * the title and search term, and messages by resource id or text.
 */
package br.com.miroro.ui.search;

import br.com.miroro.data.navigation.search.Filters;
import br.com.miroro.data.navigation.search.Search;

public interface SearchScreenView {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showSortDialog();

    void showFilterDialog();

    void clearFilters();

    void closeFilters();

    boolean isFiltersOpen();

    void applyFilters(Filters filters, boolean isFilterEquals);

    void showSearchResults(Search result, String title, String sufix);

    void setTitle(String title);

    void showMessage(int messageRes);

    void showMessage(String message);

    void showAlert(String title, String message);

    void showSearchTerm(String searchText);
}
