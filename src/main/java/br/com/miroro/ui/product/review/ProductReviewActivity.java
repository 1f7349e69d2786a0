/*
 * Hosts the product review list. onCreate injects dependencies, sets the layout and toolbar, then
 * reads the product id, rating summary and review data from the intent extras and puts a
 * ProductReviewFragment into the container. The back key and the toolbar home button both go
 * through showSubjectList, which leaves search, pops the new-review screen or finishes. Activity
 * results are passed on to the review fragment, and the presenter is detached on destroy when one
 * is present.
 */
package br.com.miroro.ui.product.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.ProductReview;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.util.SessionManager;

import butterknife.ButterKnife;

import javax.inject.Inject;

public class ProductReviewActivity extends WalmartActivity{

    private ProductReviewFragment reviewFragment;

    @Inject
    ProductReviewPresenter controller;

    @Override
    protected String getScreenName() {
        return getString(R.string.product_review_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and fills the WalmartActivity fields; controller has
        // no provider and stays null (ProductReviewFragment detaches the presenter it creates).
        WalmartApp.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_review);
        ButterKnife.bind(this);
        setupToolbar();
        setTitle(getString(R.string.product_review_title));
        // With no extras at all, nothing can be shown, so the activity finishes. When extras
        // exist, a missing key comes back as null, or as 0 for the float rating.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String toRating = bundle.getString("RatingTopTotal");
            float valeuTopRating = bundle.getFloat("RatingTopValue");
            showReviewFragment(bundle.getString("product_id"),toRating,valeuTopRating,(ProductReview)bundle.getSerializable("Reviews"));
        }else{
            finish();
        }

    }

    public void showReviewFragment(String productID,String ratingTopTotal,float avgRatingTop,ProductReview productReview) {
        // The fragment is kept in reviewFragment so onActivityResult can pass results to it. The
        // signed-in flag is read once, at creation, from the inherited userSession.
        reviewFragment = ProductReviewFragment.newInstance(productID,ratingTopTotal,avgRatingTop,productReview, userSession.isSignedIn());
        // replace removes whatever fragment is already in the container, and the transaction is
        // not added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.reviewActivityContainer, reviewFragment,  "ProductReviewFragment")
                    .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow runs the same logic as the back key, and the event still reaches the
        // superclass afterwards.
        if (id == android.R.id.home) {
            showSubjectList();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; showSubjectList alone decides whether to leave
        // search, pop or finish.
        showSubjectList();
    }

    /**
     * Handles back navigation: leaves search mode when a search is active,
     * otherwise pops the new review fragment if it is showing, or finishes the activity.
     */
    void showSubjectList() {
        if (searchActive) {
            resetSearch();
        }else{
            FragmentManager fmManager = getSupportFragmentManager();
            // Only a new-review fragment that is present and visible counts. One that exists but
            // is hidden falls through to finish.
            if (fmManager.findFragmentByTag("ProductNewReviewFragment") != null &&
                    fmManager.findFragmentByTag("ProductNewReviewFragment").isVisible()) {
                fmManager.popBackStack(null, 1);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Still null if showReviewFragment never ran, which is the case when onCreate found no
        // extras.
        if(reviewFragment!= null) {
            reviewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller field can be null, so it is checked before detaching.
        if(controller != null){
            controller.detachView();
        }
    }
}
