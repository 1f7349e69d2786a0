/*
 * Injects the dependencies of ShippingPaymentActivity from seven providers. create and the
 * constructor only store the providers, asserting that each is non-null when assertions are
 * enabled; all the work happens in injectMembers. That method assigns the activity's own fields
 * first, then lets the parent activity injector's static helpers fill the inherited members, and
 * finally sets the remaining fields. Three providers each serve two targets, so each of them is
 * resolved twice per injection.
 */
package br.com.miroro.ui.product;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

public final class ShippingPaymentActivityMembersInjector implements dagger.MembersInjector<ShippingPaymentActivity> {

    private final javax.inject.Provider<SplashPresenter> trackerProvider;
    private final javax.inject.Provider<SessionManager> sessionProvider;
    private final javax.inject.Provider<okhttp3.ConnectionPool> httpClientProvider;
    private final javax.inject.Provider<SearchPresenter> searchProvider;
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
    private final javax.inject.Provider<AppStorage> productProvider;
    private final javax.inject.Provider<UtmTracker> settingsProvider;

    public ShippingPaymentActivityMembersInjector(javax.inject.Provider<SplashPresenter> trackerProvider,
                                                  javax.inject.Provider<SessionManager> sessionProvider,
                                                  javax.inject.Provider<okhttp3.ConnectionPool> httpClientProvider,
                                                  javax.inject.Provider<SearchPresenter> searchProvider,
                                                  javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
                                                  javax.inject.Provider<AppStorage> productProvider,
                                                  javax.inject.Provider<UtmTracker> settingsProvider) {
        // These asserts run only with assertions enabled; otherwise a null provider is stored and
        // fails later at get.
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert searchProvider != null;
        this.searchProvider = searchProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert productProvider != null;
        this.productProvider = productProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static dagger.MembersInjector<ShippingPaymentActivity> create(javax.inject.Provider<SplashPresenter> trackerProvider,
                                                        javax.inject.Provider<SessionManager> sessionProvider,
                                                        javax.inject.Provider<okhttp3.ConnectionPool> httpClientProvider,
                                                        javax.inject.Provider<SearchPresenter> searchProvider,
                                                        javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
                                                        javax.inject.Provider<AppStorage> productProvider,
                                                        javax.inject.Provider<UtmTracker> settingsProvider) {
        return new ShippingPaymentActivityMembersInjector(
                trackerProvider,
                sessionProvider,
                httpClientProvider,
                searchProvider,
                eventBusProvider,
                productProvider,
                settingsProvider);
    }

    @Override
    public void injectMembers(ShippingPaymentActivity instance) {
        // A null activity fails here, before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Field names differ from provider names (trackerProvider fills lifecycleHelper, for
        // example); these assignments are the only record of which provider feeds which field.
        instance.lifecycleHelper = trackerProvider.get();
        instance.userSession = sessionProvider.get();
        instance.httpDispatcher = httpClientProvider.get();
        instance.suggestionLoader = searchProvider.get();
        // Inherited members are handed to the parent injector's helpers, which receive the
        // providers themselves rather than resolved instances.
        WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
        WalmartActivityMembersInjector.injectFeatureFlags(instance, productProvider);
        WalmartActivityMembersInjector.injectNavigator(instance, settingsProvider);
        // settingsProvider, eventBusProvider and productProvider are each resolved a second time
        // here. Whether these fields get the same instances as the inherited ones depends on how
        // those providers are scoped.
        instance.shippingHelper = settingsProvider.get();
        instance.eventBus5 = eventBusProvider.get();
        instance.postalCodeStore = productProvider.get();
    }
}
