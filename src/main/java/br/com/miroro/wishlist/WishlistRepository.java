/*
 * Declares wishlist operations: fetching favorites, saving and deleting a favorite, deleting and
 * updating a wish list, and posting a buy button. All return void, so no result comes back to the
 * caller directly.
 */
package br.com.miroro.wishlist;

import br.com.miroro.data.wishlist.FavoriteData;

public interface WishlistRepository {
    void fetchFavoriteBySku(String sku);

    void fetchFavorites(String userId, String favoriteId);

    void saveFavorite(String userId, FavoriteData data, Object extra);

    void deleteFavorite(String userId, String favoriteId, Object extra);

    void deleteWishList(String userId, int requestId, String favoriteId);

    void updateWishList(String userId, int requestId, String updateFavoritePayload);

    void postBuyButton(String userId, String imageVersion, String skuId, int requestId);
}
