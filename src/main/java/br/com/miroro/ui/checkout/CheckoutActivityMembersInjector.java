/*
 * Dagger members injector for CheckoutActivity. It keeps ten providers given to create or the
 * constructor, and injectMembers turns them into the activity's fields. It first fills four fields
 * directly. Then it passes three providers, still unresolved, to static helpers of
 * WalmartActivityMembersInjector. Last, it fills five more fields. The SessionManager provider is
 * read twice, so whether the two fields holding it share one object depends on how that provider
 * is scoped.
 */
package br.com.miroro.ui.checkout;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.order.OrderGateway;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import okhttp3.ConnectionPool;
import org.greenrobot.eventbus.EventBus;

public final class CheckoutActivityMembersInjector implements MembersInjector<CheckoutActivity> {
    /**
     * Each field keeps a Provider rather than a value, so nothing is built until injectMembers
     * calls get().
     */
    private final Provider<SplashPresenter> analytics;
    private final Provider<SessionManager> session;
    private final Provider<ConnectionPool> httpClient;
    private final Provider<SearchPresenter> searchHelper;
    private final Provider<EventBus> eventBus;
    private final Provider<AppStorage> cartManager;
    private final Provider<UtmTracker> preferences;
    private final Provider<OrderGateway> checkoutRepository;
    private final Provider<UsersRequester> registrationRepository;
    private final Provider<CheckoutGateway> cartRepository;

    public CheckoutActivityMembersInjector(Provider<SplashPresenter> analytics,
                                           Provider<SessionManager> session,
                                           Provider<ConnectionPool> httpClient,
                                           Provider<SearchPresenter> searchHelper,
                                           Provider<EventBus> eventBus,
                                           Provider<AppStorage> cartManager,
                                           Provider<UtmTracker> preferences,
                                           Provider<OrderGateway> checkoutRepository,
                                           Provider<UsersRequester> registrationRepository,
                                           Provider<CheckoutGateway> cartRepository
    ) {
        // The asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored as is and fails with a NullPointerException when it is first used during
        // injection.
        assert analytics != null;
        this.analytics = analytics;
        assert session != null;
        this.session = session;
        assert httpClient != null;
        this.httpClient = httpClient;
        assert searchHelper != null;
        this.searchHelper = searchHelper;
        assert eventBus != null;
        this.eventBus = eventBus;
        assert cartManager != null;
        this.cartManager = cartManager;
        assert preferences != null;
        this.preferences = preferences;
        assert checkoutRepository != null;
        this.checkoutRepository = checkoutRepository;
        assert registrationRepository != null;
        this.registrationRepository = registrationRepository;
        assert cartRepository != null;
        this.cartRepository = cartRepository;
    }

    /**
     * Only forwards the ten providers, in the same order, to the constructor; the parameter types
     * all differ, so a misplaced argument fails to compile.
     */
    public static MembersInjector<CheckoutActivity> create(Provider<SplashPresenter> analytics,
                                                           Provider<SessionManager> session,
                                                           Provider<ConnectionPool> httpClient,
                                                           Provider<SearchPresenter> searchHelper,
                                                           Provider<EventBus> eventBus,
                                                           Provider<AppStorage> cartManager,
                                                           Provider<UtmTracker> preferences,
                                                           Provider<OrderGateway> checkoutRepository,
                                                           Provider<UsersRequester> registrationRepository,
                                                           Provider<CheckoutGateway> cartRepository) {
        return new CheckoutActivityMembersInjector(analytics,
                session,
                httpClient,
                searchHelper,
                eventBus,
                cartManager,
                preferences,
                checkoutRepository,
                registrationRepository,
                cartRepository);
    }

    @Override
    public void injectMembers(CheckoutActivity instance) {
        // Rejects a null activity before any provider is invoked, so no field is left half-set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() is a separate request to its provider; an unscoped binding hands out a new
        // object per call.
        instance.lifecycleHelper = analytics.get();
        instance.userSession = session.get();
        instance.httpDispatcher = httpClient.get();
        instance.suggestionLoader = searchHelper.get();
        // These three calls pass the provider itself, not a value, and
        // WalmartActivityMembersInjector decides what is stored and when get() runs.
        WalmartActivityMembersInjector.injectEventBus(instance, eventBus);
        WalmartActivityMembersInjector.injectFeatureFlags(instance, cartManager);
        WalmartActivityMembersInjector.injectNavigator(instance, preferences);
        // Second read of the SessionManager provider; with an unscoped binding, session and
        // userSession could end up holding different objects.
        instance.session = session.get();
        // localStore is taken from the same UtmTracker provider that was just handed to
        // injectNavigator.
        instance.localStore = preferences.get();
        instance.paymentSubmitter = checkoutRepository.get();
        instance.addressRequester = registrationRepository.get();
        instance.checkoutRequester = cartRepository.get();
    }
}
