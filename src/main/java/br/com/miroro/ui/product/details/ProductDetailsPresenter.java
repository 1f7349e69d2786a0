/*
 * Carries the product details screen's actions from the view to ProductNavigator, SkuRequester,
 * RetargetingTracker and the session. Most methods null-check their argument and then make one
 * call on a collaborator, so a null input is silently dropped, except in loadProduct, where it
 * becomes showError. voteReview branches on router.isSignedIn: a signed-in user's vote is posted
 * with a fresh token and counted locally, while anyone else is sent to NewLoginActivity carrying a
 * copy of the pending vote.
 */
package br.com.miroro.ui.product.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.miroro.WalmartApp;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.data.navigation.sku.Notify;
import br.com.miroro.data.retargeting.RetargetingProduct;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.util.SessionManager;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class ProductDetailsPresenter extends BasePresenter implements ProductDetailsContract.Presenter {
	private ProductDetailsContract.View view;
	private ProductNavigator analytics;

	private SkuRequester wishlist;
	private RetargetingTracker retargeting;
	private SessionManager session;
	/**
	 * trackProductView reads these values each time it runs; being public static and not final, a
	 * change made anywhere affects every later call.
	 */
	public static String visitorIdPrefix = "app&WMVisitorIDWalMartSite=guid=";
	public static String pageType = "Product"; // Enviar "Product" quando for Pdp
	public static String channel = "APP";
	public static int availableValue = 1;  // Enviar 0 quando o produto estiver indisponível e 1 quando disponível
	public static int unavailableValue = 0;  // Enviar 0 quando o produto estiver indisponível e 1 quando disponível

	public ProductDetailsPresenter(Context context,
	                               LoadingView loadingView,
	                               ProductDetailsContract.View view,
	                               ProductNavigator analytics,
	                               SkuRequester wishlist,
	                               RetargetingTracker retargeting,
	                               SessionManager session) {
		super(context, loadingView);
		this.analytics = analytics;
		this.wishlist = wishlist;
		this.retargeting = retargeting;
		this.session = session;
		this.view = view;
	}

	/**
	 * The loading state is shown before the navigator is asked for the product; a null id never
	 * reaches the navigator and shows the error state instead.
	 */
	public void loadProduct(String productId) {
		if(productId != null) {
			view.showLoading();
			analytics.getProduct(productId);
		} else {
			view.showError();
		}
	}

	public void addToWishlist(String skuId) {
		if (skuId != null) {
			wishlist.getSku(skuId);
		}
	}

	public void trackProductId(Long prodId) {
		if (prodId != null) {
			analytics.getFirstProductReview(prodId.toString());
		}
	}

	public void trackShare(String prodId) {
		if (prodId != null) {
			analytics.getProductSpecification(prodId);
		}
	}

	public void trackSearch(String term) {
		if (term != null) {
			analytics.getProductDescription(term);
		}
	}

	/**
	 * Both contact fields must be non-null and non-empty; otherwise nothing is sent and no
	 * callback reports it.
	 */
	public void notifyWhenAvailable(long skuId, String email, String telephone) {
		if (email != null && !email.isEmpty() && telephone != null && !telephone.isEmpty()) {
			Notify notify = new Notify(email, telephone);
			wishlist.postNotify(skuId, notify);
		}
	}

	/**
	 * Expects at least one offer, because price and availability come only from the first one; an
	 * empty offer list throws IndexOutOfBoundsException. guid is set only when the session has
	 * one, while pid is set unconditionally.
	 */
	public void trackProductView(Product info) {
		RetargetingProduct retargetingProduct = new RetargetingProduct();
		retargetingProduct.setName(visitorIdPrefix + WalmartApp.getInstance().getAppDeviceId());
		retargetingProduct.setPageType(pageType);
		retargetingProduct.setProductId(info.getSkuId());
		retargetingProduct.setProductPrice(info.getOffers().get(0).getPrice().getSellPrice());
		if (info.getOffers().get(0).isAvailable())
			retargetingProduct.setProductAvailable(availableValue);
		else
			retargetingProduct.setProductAvailable(unavailableValue);
		retargetingProduct.setDepartamentId(info.getDepartmentId());
		retargetingProduct.setCategoryId(info.getCategoryId());
		retargetingProduct.setSubCategoryId(info.getSubCategoryId());
		retargetingProduct.setChannel(channel);
		if(session.getGuid() != null)
			retargetingProduct.setGuid(session.getGuid());
		retargetingProduct.setPid(session.getPid());
		retargeting.trackRetargetingProduct(retargetingProduct);
	}

	/**
	 * Returns the whole body as a string, or an empty string if reading fails. The exception is
	 * handed to Timber.e and is not rethrown.
	 */
	public String readBody(ResponseBody responseBody) {
		String data = "";
		try {
			data = responseBody.string();
		} catch (IOException e) {
			timber.log.Timber.e(e, e.getMessage());
		}
		return data;
	}

	/**
	 * Relies on the caller having already set isVoted and isRelevance, as the like and unlike
	 * clicks in ProductDetailsReviewHolder do.
	 */
	@Override public void voteReview(final Review review) {
		if (router.isSignedIn()) {
			router.getValidToken(new SessionManager.TokenCallback() {
				@Override public void onToken(final String accessToken) {
					analytics.postProductReviewIsRelevance(accessToken, review);
					// Counts are raised locally right after the post call: voteCount for every
					// vote, voteRelevant only for a like. Example: 10 votes with 7 relevant become
					// 11 and 8 after a like, or 11 and 7 after an unlike.
					review.setVoteCount(review.getVoteCount() + 1);
					if (review.isRelevance) {
						review.setVoteRelevant(review.getVoteRelevant() + 1);
					}
					view.refreshReviews();
				}
			});
		} else {
			// context must be an Activity, because the login screen is started for a result on it
			// with request code 816, which its onActivityResult will receive.
			Intent intent = new Intent(context, NewLoginActivity.class);
			// The copy carries the pending vote and current counts under the REVIEW extra, while
			// the original is reset to unvoted so the list no longer shows the vote as cast.
			Review reviewCopy = new Review();
			reviewCopy.setProductId(review.getProductId());
			reviewCopy.setReviewId(review.getReviewId());
			reviewCopy.isRelevance = review.isRelevance;
			reviewCopy.isVoted = review.isVoted;
			reviewCopy.setVoteCount(review.getVoteCount());
			reviewCopy.setVoteRelevant(review.getVoteRelevant());
			intent.putExtra("REVIEW", reviewCopy);
			review.isVoted = false;
			review.isRelevance = false;
			((Activity)context).startActivityForResult(intent, 816);
		}
	}

	@Override public boolean isLoggedIn() {
		return router.isSignedIn();
	}

	/**
	 * Mutates and returns the same Product. Each offer takes the shipment items of the first
	 * result whose sellerId equals its seller's id, and the break skips later matches; offers with
	 * no match keep what they had. Example: offers from sellers A and B with results for B, A and
	 * A give B the first result's items and A the second's.
	 */
	@Override public Product applyShipments(Product productInfo, List<ShippimentResult> shippimentResults) {
		for (int offerCont = 0; offerCont < productInfo.getOffers().size(); offerCont++) {
			for(int shipResCont = 0; shipResCont < shippimentResults.size(); shipResCont++) {
				if(productInfo.getOffers().get(offerCont).getSeller().getId().equals(shippimentResults.get(shipResCont).sellerId)) {
					productInfo.getOffers().get(offerCont).setShipmentItems(shippimentResults.get(shipResCont).items);
					break;
				}
			}
		}
		return productInfo;
	}
}
