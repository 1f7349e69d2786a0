/*
 * Search screen as the view side of SearchPresenter. onCreate injects and starts the presenter,
 * and the presenter answers through the SearchScreenView methods that toggle progress and the
 * empty text or put results in the main content. Sort, filter and dialog-host callbacks from the
 * results fragment and the filter panel go back to the presenter. The filter dialog opens in two
 * steps: showFilterDialog only sets filterRequested, and the next applyFilters that finds the
 * screen resumed creates the dialog, while later calls update it in place.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.search.Filters;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.search.filter.FilterDialog;
import br.com.miroro.ui.views.MessageBox;

import butterknife.ButterKnife;

/**
 * Search results screen. SearchPresenter reads the extras "title", "term", "action" and
 * "department" and drives this view; the results list is a SearchProductsFragment in main_content.
 */
public class SearchActivity extends WalmartActivity implements SearchScreenView,
        SearchProductsFragment.SortFilterListener, FilterDialog.FilterDialogHost {

    /**
     * Filled by the app component's inject in onCreate, which must come before presenter.start.
     */
    SearchPresenter presenter;

    private View progressView;
    private TextView emptyView;
    private FilterDialog filterDialog;
    private AlertDialog sortDialog;
    /**
     * Cleared only when the dialog is actually created. If the screen is not resumed it stays set,
     * so a later applyFilters can still open the dialog.
     */
    private boolean filterRequested;

    public static Intent createIntent(Context context, String term, String department, String action) {
        return createIntent(context, null, term, department, action);
    }

    public static Intent createIntent(Context context, String title, String term, String department, String action) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("term", term);
        intent.putExtra("department", department);
        intent.putExtra("action", action);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection fills presenter, so it has to come before any use of it.
        WalmartApp.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setupToolbar();

        progressView = findViewById(R.id.search_progress);
        emptyView = (TextView) findViewById(R.id.search_empty_text);

        presenter.start(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. The presenter is then
        // restarted on the same screen.
        setIntent(intent);
        presenter.start(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Detaching first keeps late presenter answers from reaching a screen being torn down.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The presenter of this screen; WalmartActivity.searchForDepartment restarts it with new
     * extras.
     */
    public SearchPresenter showSubjectList() {
        return presenter;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.search_result_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Drops the shown results while a new list is requested.
     */
    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.GONE);
        if (getCurrentFragment() != null) {
            // commitAllowingStateLoss lets this run after state was saved, at the cost of the
            // change possibly being lost on restore.
            getSupportFragmentManager().beginTransaction().remove(getCurrentFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Called once a sort option is chosen: the chooser closes.
     */
    @Override
    public void showSortDialog() {
        if (sortDialog != null && sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
    }

    /**
     * The dialog opens with the filters the presenter passes next through applyFilters.
     */
    @Override
    public void showFilterDialog() {
        filterRequested = true;
    }

    @Override
    public void clearFilters() {
        // Clearing and the progress spinner only make sense while the dialog is attached, so
        // otherwise nothing happens.
        if (isFilterDialogShown()) {
            filterDialog.clearOptions();
            filterDialog.showProgress();
        }
    }

    @Override
    public void closeFilters() {
        if (isFilterDialogShown()) {
            filterDialog.hideProgress();
        }
    }

    /**
     * The presenter only delivers results while this is true, that is while the screen lives.
     */
    @Override
    public boolean isFiltersOpen() {
        return !isFinishing() && isNotDestroyed();
    }

    @Override
    public void applyFilters(Filters filters, boolean isFilterEquals) {
        // Null filters are ignored and filterRequested stays as it was.
        if (filters == null) {
            return;
        }
        if (isFilterDialogShown()) {
            filterDialog.updateFilters(filters, isFilterEquals);
        } else if (filterRequested && resumed) {
            filterRequested = false;
            filterDialog = new FilterDialog();
            filterDialog.open(this, "FilterDialog", filters);
        }
    }

    private boolean isFilterDialogShown() {
        // After the dialog is dismissed it is no longer added, so the next filter click asks the
        // presenter again.
        return filterDialog != null && filterDialog.isAdded();
    }

    @Override
    public void showSearchResults(Search result, String title, String sufix) {
        emptyView.setVisibility(View.GONE);
        // Each result set replaces the fragment in the main content with a new
        // SearchProductsFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(getMainContentId(), SearchProductsFragment.newInstance(result, title, sufix))
                .commitAllowingStateLoss();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void showMessage(int messageRes) {
        if (!isFinishing()) {
            new MessageBox(this).show(MessageBox.MessageType.ERROR, getString(messageRes));
        }
    }

    /**
     * Text messages of the presenter are screen titles.
     */
    @Override
    public void showMessage(String message) {
        super.setTitle(message);
    }

    @Override
    public void showAlert(String title, String message) {
        hideLoading();
        // showEmptyState hides the text, so it is set and made visible only after that call.
        showEmptyState();
        emptyView.setText(title);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchTerm(String searchText) {
        hideLoading();
        showEmptyState();
        emptyView.setText(searchText);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSortClicked() {
        // Rows 0..4 are the sort codes 1..5 of SearchOrder.getSortParam.
        sortDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.search_sort_title)
                .setItems(R.array.search_sort_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chooser is 0-based and the codes start at 1, so row 2 sends 3.
                        presenter.selectDepartmentAt(which + 1);
                    }
                })
                .create();
        sortDialog.show();
    }

    @Override
    public void onFilterClicked() {
        // Clicks while the dialog is attached are ignored, so no second dialog is requested.
        if (!isFilterDialogShown()) {
            presenter.showFilters();
        }
    }

    @Override
    public void onClearRequested() {
        // Clearing the filters reloads the search from the presenter.
        presenter.reload();
    }

    /**
     * The panel closes itself on back; nothing else is pending.
     */
    @Override
    public void onDismissRequested() {
    }

    @Override
    public void onFiltersChanged(Filters currentFilters) {
        presenter.applyFilters(currentFilters);
    }

    @Override
    public void onFilterUrlSelected(String filterUrl) {
        presenter.filterByDepartment(filterUrl);
    }
}
