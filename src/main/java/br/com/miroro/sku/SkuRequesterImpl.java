/*
 * Loads SKU data, warranties and payment forms from NavigationService or, in mock mode, from
 * bundled JSON files, tagging results with codes 805, 806 and 807. postNotify has no mock branch
 * and passes true to ResponseCallback instead of a code. Live payment-form requests also send the
 * session's bank-slip flag.
 */
package br.com.miroro.sku;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.data.navigation.sku.Notify;
import br.com.miroro.data.navigation.sku.PaymentForm;
import br.com.miroro.data.navigation.sku.Sku;
import br.com.miroro.data.navigation.sku.SkuItem;
import br.com.miroro.mock.MockSource;
import br.com.miroro.util.AppStorage;

import timber.log.Timber;

public class SkuRequesterImpl implements SkuRequester {

    private NavigationService navigationService;
    private MockSource mockMode;
    private AppStorage session;

    public SkuRequesterImpl(NavigationService navigationService, MockSource mockMode, AppStorage session) {
        this.navigationService = navigationService;
        this.mockMode = mockMode;
        this.session = session;
    }

    @Override
    public void getSku(String productId) {
        // Only these product ids have a mock file
        if (mockMode.isMockEnabled() && (productId.equals("29260") || productId.equals("991578") ||
                productId.equals("30640") || productId.equals("120398") || productId.equals("30639") ||
                productId.equals("38063") || productId.equals("38088") || productId.equals("38135") ||
                productId.equals("38136"))) {
            // replaceAll inserts the id into the path, e.g. "991578" gives
            // "mock_files/product/sku/sku-991578.json". The id is treated as a regex replacement,
            // which works because every listed id is digits only.
            mockMode.loadMockJson("mock_files/product/sku/sku-Id.json".replaceAll("Id", productId), 805, Sku.class);
            Timber.d("Request Sku Mock");
        } else {
            Timber.d("Request Navigation Service - Sku");
            navigationService.getSku(productId).enqueue(new ResponseCallback<>(805));
        }
    }

    @Override
    public void getSkuWarranties(long id, String regionalId, double salePrice) {
        if (mockMode.isMockEnabled()) {
            Timber.d("Request Sku Warranties Mock");
            // Only id 29260 has its own file, "mocks/sku/mockSkuWarranties29260.json"; every other
            // id shares the generic file.
            if (id == 29260L) {
                mockMode.loadMockJson("mocks/sku/mockSkuWarrantiesId.json".replaceAll("Id", String.valueOf(id)), 806, SkuItem.class);
            } else {
                mockMode.loadMockJson("mocks/sku/mockSkuWarranties.json", 806, SkuItem.class);
            }
        } else {
            Timber.d("Request Navigation Service - Sku Warranties");
            navigationService.getSkuWarranties(id, regionalId, salePrice).enqueue(new ResponseCallback<>(806));
        }
    }

    @Override
    public void getSkuPaymentForms(long id, String regionalid, double salePrice) {
        if (mockMode.isMockEnabled()) {
            Timber.d("Request Sku PaymentForms Mock");
            // The mock ignores id, regionalid and salePrice.
            mockMode.loadMockJson("mocks/sku/mockSkuPaymentForms.json", 807, PaymentForm.class);
        } else {
            Timber.d("Request Navigation Service - Sku PaymentForms");
            // session.isShowBankSlip() is read on each call, so a change applies to the next
            // request.
            navigationService.getSkuPaymentForms(id, regionalid, salePrice, session.isShowBankSlip()).enqueue(new ResponseCallback<>(807));
        }
    }

    @Override
    public void postNotify(long productId, Notify pojo) {
        Timber.d("Request Navigation Service - Sku PaymentForms");
        // Uses the boolean ResponseCallback constructor rather than a result code.
        navigationService.postNotify(productId, pojo).enqueue(new ResponseCallback<>(true));
    }

}
