/*
 * Dagger members injector for CheckoutPaymentFragment. It holds one Provider per dependency, and
 * on injectMembers pulls a value from each and assigns the fragment's package-private eventBus,
 * checkoutService, cartManager and configManager fields.
 */
package br.com.miroro.ui.checkout;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

public final class CheckoutPaymentFragment_MembersInjector implements MembersInjector<CheckoutPaymentFragment> {
    private final Provider<EventBus> eventBusProvider;
    private final Provider<CheckoutService> checkoutServiceProvider;
    private final Provider<SessionManager> cartManagerProvider;
    private final Provider<AppStorage> configProvider;

    /**
     * Providers are checked with assert, which only runs when assertions are enabled.
     */
    public CheckoutPaymentFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<CheckoutService> checkoutServiceProvider, Provider<SessionManager> cartManagerProvider, Provider<AppStorage> configProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert checkoutServiceProvider != null;
        this.checkoutServiceProvider = checkoutServiceProvider;
        assert cartManagerProvider != null;
        this.cartManagerProvider = cartManagerProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    public static MembersInjector<CheckoutPaymentFragment> create(Provider<EventBus> eventBusProvider, Provider<CheckoutService> checkoutServiceProvider, Provider<SessionManager> cartManagerProvider, Provider<AppStorage> configProvider) {
        return new CheckoutPaymentFragment_MembersInjector(eventBusProvider, checkoutServiceProvider, cartManagerProvider, configProvider);
    }

    /**
     * A null fragment throws NullPointerException before any provider is read; otherwise each call
     * asks every provider once, in field order.
     */
    @Override
    public void injectMembers(CheckoutPaymentFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = this.eventBusProvider.get();
        instance.checkoutService = this.checkoutServiceProvider.get();
        instance.cartManager = this.cartManagerProvider.get();
        instance.configManager = this.configProvider.get();
    }
}
