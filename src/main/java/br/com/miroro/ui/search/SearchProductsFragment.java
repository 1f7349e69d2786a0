/*
 * Hosts the search results list. It takes the first result page from its arguments, hands it to
 * SearchProductsPresenter, and renders what the presenter pushes back through the
 * SearchProductsView callbacks. Scrolling near the end asks the presenter for the next page, and a
 * retry footer tap asks it to reload the failed one. Sort and filter taps go to the hosting
 * activity. The list adapter stays registered on the injected EventBus for as long as it exists,
 * and card taps open product details by product id.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.search.Search;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.views.EndlessRecyclerView;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;

import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SearchProductsFragment extends TitledFragment implements
    View.OnClickListener, ProductCardView.OnCardClickListener,
    SearchProductsPresenter.SearchProductsView, FavoriteMessageView {

    /**
     * Set by injection in onCreateView, so it is null before that.
     */
    public SearchProductsPresenter presenter;
    private SearchResultsAdapter adapter;
    private FavoritePresenter wishlistManager;
    EventBus eventBus;

    private EndlessRecyclerView recyclerView;
    private View progressView;
    private SortFilterListener listener;

    public interface SortFilterListener {
        void onSortClicked();
        void onFilterClicked();
    }

    public static SearchProductsFragment newInstance(Search search, String term, String urlCategory) {
        SearchProductsFragment fragment = new SearchProductsFragment();
        Bundle args = new Bundle();
        args.putSerializable("results", search);
        args.putString("term", term);
        // The category is stored under an empty-string key, and the presenter's attachView reads
        // it back with that same key, so the two must change together.
        args.putString("", urlCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement SortFilterListener. Any other context makes the
            // attach fail with a ClassCastException.
            listener = (SortFilterListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection fills presenter and eventBus, which the next line already needs, so this call
        // must stay first.
        WalmartApp.getInstance().getAppComponent().inject(this);

        wishlistManager = new FavoritePresenter(getContext(), eventBus);

        return inflater.inflate(R.layout.fragment_search_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views and the adapter are set up before attachView because attachView at once shows the
        // first page, which uses progressView and adapter.
        bindViews(view);
        setupRecyclerView();
        setupSortClick(view);
        setupFilterClick(view);
        presenter.attachView(this, getArguments());
    }

    @Override
    public void onDestroyView() {
        // After detach, the presenter's event handlers find a null view and stop updating the
        // screen.
        presenter.detachView();

        if(wishlistManager != null){
            wishlistManager.unregister();
        }

        super.onDestroyView();
    }

    private void bindViews(View view) {
        progressView = view.findViewById(R.id.search_products_progress);
        recyclerView = (EndlessRecyclerView) view.findViewById(R.id.search_products_list);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        //disable default item change fade
        recyclerView.setItemAnimator(null);

        // The fragment can outlive its view, so an adapter from an earlier view is unregistered
        // before the new one is registered. Otherwise the old adapter would keep receiving bus
        // events.
        if (adapter != null) {
            eventBus.unregister(adapter);
        }
        adapter = new SearchResultsAdapter(wishlistManager, this, this);
        eventBus.register(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void setupSortClick(View view) {
        View.OnClickListener sortClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSortClicked();
            }
        };
        view.findViewById(R.id.search_products_sort_label).setOnClickListener(sortClick);
        view.findViewById(R.id.search_products_sort_image).setOnClickListener(sortClick);
    }

    private void setupFilterClick(View view) {
        View.OnClickListener filterClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterClicked();
            }
        };
        view.findViewById(R.id.search_products_filter_label).setOnClickListener(filterClick);
        view.findViewById(R.id.search_products_filter_image).setOnClickListener(filterClick);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showResultsCount(int count, String title) {
        adapter.showResultsHeader(count, title);
    }

    @Override
    public void showFirstPage(final List<Product> products) {
        // Arms endless scrolling from page 1. Each load-more callback only asks the presenter,
        // which picks the page number itself and ignores calls while a request is running.
        recyclerView.setEndlessListener(1, new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadNextPage();
            }
        });
        appendProducts(products);
    }

    @Override
    public void appendProducts(List<Product> products) {
        adapter.addProducts(products);
    }

    @Override
    public void stopLoadMore() {
        adapter.hideFooter();
    }

    @Override
    public void showLoadMore() {
        // Posted rather than run directly, so the footer change happens after the list's current
        // scroll or layout pass instead of during it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.showProgressFooter();
            }
        });
    }

    @Override
    public void showLoadMoreError() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Passes this fragment as the retry click listener, so a tap on the retry footer
                // lands in onClick below.
                adapter.showRetryFooter(SearchProductsFragment.this);
            }
        });
    }

    @Override
    public boolean isViewActive() {
        // The presenter checks this before delivering bus results. It turns false once the
        // fragment has lost its activity, been detached or lost its view.
        return getActivity() != null && !isDetached() && getView() != null;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return "SearchProductsResultFragmentMVP";
    }

    @Override
    public void onCardClick(Product product) {
        // Any failure to start the details screen is only logged, and only when the exception
        // carries a message.
        try {
            Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
            intent.putExtra("product_id", product.getProductId());
            getContext().startActivity(intent);
        } catch (Exception e) {
            if(e.getMessage() != null){
                Timber.e(e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        //If loadMore failed, retry click
        presenter.reloadPage();
    }

    /**
     * Always reports false.
     */
    public boolean isViewVisible() {
        return false;
    }

    @Override
    public void showMessage(int messageId) {
        // Skips the message box when there is no live activity to show it on.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(messageId));
    }

    @Override
    public void onDestroy() {
        // Covers the last adapter, which onDestroyView leaves registered.
        if(adapter != null){
            eventBus.unregister(adapter);
        }
        super.onDestroy();
    }

    @Override
    public GenericPopupDialog createDialog(String title, String content, String[] buttons) {
        return null;
    }
}
