package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.AuthenticationService;
import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.authentication.AuthGateway;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AuthGateway from the authentication service, the mock source and ConnectService.
 * AuthenticationFactory uses the same authentication service provider type but yields an
 * auth.AuthGateway.
 */
public final class AuthenticationConnectFactory implements Factory {

    private final DataModule module;
    private final Provider<AuthenticationService> authenticationService;
    private final Provider<MockSource> assetStoreProvider;
    private final Provider<ConnectService> connectService;

    public AuthenticationConnectFactory(DataModule module, Provider<AuthenticationService> authenticationService, Provider<MockSource> assetStoreProvider, Provider<ConnectService> connectService) {

        assert module != null;
        this.module = module;
        assert authenticationService != null;
        this.authenticationService = authenticationService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
        assert connectService != null;
        this.connectService = connectService;
    }


    public AuthGateway provideAuthentication() {

        // The order is authentication service, mock source, connect service, matching
        // DataModule.provideAuthentication. A null result throws NullPointerException, and each
        // call builds a new gateway.
        return Preconditions.checkNotNull(module.provideAuthentication(authenticationService.get(), assetStoreProvider.get(), connectService.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<AuthGateway> create(DataModule module, Provider<AuthenticationService> authenticationService, Provider<MockSource> assetStoreProvider, Provider<ConnectService> connectService) {
        return new AuthenticationConnectFactory(module, authenticationService, assetStoreProvider, connectService);
    }

    @Override
    public Object get() {
        return provideAuthentication();

    }
}
