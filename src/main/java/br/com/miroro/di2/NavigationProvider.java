/*
 * A Dagger factory for SearchGateway. It passes the current values of the navigation service,
 * MockSource and UtmTracker providers to DataModule.provideNavigationMenu. It rejects a null
 * result, and static create builds the factory from the module and the three providers.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.NavigationService;

import br.com.miroro.mock.MockSource;
import br.com.miroro.search.SearchGateway;
import br.com.miroro.util.UtmTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationProvider implements Factory<SearchGateway> {
  private final DataModule module;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<MockSource> userSessionProvider;

  private final Provider<UtmTracker> contextProvider;

  public NavigationProvider(
      DataModule module,
      Provider<NavigationService> navigationServiceProvider,
      Provider<MockSource> userSessionProvider,
      Provider<UtmTracker> contextProvider) {
    assert module != null;
    this.module = module;
    assert navigationServiceProvider != null;
    this.navigationServiceProvider = navigationServiceProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchGateway get() {
    // Each get call pulls fresh values from all three providers and calls the module again. A null
    // from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideNavigationMenu(
            navigationServiceProvider.get(), userSessionProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the module and the providers in the same order as the constructor.
   */
  public static Factory<SearchGateway> create(
      DataModule module,
      Provider<NavigationService> navigationServiceProvider,
      Provider<MockSource> userSessionProvider,
      Provider<UtmTracker> contextProvider) {
    return new NavigationProvider(module, navigationServiceProvider, userSessionProvider,
        contextProvider);
  }
}
