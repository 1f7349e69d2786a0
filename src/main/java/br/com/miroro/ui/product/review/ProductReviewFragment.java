/*
 * Shows a product's reviews in an endless list, with a rating header, loading and error states and
 * a bar for writing a review. The arguments packed by newInstance carry the product id, the rating
 * summary, an optional prefetched first page and a login flag. onViewCreated builds the list and
 * adapter, then creates a ProductReviewPresenter that either uses the prefetched page or fetches
 * one. The presenter calls back through the ProductReviewView methods to switch visibility and
 * feed the adapter. Vote taps go to the presenter, and login results come back through
 * onActivityResult to resume writing or voting.
 */
package br.com.miroro.ui.product.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.ProductReview;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.views.EndlessRecyclerView;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.AppStorage;

public class ProductReviewFragment extends TitledFragment implements ProductReviewHolder.ReviewVoteListener, ProductReviewPresenter.ProductReviewView {
    /**
     * Injected in onCreateView; setupRecyclerView and showReviews read its feature switches, so it
     * must be set before the view is created.
     */
    public AppStorage dataManager;
    private EndlessRecyclerView recyclerView;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private View rootView;
    private ProductReviewPresenter presenter;
    private ProductReviewAdapter adapter;
    private String productId;

    /**
     * Shared by the error screen's try-again button; the presenter reloads the current page.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.retry();
        }
    };

    /**
     * The keys written here are read back by setupRecyclerView and loadReviews, and the presenter
     * reads product_id from the same bundle; reviewGSON may be null, which makes the presenter
     * fetch the first page itself.
     */
    public static ProductReviewFragment newInstance(String productId, String topPointTotal, float topPointValue, ProductReview reviewGSON, boolean isLogged) {
        ProductReviewFragment fragment = new ProductReviewFragment();
        Bundle args = new Bundle();
        args.putString("product_id", productId);
        args.putFloat("RatingTopValue", topPointValue);
        args.putString("RatingTopTotal", topPointTotal);
        args.putSerializable("Reviews", reviewGSON);
        args.putBoolean("isLogged", isLogged);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection is skipped when no application instance exists, leaving dataManager unset.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        return inflater.inflate(R.layout.fragment_product_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        setupRecyclerView(view);
        // The adapter must exist before the presenter starts, since a prefetched page is passed
        // straight into showReviews.
        loadReviews();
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
        return null;
    }

    /**
     * Shows or hides the write bar and its shadow together; the click listener is set on every
     * call, so repeated calls just replace it.
     */
    private void setOpenReviewVisible(final boolean isVisible) {
        View view = rootView.findViewById(R.id.shadow);
        RelativeLayout openReviewFragment = (RelativeLayout) rootView.findViewById(R.id.lytOpenReview);

        openReviewFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWriteReview();
            }
        });

        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        openReviewFragment.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void openWriteReview() {
        // Writing needs a session; otherwise the login screen opens with request code 275, which
        // onActivityResult uses to come back here.
        if (!presenter.isUserLoggedIn()) {
            openLogin();
            return;
        }

        ProductSendReviewFragment productNewReviewFragment = ProductSendReviewFragment.newInstance(productId);

        // Adds the replacement to the back stack so Back returns to the list.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.reviewActivityContainer, productNewReviewFragment, "ProductNewReviewFragment")
                .addToBackStack((String) null)
                .commit();
    }

    private void openLogin() {
        Intent intent = new Intent(getContext(), NewLoginActivity.class);
        getActivity().startActivityForResult(intent, 275);
    }

    private void loadReviews() {
        // A new presenter is built for each view; attachView must come before onReviewsReceived,
        // because that method calls straight back into the view and needs the product id.
        presenter = new ProductReviewPresenter(getContext());
        presenter.attachView(this, getArguments());
        ProductReview productReview = (ProductReview) getArguments().getSerializable("Reviews");

        presenter.onReviewsReceived(productReview);
    }

    @Override
    public void onDestroyView() {
        // The presenter registered itself on the bus in loadReviews; it is dropped with the view.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    private void setupRecyclerView(View view) {
        recyclerView = (EndlessRecyclerView) view.findViewById(R.id.recyclerReview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        String ratingTotal = getArguments().getString("RatingTopTotal");
        float ratingValue = getArguments().getFloat("RatingTopValue");
        productId = getArguments().getString("product_id");

        // The header is always on; vote buttons follow the stored feature switch.
        adapter = new ProductReviewAdapter(true, this, dataManager.isUserLikeReviewEnabled());
        adapter.setRatingSummary(ratingTotal, ratingValue);
        recyclerView.setAdapter(adapter);
        // Asks the parent not to intercept touches, so the list handles its own scroll gestures.
        view.getParent().requestDisallowInterceptTouchEvent(true);

        // Paging starts at the presenter's first page; each scroll-triggered request goes through
        // the presenter, which skips it while a page is loading or once past the last page.
        recyclerView.setEndlessListener(ProductReviewPresenter.INITIAL_PAGE, new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadNextPage();
            }
        });
    }

    @Override
    public void showReviews(ProductReview reviews) {
        // The write bar's visibility is recomputed on every page.
        setOpenReviewVisible(dataManager.isUserWriteReviewEnabled());

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        // errorLayout is only looked up in showError or showLoading, so it can still be null here.
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }

        adapter.addReviews(reviews.getReviews());
    }

    @Override
    public void showContent() {
        // Adapter changes are posted so they run after the current scroll or layout pass;
        // loadNextPage is reached from a scroll callback, where RecyclerView rejects structural
        // changes.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.hideFooter();
            }
        });
    }

    @Override
    public void showPageLoading() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.showFooterLoading();
            }
        });
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        // The error view replaces the whole list, and its button retries through the shared
        // listener.
        errorLayout = (LinearLayout) rootView.findViewById(R.id.lylProductReviewError);
        errorLayout.setVisibility(View.VISIBLE);
        View tryAgainButton = rootView.findViewById(R.id.btnTryAgainReview);
        tryAgainButton.setOnClickListener(retryClickListener);
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.lylProductReviewError);
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.lylProductReviewLoading);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading4() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showGenericError() {
        if (getActivity() != null) {
            new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, getString(R.string.product_review_generic_error));
        }
    }

    @Override
    public void revertVote(Integer reviewId) {
        adapter.removeVote(reviewId);
    }

    @Override
    public GenericPopupDialog createDialog(String message, String title, String[] buttonText) {
        return null;
    }

    @Override
    public void voteReview(Review review) {
        presenter.voteReview(review);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 816 brings back the vote saved before login: it is resubmitted and copied onto the
        // matching row. Code 275 is the login started by openWriteReview; any returned data
        // reopens the write flow, which checks the session again.
        if (resultCode == Activity.RESULT_OK && requestCode == 816 && data != null) {
            Review review = (Review) data.getSerializableExtra("REVIEW");
            presenter.voteReview(review);
            adapter.updateReview(review);
        } else if (requestCode == 275 && data != null) {
            openWriteReview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return so vote counts changed while away are shown.
        refreshList();
    }
}
