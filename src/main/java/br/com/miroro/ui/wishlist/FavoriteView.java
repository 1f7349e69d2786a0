/*
 * Callbacks for a favorites screen: a presenter result and a product click with a variation
 * listener.
 */
package br.com.miroro.ui.wishlist;

import br.com.miroro.ui.product.variation.VariationDialog;

public interface FavoriteView {
    void onResult(FavoritePresenter result);
    void onProductClicked(FavoriteRequest request, long productId, VariationDialog.OnVariationSelectedListener listener);
}
