/*
 * Adapts a module method to Dagger's Factory. The constructor or create keeps the module plus a
 * navigation service provider and a MockSource provider, and get() forwards to
 * provideNavigationList.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Despite its class name, this produces ProductNavigator by calling
 * DataModule.provideNavigationList. Each get() builds a new navigator from the navigation service
 * and mock source.
 */
public final class NavigationMenuFactory implements Factory {

    private final DataModule module;
    private final Provider<NavigationService> navigationService;
    private final Provider<MockSource> assetStoreProvider;

    public NavigationMenuFactory(DataModule module, Provider<NavigationService> navigationService, Provider<MockSource> assetStoreProvider) {

        // An assert does nothing when assertions are disabled, so a null provider would only
        // surface as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert navigationService != null;
        this.navigationService = navigationService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public ProductNavigator provideNavigationList() {

        // This calls provideNavigationList, not DataModule.provideNavigationMenu, which returns a
        // SearchGateway; switching the call would change the produced type. A null return throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideNavigationList(navigationService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<ProductNavigator> create(DataModule module, Provider<NavigationService> navigationService, Provider<MockSource> assetStoreProvider) {
        return new NavigationMenuFactory(module, navigationService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideNavigationList();

    }
}
