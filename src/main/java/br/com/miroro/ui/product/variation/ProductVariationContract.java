/*
 * Declares the view calls that VariationPresenter makes while it loads a product by SKU.
 */
package br.com.miroro.ui.product.variation;

import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.ui.FragmentHost;

public interface ProductVariationContract extends FragmentHost {

    interface VariationView {
        void showProduct(Product product);
        void showContent();
        void showLoading();
    }
}
