package br.com.miroro.ui.wishlist;

import br.com.miroro.data.wishlist.WishList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the wishlist in place by the option picked in the header (wish_header_sort_options):
 * 0 most recently added first, 1 lowest price first, 2 highest price first.
 */
public class WishListAdapterHelper {

    public void sort(List<WishList.FavoriteProduct> products, int sortIndex) {
        // A null list (before the first load) is left alone.
        if (products == null) {
            return;
        }
        switch (sortIndex) {
            case 1:
                Collections.sort(products, new Comparator<WishList.FavoriteProduct>() {
                    @Override
                    public int compare(WishList.FavoriteProduct a, WishList.FavoriteProduct b) {
                        return Double.compare(a.getDiscountPrice(), b.getDiscountPrice());
                    }
                });
                break;
            case 2:
                Collections.sort(products, new Comparator<WishList.FavoriteProduct>() {
                    @Override
                    public int compare(WishList.FavoriteProduct a, WishList.FavoriteProduct b) {
                        return Double.compare(b.getDiscountPrice(), a.getDiscountPrice());
                    }
                });
                break;
            default:
                Collections.sort(products, new Comparator<WishList.FavoriteProduct>() {
                    @Override
                    public int compare(WishList.FavoriteProduct a, WishList.FavoriteProduct b) {
                        return Long.compare(b.date, a.date);
                    }
                });
                break;
        }
    }
}
