/*
 * Declares the two sides of the product details screen: View holds the loading, error and
 * review-refresh callbacks that the presenter drives, and Presenter lists the product loading,
 * tracking, wishlist, review-voting, login-check, availability-notify and shipment operations that
 * ProductDetailsPresenter implements.
 */
package br.com.miroro.ui.product.details;

import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.product.Review;

import java.util.List;

import okhttp3.ResponseBody;

public interface ProductDetailsContract {
    interface View {
        void showLoading();
        void showError();
        void refreshReviews();
	}

    interface Presenter {
		void loadProduct(String productId);
		void trackProductId(Long productId);
		void trackShare(String productId);
		void trackSearch(String term);
		void addToWishlist(String productId);
		void trackProductView(Product product);
		String readBody(ResponseBody responseBody);
		void voteReview(Review review);
	    boolean isLoggedIn();
	    void notifyWhenAvailable(long skuId, String email, String phone);
	    Product applyShipments(Product productInfo, List<ShippimentResult> shippimentResults);
	}
}
