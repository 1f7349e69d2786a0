/*
 * Fills the three injected fields of a DeliveryFragment from the providers given to the
 * constructor or to create. Each injectMembers call asks every provider for a value again, so
 * whether fragments share instances depends on how those providers are scoped.
 */
package br.com.miroro.ui.checkout;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.util.SessionManager;
import org.greenrobot.eventbus.EventBus;

public final class CheckoutMembersInjector implements MembersInjector<DeliveryFragment> {

    private final Provider<CheckoutService> checkoutServiceProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<SessionManager> sessionProvider;

    public CheckoutMembersInjector(Provider<CheckoutService> checkoutServiceProvider, Provider<EventBus> eventBusProvider, Provider<SessionManager> sessionProvider) {
        // These asserts only check anything when Java assertions are enabled at runtime. Otherwise
        // a null provider is stored and fails later with a NullPointerException at get().
        assert checkoutServiceProvider != null;
        this.checkoutServiceProvider = checkoutServiceProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<DeliveryFragment> create(Provider<CheckoutService> checkoutServiceProvider, Provider<EventBus> eventBusProvider, Provider<SessionManager> sessionProvider) {
        return new CheckoutMembersInjector(checkoutServiceProvider, eventBusProvider, sessionProvider);
    }

    @Override
    public void injectMembers(DeliveryFragment instance) {
        // A null fragment is rejected before any provider is queried, so no dependency is created
        // for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.checkoutService = checkoutServiceProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.userSession = sessionProvider.get();
    }
}
