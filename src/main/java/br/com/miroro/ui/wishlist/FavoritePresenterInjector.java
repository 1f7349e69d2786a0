/*
 * Fills the two injected fields of FavoritePresenter, its wishlist repository and its session
 * manager, from Dagger providers. create and the constructor only store the providers, and the
 * values are read only when injectMembers runs.
 */
package br.com.miroro.ui.wishlist;

import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FavoritePresenterInjector implements MembersInjector<FavoritePresenter> {
  private final Provider<WishlistRepository> serviceProvider;

  private final Provider<SessionManager> sessionProvider;

  public FavoritePresenterInjector(
      Provider<WishlistRepository> serviceProvider, Provider<SessionManager> sessionProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null provider fails later,
    // at get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<FavoritePresenter> create(
      Provider<WishlistRepository> serviceProvider, Provider<SessionManager> sessionProvider) {
    return new FavoritePresenterInjector(serviceProvider, sessionProvider);
  }

  @Override
  public void injectMembers(FavoritePresenter instance) {
    // A null target fails fast with a clear message before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.wishListService = serviceProvider.get();
    instance.userSession = sessionProvider.get();
  }
}
