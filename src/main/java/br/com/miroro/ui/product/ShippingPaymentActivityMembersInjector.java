package br.com.miroro.ui.product;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

public final class ShippingPaymentActivityMembersInjector implements a.a_2<ShippingPaymentActivity> {

    private final b.a.a_2<SplashPresenter> trackerProvider;
    private final b.a.a_2<SessionManager> sessionProvider;
    private final b.a.a_2<okhttp3.n> httpClientProvider;
    private final b.a.a_2<SearchPresenter> searchProvider;
    private final b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider;
    private final b.a.a_2<AppStorage> productProvider;
    private final b.a.a_2<UtmTracker> settingsProvider;

    public ShippingPaymentActivityMembersInjector(b.a.a_2<SplashPresenter> trackerProvider,
                                                  b.a.a_2<SessionManager> sessionProvider,
                                                  b.a.a_2<okhttp3.n> httpClientProvider,
                                                  b.a.a_2<SearchPresenter> searchProvider,
                                                  b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider,
                                                  b.a.a_2<AppStorage> productProvider,
                                                  b.a.a_2<UtmTracker> settingsProvider) {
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

    public static a.a_2<ShippingPaymentActivity> create(b.a.a_2<SplashPresenter> trackerProvider,
                                                        b.a.a_2<SessionManager> sessionProvider,
                                                        b.a.a_2<okhttp3.n> httpClientProvider,
                                                        b.a.a_2<SearchPresenter> searchProvider,
                                                        b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider,
                                                        b.a.a_2<AppStorage> productProvider,
                                                        b.a.a_2<UtmTracker> settingsProvider) {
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
    public void a(ShippingPaymentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.lifecycleHelper = trackerProvider.b();
        instance.userSession = sessionProvider.b();
        instance.httpDispatcher = httpClientProvider.b();
        instance.suggestionLoader = searchProvider.b();
        WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
        WalmartActivityMembersInjector.injectFeatureFlags(instance, productProvider);
        WalmartActivityMembersInjector.injectNavigator(instance, settingsProvider);
        instance.shippingHelper = settingsProvider.b();
        instance.eventBus5 = eventBusProvider.b();
        instance.postalCodeStore = productProvider.b();
    }
}
