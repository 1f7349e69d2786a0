/*
 * Produces a SetupService from NetworkModule.provideSetupService, fed with the Retrofit its
 * provider returns at each get(). No service is cached, so repeated calls go through the module
 * every time.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.SetupService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_SetupServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_SetupServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideSetupService();
    }


    public SetupService provideSetupService() {
        // A null service makes checkNotNull throw a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSetupService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Callers see it as Factory<SetupService>, while get() itself is declared to return Object.
     */
    public static Factory<SetupService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_SetupServiceProvider(module, retrofit);
    }

}
