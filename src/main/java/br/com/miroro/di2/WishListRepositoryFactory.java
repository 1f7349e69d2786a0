/*
 * Feeds the wish-list service and a MockSource into DataModule to produce a WishlistRepository,
 * rejecting a null result with a NullPointerException.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.WishListService;
import br.com.miroro.mock.MockSource;
import br.com.miroro.wishlist.WishlistRepository;

/**
 * Supplies WishlistRepository from DataModule.provideWishList, passing the service first and then
 * the MockSource. The module is called anew on each get().
 */
public final class WishListRepositoryFactory implements Factory<WishlistRepository> {
  private final DataModule module;

  /**
   * Supplies the service passed first to provideWishList.
   */
  private final Provider<WishListService> wishListServiceProvider;

  /**
   * Supplies the MockSource passed second. As in the track and navigation factories,
   * requestStoreProvider holds a MockSource here.
   */
  private final Provider<MockSource> requestStoreProvider;

  public WishListRepositoryFactory(
      DataModule module,
      Provider<WishListService> wishListServiceProvider,
      Provider<MockSource> requestStoreProvider) {
    assert module != null;
    this.module = module;
    assert wishListServiceProvider != null;
    this.wishListServiceProvider = wishListServiceProvider;
    assert requestStoreProvider != null;
    this.requestStoreProvider = requestStoreProvider;
  }

  @Override
  public WishlistRepository get() {
    return Preconditions.checkNotNull(
        module.provideWishList(wishListServiceProvider.get(), requestStoreProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the Factory interface type. Calling create and calling the constructor directly give
   * the same result.
   */
  public static Factory<WishlistRepository> create(
      DataModule module,
      Provider<WishListService> wishListServiceProvider,
      Provider<MockSource> requestStoreProvider) {
    return new WishListRepositoryFactory(module, wishListServiceProvider, requestStoreProvider);
  }
}
