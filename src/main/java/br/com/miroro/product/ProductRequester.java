package br.com.miroro.product;

/**
 * Proxy to request Product features
 *
 * @see ContentService
 * @see ProductRequesterImpl
 */
public interface ProductRequester {
    void requestWarrantyLicense();

    /**
     * Product IDs are passed as long and forwarded unchanged.
     */
    void requestSpecificationProduct(long productId);

    void requestSellerDetails(String login);

    void requestDescriptionProduct(long productId);

    void requestSpecificationOriginalProduct(long productId);
}
