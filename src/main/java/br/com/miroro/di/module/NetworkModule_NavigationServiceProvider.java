/*
 * Produces a NavigationService by resolving a Retrofit from its provider and passing it to
 * NetworkModule.provideNavigationService. Both steps repeat on each get(), since no result is
 * kept.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.NavigationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_NavigationServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_NavigationServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideNavigationService();
    }


    public NavigationService provideNavigationService() {
        // If the module returns null, Preconditions.checkNotNull throws a NullPointerException
        // with this message, so this factory never hands null to a consumer.
        return Preconditions.checkNotNull(module.provideNavigationService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Callers receive the instance typed as Factory<NavigationService>.
     */
    public static Factory<NavigationService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_NavigationServiceProvider(module, retrofit);
    }

}
