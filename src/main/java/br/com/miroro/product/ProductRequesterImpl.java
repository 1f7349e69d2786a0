package br.com.miroro.product;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.ContentService;
import br.com.miroro.mock.MockSource;

/**
 * This class intercepts the communication request and prepares the call for call backing the
 * services responses
 *
 * @see ContentService
 * @see ProductRequester
 */
public class ProductRequesterImpl implements ProductRequester {

    private ContentService contentService;
    private MockSource mockSwitch;

    /**
     * Argument order is (service, MockSource), as in the department and hub requesters.
     */
    public ProductRequesterImpl(ContentService contentService, MockSource mockSwitch) {
        this.contentService = contentService;
        this.mockSwitch = mockSwitch;
    }

    /**
     * Proxy of {@link ContentService#requestSpecificationProduct(long)} request
     *
     * @param infoId the product internal ID
     */
    @Override
    public void requestSpecificationProduct(long infoId) {
        // Product mocks are loaded as raw strings, with no target class.
        if (mockSwitch.isMockEnabled()) {
            mockSwitch.loadMockString("mocks/product/mockRequestProductSpecification.json",
                    1905);
        } else {
            contentService.requestSpecificationProduct(infoId).enqueue(
                    new ResponseCallback<>(1905));
        }
    }

    /**
     * Proxy of {@link ContentService#requestDescriptionProduct(long)} request
     *
     * @param infoId the product internal ID
     */
    @Override
    public void requestDescriptionProduct(long infoId) {
        // infoId reaches only the real call; the mock returns one description for every product.
        if (mockSwitch.isMockEnabled()) {
            mockSwitch.loadMockString("mocks/product/mockProductDesc.json",
                    1906);
        } else {
            contentService.requestDescriptionProduct(infoId).enqueue(
                    new ResponseCallback<>(1906));
        }
    }

    /**
     * Proxy of {@link ContentService#requestSpecificationOriginalProduct(long)} request
     *
     * @param originalInfoId the original product ID
     */
    @Override
    public void requestSpecificationOriginalProduct(long originalInfoId) {
        // Shares code 1905 and the mock file with requestSpecificationProduct, so a receiver keyed
        // on the code handles both responses the same way.
        if (mockSwitch.isMockEnabled()) {
            mockSwitch.loadMockString("mocks/product/mockRequestProductSpecification.json",
                    1905);
        } else {
            contentService.requestSpecificationOriginalProduct(originalInfoId).enqueue(
                    new ResponseCallback<>(1905));
        }
    }

    /**
     * Proxy of {@link ContentService#requestWarrantyLicense()} request
     */
    @Override
    public void requestWarrantyLicense() {
        if (mockSwitch.isMockEnabled()) {
            mockSwitch.loadMockString("mocks/product/mockRequestWarranty.json",
                    1904);
        } else {
            contentService.requestWarrantyLicense().enqueue(
                    new ResponseCallback<>(1904));
        }
    }

    /**
     * Proxy of {@link ContentService#requestSellerDetails(String)} request
     *
     * @param seller the seller
     */
    @Override
    public void requestSellerDetails(String seller) {
        // Product and department codes share the 19xx range (1900 and 1902 are department), so new
        // codes must avoid both sets.
        if (mockSwitch.isMockEnabled()) {
            mockSwitch.loadMockString("mocks/product/mockRequestSellerDetails.json",
                    1901);
        } else {
            contentService.requestSellerDetails(seller).enqueue(
                    new ResponseCallback<>(1901));
        }
    }
}
