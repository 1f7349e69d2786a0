/*
 * Produces an OrderService by handing the Retrofit from its provider to
 * NetworkModule.provideOrderService. Each get() resolves a Retrofit and calls the module again,
 * keeping nothing between calls.
 */
package br.com.miroro.di.module;

import br.com.miroro.di2.NetworkModule;
import br.com.miroro.communication.retrofit.services.OrderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_OrderServiceProvider implements Factory {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_OrderServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }


    @Override
    public Object get() {
        return provideOrderService();
    }


    public OrderService provideOrderService() {
        // Argument evaluation resolves the Retrofit first. A null from provideOrderService then
        // raises a NullPointerException with this message rather than reaching the consumer.
        return Preconditions.checkNotNull(module.provideOrderService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderService> create(NetworkModule module, Provider<Retrofit> retrofit) {
        return new NetworkModule_OrderServiceProvider(module, retrofit);
    }

}
