/*
 * Fills ReviewSubmitter's three @Inject fields from Dagger providers. create wraps the providers,
 * and injectMembers takes one value from each and assigns service, eventBus and config.
 */
package br.com.miroro.ui.product.review;

import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class ReviewSubmitterFactory implements dagger.MembersInjector<ReviewSubmitter> {
    private final javax.inject.Provider<ProductNavigator> serviceProvider;
    private final javax.inject.Provider<EventBus> eventBusProvider;
    private final javax.inject.Provider<SessionManager> configProvider;

    public ReviewSubmitterFactory(
            javax.inject.Provider<ProductNavigator> serviceProvider,
            javax.inject.Provider<EventBus> eventBusProvider,
            javax.inject.Provider<SessionManager> configProvider) {
        // The asserts run only when assertions are enabled; otherwise a null provider shows up
        // only when injectMembers calls get on it.
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    public static dagger.MembersInjector<ReviewSubmitter> create(
            javax.inject.Provider<ProductNavigator> serviceProvider,
            javax.inject.Provider<EventBus> eventBusProvider,
            javax.inject.Provider<SessionManager> configProvider) {
        return new ReviewSubmitterFactory(serviceProvider, eventBusProvider, configProvider);
    }

    @Override
    public void injectMembers(ReviewSubmitter instance) {
        // A null instance is rejected. Each call fetches values from the providers again, and
        // whether those are shared objects depends on the providers' scope.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.service = serviceProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.config = configProvider.get();
    }
}
