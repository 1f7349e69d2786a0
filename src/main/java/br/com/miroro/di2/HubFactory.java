/*
 * Adapts DataModule.provideHub to Dagger's Factory. The constructor keeps the module and the hub
 * service and MockSource providers, get() forwards to the typed provideHub, and create is the
 * static entry point.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.HubService;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies HubRequester through DataModule.provideHub. Every get() asks both providers again and
 * constructs a new instance.
 */
public final class HubFactory implements Factory {

    private final DataModule module;
    private final Provider<HubService> hubService;
    private final Provider<MockSource> assetStoreProvider;

    public HubFactory(DataModule module, Provider<HubService> hubService, Provider<MockSource> assetStoreProvider) {

        // The asserts are skipped when assertions are disabled, so a null provider would only fail
        // on the first get().
        assert module != null;
        this.module = module;
        assert hubService != null;
        this.hubService = hubService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public HubRequester provideHub() {

        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideHub(hubService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<HubRequester> create(DataModule module, Provider<HubService> hubService, Provider<MockSource> assetStoreProvider) {
        return new HubFactory(module, hubService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideHub();

    }
}
