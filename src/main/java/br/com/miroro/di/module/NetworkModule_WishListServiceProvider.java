/*
 * Produces a WishListService by passing the Retrofit from its provider to
 * NetworkModule.provideWishListService. Both steps repeat on each get(), since no instance is
 * stored.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.WishListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_WishListServiceProvider implements Factory {
    private final NetworkModule module;

    /**
     * Which Retrofit this yields is decided by the caller of create, not by this class.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_WishListServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideWishListService();
    }


    public WishListService provideWishListService() {
        // A null service from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideWishListService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WishListService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_WishListServiceProvider(module, retrofit);
    }

}
