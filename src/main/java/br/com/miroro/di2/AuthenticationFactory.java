/*
 * Adapts a module method to Dagger's Factory. create stores the module and two providers, and each
 * get() passes fresh values from both into provideAuthenticationSession and returns the result.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.AuthenticationService;
import br.com.miroro.auth.AuthGateway;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces auth.AuthGateway through DataModule.provideAuthenticationSession, not the
 * authentication.AuthGateway. AuthenticationConnectFactory supplies that one from the same
 * authentication service type plus ConnectService.
 */
public final class AuthenticationFactory implements Factory {

    private final DataModule module;
    private final Provider<AuthenticationService> authenticationService;
    private final Provider<MockSource> assetStoreProvider;

    public AuthenticationFactory(DataModule module, Provider<AuthenticationService> authenticationService, Provider<MockSource> assetStoreProvider) {

        // These asserts run only when assertions are enabled. Otherwise a null provider is kept
        // and the NullPointerException appears later, on the first get().
        assert module != null;
        this.module = module;
        assert authenticationService != null;
        this.authenticationService = authenticationService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public AuthGateway provideAuthenticationSession() {

        // The authentication service goes first and the mock source second, matching the module
        // method. A null result becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideAuthenticationSession(authenticationService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<AuthGateway> create(DataModule module, Provider<AuthenticationService> authenticationService, Provider<MockSource> assetStoreProvider) {
        return new AuthenticationFactory(module, authenticationService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideAuthenticationSession();

    }
}
