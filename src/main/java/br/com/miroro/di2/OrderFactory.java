/*
 * Adapts DataModule.provideOrder to Dagger's Factory. The constructor keeps the module with an
 * order service provider and a MockSource provider, and get() forwards to the typed provideOrder.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.OrderService;
import br.com.miroro.order.OrderGateway;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies OrderGateway through DataModule.provideOrder. Both providers are asked again on every
 * get(), so each call gives a new gateway.
 */
public final class OrderFactory implements Factory {

    private final DataModule module;
    private final Provider<OrderService> orderService;
    private final Provider<MockSource> assetStoreProvider;

    public OrderFactory(DataModule module, Provider<OrderService> orderService, Provider<MockSource> assetStoreProvider) {

        // The asserts run only with assertions enabled. With them off, a null provider is stored
        // and fails with a NullPointerException when get() first calls it.
        assert module != null;
        this.module = module;
        assert orderService != null;
        this.orderService = orderService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public OrderGateway provideOrder() {

        // The order service goes first and the mock source second, as DataModule.provideOrder
        // expects. A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideOrder(orderService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<OrderGateway> create(DataModule module, Provider<OrderService> orderService, Provider<MockSource> assetStoreProvider) {
        return new OrderFactory(module, orderService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideOrder();

    }
}
