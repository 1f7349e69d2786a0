/*
 * Produces a UsersService from NetworkModule.provideUsersService, giving it whatever Retrofit the
 * injected provider returns at call time. Nothing is cached, so every get() goes through the
 * provider and the module.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.UsersService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_UsersServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_UsersServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideUsersService();
    }


    public UsersService provideUsersService() {
        // The Retrofit is resolved before the module call, and a null service throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideUsersService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the instance as Factory<UsersService>.
     */
    public static Factory<UsersService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_UsersServiceProvider(module, retrofit);
    }

}
