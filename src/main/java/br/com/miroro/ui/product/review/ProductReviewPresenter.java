/*
 * Loads pages of product reviews through ProductNavigator, receives the results and errors as
 * sticky EventBus events, and drives the attached view's loading, content and error states. It
 * registers on the bus when constructed and needs a view from attachView before results arrive;
 * detachView unregisters it. The paging state (currentPage, totalPages, loading,
 * awaitingFirstPage) gates requests so that only one page is in flight. Votes are posted with a
 * session token, or parked on the login screen when signed out.
 */
package br.com.miroro.ui.product.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.miroro.WalmartApp;
import br.com.miroro.data.navigation.product.ProductReview;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductReviewPresenter {

    public static final int INITIAL_PAGE = 1;

    private int currentPage = INITIAL_PAGE;
    private String productId;
    ProductReviewView view;
    ProductNavigator productService;
    EventBus eventBus;
    SessionManager session;
    boolean loading;
    Context context;
    /**
     * Starts at 1 so page 1 can always be fetched; it is replaced by the first page's page count.
     */
    private int totalPages = 1;
    /**
     * True until the first page arrives; only that page sets totalPages.
     */
    boolean awaitingFirstPage;

    public interface ProductReviewView {

        void showReviews(ProductReview reviews);

        void showContent();

        void showPageLoading();

        void showError();

        void showLoading();

        void hideLoading4();

        void refreshList();

        void showGenericError();

        void revertVote(Integer reviewId);
    }

    public ProductReviewPresenter(Context context) {
        this.context = context;
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // Sticky subscribers also receive the most recent matching event when they register, so a
        // stored result can be delivered before attachView.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void attachView(ProductReviewView view, Bundle args) {
        this.view = view;

        productId = args.getString("product_id");
    }

    public void onReviewsReceived(ProductReview reviews) {
        // A null argument means no prefetched page, so page 1 is requested; otherwise the page is
        // handled as if it had just arrived.
        awaitingFirstPage = true;
        view.showLoading();
        if (reviews == null) {
            fetchReviews(productId, currentPage);
        } else {
            handleReviews(reviews);
        }
    }

    public void loadNextPage() {
        if (!loading) {
            // currentPage advances even when fetchReviews then declines, e.g. with totalPages 3 a
            // call at page 3 moves to 4 and fetches nothing.
            currentPage++;
            fetchReviews(productId, currentPage);
        }
    }

    void fetchReviews(String id, int page) {
        // loading is set before the request and cleared only by handleReviews or a status-813
        // error, so overlapping calls are dropped.
        if (view != null && !loading && page <= totalPages) {
            view.showPageLoading();
            loading = true;
            productService.getProductReview(id, page);
        }
    }

    void voteReview(final Review review) {
        if (session.isSignedIn()) {
            // Once the token arrives, the counts are raised and the list refreshed right after
            // posting, without waiting for the result; a later status-816 error reverts the vote
            // by id.
            session.getValidToken(new SessionManager.TokenCallback() {
                @Override
                public void onToken(String token) {
                    productService.postProductReviewIsRelevance(token, review);
                    review.setVoteCount(review.getVoteCount() + 1);
                    if (review.isRelevance) {
                        review.setVoteRelevant(review.getVoteRelevant() + 1);
                    }
                    view.refreshList();
                }
            });
        } else {
            // Hand a copy of the pending vote to the login screen and reset the local vote state
            Intent intent = new Intent(context, NewLoginActivity.class);

            Review newReview = new Review();
            newReview.setProductId(review.getProductId());
            newReview.setReviewId(review.getReviewId());
            newReview.isRelevance = review.isRelevance;
            newReview.isVoted = review.isVoted;
            newReview.setVoteCount(review.getVoteCount());
            newReview.setVoteRelevant(review.getVoteRelevant());

            // The fragment's onActivityResult reads this extra under the same key and resubmits
            // it; context must be an Activity for the launch below.
            intent.putExtra("REVIEW", newReview);

            review.isVoted = false;
            review.isRelevance = false;

            ((Activity) context).startActivityForResult(intent, 816);
        }
    }

    public boolean isUserLoggedIn() {
        return session.isSignedIn();
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {
        // Only status 813 is handled, and its body is taken as a ProductReview page.
        switch (result.getStatus()) {
            case 813:
                ProductReview reviews = (ProductReview) result.getBody();
                handleReviews(reviews);
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {

        // A failed page load shows the error screen, clears the footer and spinner and resets
        // loading so retry can fetch again; a 816 error carries the review id, when present, for
        // undoing the local vote.
        if (result.getStatus() == 813) {
            view.showError();
            view.showContent();
            view.hideLoading4();
            loading = false;
        }else if (result.getStatus() == 816) {
            view.showGenericError();

            if (result.getBody() != null) {
                Integer id = (Integer) result.getBody();
                view.revertVote(id);
            }
        }
    }

    private void handleReviews(ProductReview reviews) {
        // A null page is ignored, leaving loading and the spinners unchanged.
        if (reviews != null) {
            if (awaitingFirstPage) {
                totalPages = reviews.getCountPage();
                view.showReviews(reviews);
                awaitingFirstPage = false;
            } else {
                view.showReviews(reviews);
            }

            loading = false;
            view.showContent();
            view.hideLoading4();
        }
    }

    public void retry() {
        // Retries the same currentPage, not the next one.
        view.showLoading();
        fetchReviews(productId, currentPage);
    }

    public void detachView() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
