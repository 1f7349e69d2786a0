package br.com.miroro.ui.product.details;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

/**
 * Fills the injectable fields of a ProductDetailsActivity from eight suppliers held by this
 * object. The type argument of each field, not its name, tells what it supplies.
 */
public final class ProductDetailsActivity_MembersInjector implements a.a_2<ProductDetailsActivity> {
	private final b.a.a_2<SplashPresenter> analyticsProvider;
	private final b.a.a_2<SessionManager> apiProvider;
	private final b.a.a_2<okhttp3.n> clientProvider;
	private final b.a.a_2<SearchPresenter> searchProvider;
	private final b.a.a_2<org.greenrobot.eventbus.EventBus> eventBusProvider;
	private final b.a.a_2<AppStorage> trackerProvider;
	private final b.a.a_2<UtmTracker> preferencesProvider;
	private final b.a.a_2<AnalyticsEvent> configProvider;

	public ProductDetailsActivity_MembersInjector(b.a.a_2<SplashPresenter> analyticsProvider,
			b.a.a_2<SessionManager> apiProvider, b.a.a_2<okhttp3.n> clientProvider,
			b.a.a_2<SearchPresenter> searchProvider, b.a.a_2<org.greenrobot.eventbus.EventBus> eventBusProvider, b.a.a_2<AppStorage> trackerProvider,
			b.a.a_2<UtmTracker> preferencesProvider, b.a.a_2<AnalyticsEvent> configProvider) {
		// Asserts only run when assertions are enabled, so a null argument may otherwise be stored
		// here and fail later, during injection.
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert clientProvider != null;
		this.clientProvider = clientProvider;
		assert searchProvider != null;
		this.searchProvider = searchProvider;
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert trackerProvider != null;
		this.trackerProvider = trackerProvider;
		assert preferencesProvider != null;
		this.preferencesProvider = preferencesProvider;
		assert configProvider != null;
		this.configProvider = configProvider;
	}

	public static a.a_2<ProductDetailsActivity> create(b.a.a_2<SplashPresenter> analyticsProvider,
			b.a.a_2<SessionManager> apiProvider, b.a.a_2<okhttp3.n> clientProvider,
			b.a.a_2<SearchPresenter> searchProvider, b.a.a_2<org.greenrobot.eventbus.EventBus> eventBusProvider, b.a.a_2<AppStorage> trackerProvider,
			b.a.a_2<UtmTracker> preferencesProvider, b.a.a_2<AnalyticsEvent> configProvider) {
		return new ProductDetailsActivity_MembersInjector(analyticsProvider, apiProvider, clientProvider,
				searchProvider, eventBusProvider, trackerProvider, preferencesProvider, configProvider);
	}

	@Override
	public void a(ProductDetailsActivity instance) {
		// A null activity is rejected before any field is written, so no activity is ever left
		// partly injected.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.lifecycleHelper = analyticsProvider.b();
		instance.userSession = apiProvider.b();
		instance.httpDispatcher = clientProvider.b();
		instance.suggestionLoader = searchProvider.b();
		// These three fields go through the shared activity injector, which is passed the supplier
		// itself rather than a value.
		WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
		WalmartActivityMembersInjector.injectFeatureFlags(instance, trackerProvider);
		WalmartActivityMembersInjector.injectNavigator(instance, preferencesProvider);
		// screenTracker is set only after the shared injector steps have run.
		instance.screenTracker = configProvider.b();
	}
}
