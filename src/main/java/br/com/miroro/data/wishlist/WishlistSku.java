/*
 * Wraps the list of favorited SKU ids that FavoriteCache serializes with Gson. The no-argument
 * constructor leaves the list null.
 */
package br.com.miroro.data.wishlist;

import java.util.ArrayList;
import java.util.List;

public class WishlistSku {

    private List<Long> skusIds;

    public WishlistSku() {}

    public WishlistSku(ArrayList<Long> skusIds) {
        this.skusIds = skusIds;
    }

    public List<Long> getSkusIds() {
        return skusIds;
    }

    public void setSkusIds(List<Long> skusIds) {
        this.skusIds = skusIds;
    }
}
