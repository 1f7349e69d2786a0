/*
 * Validates and sends the review form of ProductSendReviewFragment, then turns the results into
 * messages on that form. The constructor injects dependencies and registers on the event bus.
 * attachView must supply the fragment before submitReview is called, and unregister ends event
 * delivery. Results arrive as sticky events, PendingResult on success and ApiResult on error, and
 * each is handled only when its status is 815.
 */
package br.com.miroro.ui.product.review;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.product.UserReview;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public class ReviewSubmitter {

    @Inject
    EventBus eventBus;
    @Inject
    ProductNavigator service;
    @Inject
    SessionManager config;

    private ProductSendReviewFragment fragment;

    public ReviewSubmitter(Context context) {
        // With no application instance, injection is skipped and every field stays null, so the
        // bus check below also skips registration.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        if (eventBus != null && !eventBus.isRegistered(this)) {
            // A sticky subscriber receives the most recent matching event as soon as it registers,
            // so a result posted earlier can be delivered immediately.
            eventBus.register(this);
        }
    }

    boolean validateForm() {

        String error;
        // Only the rating is checked: zero stars is the one failure and is shown as a warning. The
        // title and comment may be empty.
        if (fragment.getRating() == 0) {
            error = fragment.getString(R.string.product_review_error_rating);
        } else {
            error = null;
        }
        boolean isValid = error == null;
        if (!isValid) {
            fragment.showWarning(error);
        }

        return isValid;
    }

    public void attachView(ProductSendReviewFragment fragment) {
        this.fragment = fragment;
    }

    public void submitReview() {
        if (validateForm()) {
            fragment.getTitle();
            UserReview review = new UserReview();
            review.title = fragment.getTitleText();
            review.text = fragment.getComment();
            // The float rating is truncated to an int and sent as text, so 4.5 becomes "4".
            review.rating = String.valueOf((int) (fragment.getRating()));
            review.showEmail = false;


            // The default loading message is shown before the request is posted, and each handled
            // result hides it again.
            fragment.showDefaultMessage();
            service.postProductReview(
                    config.getToken(),
                    fragment.getProductId(),
                    review);
        }
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {

        // A body is cast to a Gson LinkedTreeMap; a body of another type throws
        // ClassCastException. If its "Code" entry equals ERROR_DUPLICATE_SUBMISSION, an error is
        // shown. Any other body, or no body, counts as success: a five-second message, then the
        // form closes.
        if (result.getStatus() == 815) {
            if (result.getBody() != null) {
                com.google.gson.internal.LinkedTreeMap jsonElement = (com.google.gson.internal.LinkedTreeMap) result.getBody();
                if (jsonElement != null
                        && "ERROR_DUPLICATE_SUBMISSION".equals(jsonElement.get("Code"))){
                    fragment.hideLoading();
                    fragment.showError(fragment.getString(R.string.product_review_error_review_already_done));
                }else{
                    fragment.hideLoading();
                    fragment.showSuccess(fragment.getString(R.string.product_review_success), 5000);
                    fragment.closeReviewFragment();
                }
            } else {
                fragment.hideLoading();
                fragment.showSuccess(fragment.getString(R.string.product_review_success), 5000);
                fragment.closeReviewFragment();
            }
        }
    }


    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        // Any ApiResult with this status shows the generic error, and the form stays open for
        // another try.
        if (result.getStatus() == 815) {
                fragment.hideLoading();
                fragment.showError(fragment.getString(R.string.product_review_error_default));
        }
    }

    public void unregister() {
        // Does nothing when no bus was injected or this object is not registered, so repeated
        // calls are harmless.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
