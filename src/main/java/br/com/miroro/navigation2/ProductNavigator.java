/*
 * Declares product-page requests: product details, description, specification, paged and
 * first-page reviews, and posting a review or a review's relevance.
 */
package br.com.miroro.navigation2;

import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.data.product.UserReview;

public interface ProductNavigator {


    void getProduct(String productID);

    void getProductReview(String sku, int page);

    void postProductReviewIsRelevance(String sku, Review review);

    void postProductReview(final String sharedSecret, final String siteId, final UserReview userReview);

    void getProductDescription(String sku);

    void getProductSpecification(String sku);

    void getFirstProductReview(String sku);

}
