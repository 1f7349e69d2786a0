/*
 * Adapts DataModule.provideCheckout to Dagger's Factory interface, so a CheckoutGateway can be
 * drawn on demand from a checkout service provider and a MockSource provider. get() forwards to
 * the typed provideCheckout, and create is the static way to build the factory.
 */
package br.com.miroro.di2;

import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.mock.MockSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies CheckoutGateway through DataModule.provideCheckout. Each get() asks both providers
 * again and constructs a new gateway.
 */
public final class CheckoutFactory implements Factory {

    private final DataModule module;
    private final Provider<CheckoutService> checkoutService;
    private final Provider<MockSource> assetStoreProvider;

    public CheckoutFactory(DataModule module, Provider<CheckoutService> checkoutService, Provider<MockSource> assetStoreProvider) {

        // An assert is skipped when assertions are disabled, so a null provider would only fail at
        // the first get().
        assert module != null;
        this.module = module;
        assert checkoutService != null;
        this.checkoutService = checkoutService;
        assert assetStoreProvider != null;
        this.assetStoreProvider = assetStoreProvider;
    }


    public CheckoutGateway provideCheckout() {

        // A null from the module throws NullPointerException with this message instead of reaching
        // the caller.
        return Preconditions.checkNotNull(module.provideCheckout(checkoutService.get(), assetStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<CheckoutGateway> create(DataModule module, Provider<CheckoutService> checkoutService, Provider<MockSource> assetStoreProvider) {
        return new CheckoutFactory(module, checkoutService, assetStoreProvider);
    }

    @Override
    public Object get() {
        return provideCheckout();

    }
}
