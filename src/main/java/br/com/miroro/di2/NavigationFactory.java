/*
 * Adapts DataModule.provideNavigation to Dagger's Factory, so a NavigationRequester is built on
 * demand from four providers: the EventBus, the navigation service, a CacheStore and a MockSource.
 * get() forwards to provideNavigation, which asks each provider again on every call, so each call
 * constructs a new requester. create is the static entry point.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.navigation.NavigationRequester;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class NavigationFactory implements Factory {

    private final DataModule module;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<NavigationService> navigationService;
    /**
     * Supplies a CacheStore despite its name. The module receives it as its cache argument.
     */
    private final Provider<CacheStore> sessionProvider;
    private final Provider<MockSource> assetStoreProvider;

    public NavigationFactory(DataModule module, Provider<EventBus> eventBusProvider, Provider<NavigationService> navigationService, Provider<CacheStore> sessionProvider, Provider<MockSource> assetStoreProvider) {

        // Asserts only check when assertions are enabled. Otherwise a null is kept and fails at
        // the first get().
        assert module != null;
        this.module = module;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert navigationService != null;
        this.navigationService = navigationService;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public NavigationRequester provideNavigation() {

        // The order is bus, service, cache, store, as provideNavigation declares. A null result
        // throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideNavigation(eventBusProvider.get(), navigationService.get(), sessionProvider.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<NavigationRequester> create(DataModule module, Provider<EventBus> eventBusProvider, Provider<NavigationService> navigationService, Provider<CacheStore> sessionProvider, Provider<MockSource> assetStoreProvider) {
        return new NavigationFactory(module, eventBusProvider, navigationService, sessionProvider, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideNavigation();

    }
}
