/*
 * Builds an AuthenticationService by pulling a Retrofit instance from the injected provider and
 * passing it to NetworkModule.provideAuthenticationService. Each get() repeats that chain, so the
 * Retrofit provider is consulted once per request.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.AuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_AuthenticationServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * The assert checks run only when the JVM has assertions enabled. Otherwise a null argument is
     * stored and surfaces later as a NullPointerException inside provideAuthenticationService.
     */
    public NetworkModule_AuthenticationServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideAuthenticationService();
    }


    public AuthenticationService provideAuthenticationService() {
        return Preconditions.checkNotNull(module.provideAuthenticationService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AuthenticationService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_AuthenticationServiceProvider(module, retrofit);
    }

}
