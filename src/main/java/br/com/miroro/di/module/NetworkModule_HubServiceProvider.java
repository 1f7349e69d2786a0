/*
 * Produces a HubService from NetworkModule.provideHubService, giving it the Retrofit its provider
 * returns. The chain runs again on every get() because nothing is cached.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.HubService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_HubServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_HubServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        // get() is the untyped Factory entry point and only delegates. provideHubService holds all
        // the behaviour, including the null check that throws a NullPointerException.
        return provideHubService();
    }


    public HubService provideHubService() {
        return Preconditions.checkNotNull(module.provideHubService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HubService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_HubServiceProvider(module, retrofit);
    }

}
