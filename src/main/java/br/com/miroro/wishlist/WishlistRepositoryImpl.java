/*
 * Implements each wishlist operation either by loading a mock asset through MockSource or by
 * enqueuing the matching WishListService call with a ResponseCallback. Where both branches exist,
 * each uses the same fixed request id, so the id does not depend on which source served the data.
 */
package br.com.miroro.wishlist;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.WishListService;
import br.com.miroro.data.wishlist.FavoriteData;
import br.com.miroro.data.wishlist.WishList;
import br.com.miroro.data.wishlist.WishlistSku;
import br.com.miroro.mock.MockSource;

public class WishlistRepositoryImpl implements WishlistRepository {
    private WishListService service;
    private MockSource mockSource;

    /**
     * Both arguments must be non-null, since each method dereferences at least one of them without
     * a check.
     */
    public WishlistRepositoryImpl(final WishListService service, MockSource mockSource) {
        this.service = service;
        this.mockSource = mockSource;
    }

    @Override
    public void fetchFavoriteBySku(String sku) {
        if (mockSource.isMockEnabled()) {
            mockSource.loadMockJson("mocks/wishlist/mockRequestFavoriteBySku.json", 1700, WishlistSku.class);
        } else {
            service.getFavoritesBySku(sku).enqueue(new ResponseCallback<>(1700));
        }
    }

    @Override
    public void fetchFavorites(String userId, String favoriteId) {
        if (mockSource.isMockEnabled()) {
            mockSource.loadMockJson("mocks/wishlist/mockRequestFavorite.json", 1703, WishList.class);
        } else {
            service.getFavorites(userId, favoriteId).enqueue(new ResponseCallback<>(1703));
        }
    }

    @Override
    public void saveFavorite(String userId, FavoriteData data, Object extra) {
        if (mockSource.isMockEnabled()) {
            // The save and delete mocks parse into WishList, while the fetch-by-sku mock parses
            // into WishlistSku.
            mockSource.loadMockJson("mocks/wishlist/mockSaveFavorite.json", 1701, WishList.class);
        } else {
            // extra reaches ResponseCallback only on the service path; the mock path drops it.
            service.postFavorite(userId, data).enqueue(new ResponseCallback<>(1701, extra));
        }
    }

    @Override
    public void deleteFavorite(String userId, String favoriteId, Object extra) {
        if (mockSource.isMockEnabled()) {
            mockSource.loadMockJson("mocks/wishlist/mockDeleteFavorite.json", 1702, WishList.class);
        } else {
            service.deleteFavorite(userId, favoriteId).enqueue(new ResponseCallback<>(1702, extra));
        }
    }

    @Override
    public void deleteWishList(String userId, int requestId, String favoriteId) {
        // Always calls the service, even when mocks are enabled, and uses the caller's request id.
        service.deleteWishList(userId, favoriteId).enqueue(new ResponseCallback<>(requestId));
    }

    @Override
    public void updateWishList(String userId, int requestId, String updateFavoritePayload) {
        // Like deleteWishList, there is no mock branch and the request id comes from the caller.
        service.updateWishList(userId, updateFavoritePayload).enqueue(new ResponseCallback<>(requestId));
    }

    @Override
    public void postBuyButton(String userId, String imageVersion, String skuId, int requestId) {
        // With mocks enabled nothing is loaded or enqueued, so no result is produced for
        // requestId.
        if (!mockSource.isMockEnabled()) {
            service.postBuyButton(userId,imageVersion,skuId).enqueue(new ResponseCallback(requestId));
        }
    }
}
