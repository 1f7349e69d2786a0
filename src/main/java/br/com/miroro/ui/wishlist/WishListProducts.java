/*
 * Holds the current wishlist products divided into bought and not-bought lists. splitProducts
 * rebuilds both lists on each call, and the getters return those lists directly.
 */
package br.com.miroro.ui.wishlist;

import br.com.miroro.data.wishlist.WishList;

import java.util.ArrayList;
import java.util.List;

public class WishListProducts {

    private List<WishList.FavoriteProduct> products;
    private List<WishList.FavoriteProduct> boughtProducts;

    public void splitProducts(List<WishList.FavoriteProduct> allProducts) {
        // A null input leaves the previous lists unchanged, and both getters return null until the
        // first non-null split.
        if (allProducts != null) {
            products = new ArrayList<>();
            boughtProducts = new ArrayList<>();
            for (WishList.FavoriteProduct product : allProducts) {
                // Each product lands in exactly one list, chosen only by its bought flag, and
                // keeps its input order.
                if (product.bought) {
                    boughtProducts.add(product);
                } else {
                    products.add(product);
                }
            }
        }
    }

    public List<WishList.FavoriteProduct> getProducts() {
        return products;
    }

    public List<WishList.FavoriteProduct> getBoughtProducts() {
        return boughtProducts;
    }
}
