/*
 * Contract for loading a SKU, its warranties and payment forms, and posting a notify request.
 */
package br.com.miroro.sku;

import br.com.miroro.data.navigation.sku.Notify;

public interface SkuRequester {

    void getSku(String skuId);

    void getSkuWarranties(long id, String regionalId, double salePrice);

    void getSkuPaymentForms(long id, String storeId, double salePrice);

    void postNotify(long id, Notify pojo);

}
