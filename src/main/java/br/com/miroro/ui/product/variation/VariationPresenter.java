/*
 * Loads a product by SKU for VariationDialog and drives its loading and content views.
 * requestProduct shows loading and asks the SkuRequester; the answer comes back through
 * onSuccessEvent or onErrorEvent with status 805, and other statuses are left to the base class.
 * On success the product inside the returned Sku is passed to the view.
 */
package br.com.miroro.ui.product.variation;

import android.content.Context;

import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.sku.Sku;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;

public class VariationPresenter extends BasePresenter {

    private SkuRequester repository;

    private ProductVariationContract.VariationView view;

    public VariationPresenter(Context context, LoadingView view, SkuRequester repository) {
        super(context, view);
        this.repository = repository;
        // The view must implement both LoadingView and VariationView, or this cast throws
        // ClassCastException.
        this.view = ( ProductVariationContract.VariationView) view;
    }

    public void onProductReceived(Product product) {
        if (view != null) {
            // Content is shown even for a null product, which then adds no selector.
            view.showContent();
            if (product != null) {
                view.showProduct(product);
            }
        }
    }

    public void requestProduct(String skuId) {
        if (skuId != null && repository != null) {
            // Loading stays visible until an 805 success with a body, or an 805 error, arrives.
            view.showLoading();
            repository.getSku(skuId);
        }
    }

    @Override
    public void onSuccessEvent(PendingResult successEvent) {
        super.onSuccessEvent(successEvent);
        switch (successEvent.getStatus()) {
            // product loaded by sku
            case 805:
                // A success with a null body leaves the loading view on screen.
                if (successEvent.getBody() != null) {
                    view.showContent();
                    onProductReceived(((Sku) successEvent.getBody()).getProduct());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(ApiResult errorResult) {
        super.onErrorEvent(errorResult);
        switch (errorResult.getStatus()) {

            case 805:
                // On a failed SKU load the content comes back and the base class's error popup
                // shows the result.
                view.showContent();
                showErrorPopup(errorResult);
                break;

            default:
                break;
        }
    }
}
