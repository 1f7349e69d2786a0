/*
 * Produces a SellerService by handing the Retrofit from its provider to
 * NetworkModule.provideSellerService. It fetches the Retrofit and calls the module again on every
 * get(), and stores only its two constructor arguments.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.SellerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_SellerServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * The asserts guard against null only when assertions are enabled. With them off, a null
     * argument fails as a NullPointerException at the first get().
     */
    public NetworkModule_SellerServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideSellerService();
    }


    public SellerService provideSellerService() {
        return Preconditions.checkNotNull(module.provideSellerService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SellerService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_SellerServiceProvider(module, retrofit);
    }

}
