/*
 * Adapts DataModule.provideSelfHelp to Dagger's Factory, so a SelfHelpRequester can be drawn on
 * demand from three providers: the NewSelfHelpService, the MockSource and the SelfHelpService. The
 * constructor or create stores the module and the providers, and get() forwards to
 * provideSelfHelp.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.NewSelfHelpService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SelfHelpFactory implements Factory {

    private final DataModule module;
    /**
     * Two distinct service types are needed. NewSelfHelpService fills the module's first
     * parameter, and SelfHelpService, below, fills its last.
     */
    private final Provider<NewSelfHelpService> newSelfHelpService;
    private final Provider<MockSource> assetStoreProvider;
    private final Provider<SelfHelpService> selfHelpService;

    public SelfHelpFactory(DataModule module, Provider<NewSelfHelpService> newSelfHelpService, Provider<MockSource> assetStoreProvider, Provider<SelfHelpService> selfHelpService) {

        // These asserts only check when assertions are enabled at run time. Otherwise a null
        // provider is stored and surfaces as a NullPointerException when get() first calls it.
        assert module != null;
        this.module = module;
        assert newSelfHelpService != null;
        this.newSelfHelpService = newSelfHelpService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
        assert selfHelpService != null;
        this.selfHelpService = selfHelpService;
    }


    public SelfHelpRequester provideSelfHelp() {

        // The order is new service, mock source, old service, the same as
        // DataModule.provideSelfHelp. A null result throws NullPointerException, and each get()
        // builds a new requester.
        return Preconditions.checkNotNull(module.provideSelfHelp(newSelfHelpService.get(), assetStoreProvider.get(), selfHelpService.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<SelfHelpRequester> create(DataModule module, Provider<NewSelfHelpService> newSelfHelpService, Provider<MockSource> assetStoreProvider, Provider<SelfHelpService> selfHelpService) {
        return new SelfHelpFactory(module, newSelfHelpService, assetStoreProvider, selfHelpService);
    }

    @Override
    public Object get() {
        return provideSelfHelp();

    }
}
