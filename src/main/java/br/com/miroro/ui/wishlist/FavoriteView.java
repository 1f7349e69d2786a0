package br.com.miroro.ui.wishlist;

import br.com.miroro.ui.product.variation.VariationPicker;

/**
 * Receives favorite results, and product taps along with a variation listener.
 */
public interface FavoriteView {
    void onResult(FavoritePresenter result);
    void onProductClicked(FavoriteRequest request, long productId, VariationPicker.OnVariationSelectedListener listener);
}
