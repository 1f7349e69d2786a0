/*
 * Assembles a SkuRequester from a NavigationService, a MockSource and an AppStorage by delegating
 * to DataModule. The factory only gathers the three values from their providers and rejects a null
 * result.
 */
package br.com.miroro.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.mock.MockSource;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.util.AppStorage;

/**
 * Produces a SkuRequester from DataModule.provideNavigationDetails, calling the module again on
 * every get().
 */
public final class NavigationRepositoryFactory implements Factory<SkuRequester> {
  private final DataModule module;

  private final Provider<NavigationService> navigationServiceProvider;

  /**
   * Supplies the MockSource passed as the second argument of provideNavigationDetails.
   */
  private final Provider<MockSource> requestStoreProvider;

  /**
   * Supplies the AppStorage passed third. The same type is also an injection target in
   * AppComponent.
   */
  private final Provider<AppStorage> sessionProvider;

  public NavigationRepositoryFactory(
      DataModule module,
      Provider<NavigationService> navigationServiceProvider,
      Provider<MockSource> requestStoreProvider,
      Provider<AppStorage> sessionProvider) {
    assert module != null;
    this.module = module;
    assert navigationServiceProvider != null;
    this.navigationServiceProvider = navigationServiceProvider;
    assert requestStoreProvider != null;
    this.requestStoreProvider = requestStoreProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SkuRequester get() {
    // The providers are called in argument order: navigation service, MockSource, AppStorage. A
    // provider that throws stops get() before the module is reached.
    return Preconditions.checkNotNull(
        module.provideNavigationDetails(
            navigationServiceProvider.get(),
            requestStoreProvider.get(),
            sessionProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SkuRequester> create(
      DataModule module,
      Provider<NavigationService> navigationServiceProvider,
      Provider<MockSource> requestStoreProvider,
      Provider<AppStorage> sessionProvider) {
    return new NavigationRepositoryFactory(module, navigationServiceProvider, requestStoreProvider, sessionProvider);
  }
}
