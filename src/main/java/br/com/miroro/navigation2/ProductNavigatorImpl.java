/*
 * Issues product-page requests, answering each from a local mock JSON file or from the remote
 * navigation service. Every method checks MockSource first. The product and review methods also
 * limit mocks to a fixed list of ids, so other ids reach the service even in mock mode. Responses
 * arrive through ResponseCallback tagged with one code per request kind: 802 product, 803
 * description, 804 specification, 813 review page, 814 first review page, 815 posted review and
 * 816 relevance.
 */
package br.com.miroro.navigation2;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.data.navigation.product.ProductResult;
import br.com.miroro.data.navigation.product.ProductReview;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.data.product.Relevance;
import br.com.miroro.data.product.UserReview;
import br.com.miroro.mock.MockSource;

import com.google.gson.internal.LinkedTreeMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import timber.log.Timber;

public class ProductNavigatorImpl implements ProductNavigator {

    private NavigationService navigationService;

    private MockSource mockSource;

    public ProductNavigatorImpl(NavigationService navigationService, MockSource mockSource) {
        this.navigationService = navigationService;
        this.mockSource = mockSource;
    }

    @Override
    public void getProduct(String productID) {

        Timber.d("Request Navigation Service geProduct" + "- id: " + productID);
        // Only these product ids are served from local mock files
        if (mockSource.isMockEnabled() && (productID.equals("120398") || productID.equals("2019340") || productID.equals("2032203") || productID.equals("2036037") || productID.equals("2103512") || productID.equals("2137851") || productID.equals("2370838") || productID.equals("2704652") || productID.equals("2867119") || productID.equals("2880215") || productID.equals("2028345") || productID.equals("3068520") || productID.equals("2029676"))) {
            // The file name is built by replacing "Id" with the product id. For example, id
            // 2704652 gives mocks/product/mockProductDetail2704652.json. replaceAll treats "Id" as
            // a regex, and the template contains that text only once.
            mockSource.loadMockJson("mocks/product/mockProductDetailId.json".replaceAll("Id", productID), 802, ProductResult.class);
            Timber.d("Request Navigation Service - " + "ProductSearch" + " - Mock");
        } else {
            Timber.d("Request Navigation Service - " + "ProductSearch");
            Call<ProductResult> productResultCall = navigationService.getProduct(productID);
            productResultCall.enqueue(new ResponseCallback<ProductResult>(802));
        }
    }

    @Override
    public void getProductDescription(String sku) {
        if (mockSource.isMockEnabled()) {
            Timber.d("Request Navigation Service - " + "ProductDescription" + " Mock");
            // Description and specification mocks use loadMockString with no target class,
            // matching the raw ResponseBody the live call returns.
            mockSource.loadMockString("mocks/product/mockProductDesc.json", 803);
        } else {
            Timber.d("Request Navigation Service - " + "ProductDescription");
            Call<ResponseBody> productDescription = navigationService.getProductDescription(sku);
            productDescription.enqueue(new ResponseCallback<ResponseBody>(803));
        }
    }

    @Override
    public void getProductSpecification(String sku) {
        if (mockSource.isMockEnabled()) {
            Timber.d("Request Navigation Service - " + "ProductSpecification" + " Mock");
            mockSource.loadMockString("mocks/product/mockProductSpec.json", 804);
        } else {
            Timber.d("Request Navigation Service - " + "ProductSpecification");
            Call<ResponseBody> productSpecification = navigationService.getProductSpecification(sku);
            productSpecification.enqueue(new ResponseCallback<ResponseBody>(804));
        }

    }

    @Override
    public void getProductReview(String sku, int page) {
        if (mockSource.isMockEnabled() && (sku.equals("2704652") || sku.equals("2103512") || sku.equals("2029676"))) {
            // The path is built in two passes. For example, sku 2103512 with page 3 gives
            // mocks/review/mockProductReview2103512_3.json. The second replaceAll matches the
            // literal "page" in the template, and the allowed skus are all digits, so they add no
            // extra match.
            String mockProductId = "mocks/review/mockProductReviewId_page.json".replaceAll("Id", sku);
            mockProductId = mockProductId.replaceAll("page", String.valueOf(page));
            mockSource.loadMockJson(mockProductId, 813, ProductReview.class);
            Timber.d("Request Navigation Service - " + "ProducReview" + " - Mock");
        } else {
            Timber.d("Request Navigation Service - " + "ProducReview");
            Call<ProductReview> productReview = navigationService.getProductReview(sku, page);
            productReview.enqueue(new ResponseCallback<ProductReview>(813));
        }
    }

    @Override
    public void getFirstProductReview(String sku) {
        if (mockSource.isMockEnabled() && (sku.equals("2704652") || sku.equals("2103512") || sku.equals("2029676"))) {
            String mockProductId = "mocks/review/mockProductReviewId_page.json".replaceAll("Id", sku);
            mockProductId = mockProductId.replaceAll("page", String.valueOf(1));
            // This is the same review fetch, fixed at page 1 but tagged 814 instead of 813, so its
            // result carries a different code from paged loads.
            mockSource.loadMockJson(mockProductId, 814, ProductReview.class);
            Timber.d("Request Navigation Service - " + "ProducReview" + " Mock");
        } else {
            Timber.d("Request Navigation Service - " + "ProducReview");
            Call<ProductReview> productReview = navigationService.getProductReview(sku, 1);
            // The live call also requests page 1 explicitly, mirroring the mock path.
            productReview.enqueue(new ResponseCallback<ProductReview>(814));
        }
    }

    @Override
    public void postProductReview(String sharedSecret, String siteId, UserReview userReview) {
        if (mockSource.isMockEnabled()) {
            // The mock response is parsed into a generic LinkedTreeMap, matching the untyped
            // Object the live call returns.
            mockSource.loadMockJson("mocks/review/mockUserReview.json", 815, LinkedTreeMap.class);
            Timber.d("Request Navigation Service - " + "PostProductReview" + " Mock");
        } else {
            Timber.d("Request Navigation Service - " + "PostProductReview");
            Call<Object> productReview = navigationService.postProductReview(sharedSecret, siteId, userReview);
            productReview.enqueue(new ResponseCallback<Object>(815));
        }
    }

    @Override
    public void postProductReviewIsRelevance(String sharedSecret, Review review) {
        if (mockSource.isMockEnabled()) {
            // In mock mode nothing is loaded, so no result is delivered under code 816.
            Timber.d("Request Navigation Service - " + "PostProductReviewIsRelevance" + " Mock");
        } else {
            Timber.d("Request Navigation Service - " + "PostProductReviewIsRelevance");
            // Product and review ids are sent as strings, and the relevance flag is wrapped in a
            // Relevance body object.
            Call<Void> productReviewIsRelevance = navigationService.postProductReviewIsRelevance(sharedSecret, review.getProductId().toString(), review.getReviewId().toString(), new Relevance(review.isRelevance));
            // The review id is passed to the callback along with code 816, so the callback holds
            // which review the request was for.
            productReviewIsRelevance.enqueue(new ResponseCallback<Void>(816, review.getReviewId()));
        }
    }
}
