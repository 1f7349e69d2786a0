/*
 * Fills a ProductDetailsActivity's dependency fields from eight providers handed in at
 * construction; create is a static factory that forwards the same arguments in the same order.
 * Each injectMembers call pulls one value from five providers and writes it straight to a field on
 * the activity, while the other three providers are passed whole to static helpers of
 * WalmartActivityMembersInjector. Provider names and field names do not line up (the
 * SplashPresenter provider named analyticsProvider fills lifecycleHelper), so follow the
 * assignments in injectMembers, not the names.
 */
package br.com.miroro.ui.product.details;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

public final class ProductDetailsActivity_MembersInjector implements dagger.MembersInjector<ProductDetailsActivity> {
	private final javax.inject.Provider<SplashPresenter> analyticsProvider;
	private final javax.inject.Provider<SessionManager> apiProvider;
	private final javax.inject.Provider<okhttp3.ConnectionPool> clientProvider;
	private final javax.inject.Provider<SearchPresenter> searchProvider;
	private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
	private final javax.inject.Provider<AppStorage> trackerProvider;
	private final javax.inject.Provider<UtmTracker> preferencesProvider;
	private final javax.inject.Provider<AnalyticsEvent> configProvider;

	public ProductDetailsActivity_MembersInjector(javax.inject.Provider<SplashPresenter> analyticsProvider,
			javax.inject.Provider<SessionManager> apiProvider, javax.inject.Provider<okhttp3.ConnectionPool> clientProvider,
			javax.inject.Provider<SearchPresenter> searchProvider, javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<AppStorage> trackerProvider,
			javax.inject.Provider<UtmTracker> preferencesProvider, javax.inject.Provider<AnalyticsEvent> configProvider) {
		// Each assert rejects a null provider only when the JVM runs with assertions enabled;
		// otherwise a null is stored and surfaces later, when injectMembers calls get on it or
		// hands it to a helper.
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

	public static dagger.MembersInjector<ProductDetailsActivity> create(javax.inject.Provider<SplashPresenter> analyticsProvider,
			javax.inject.Provider<SessionManager> apiProvider, javax.inject.Provider<okhttp3.ConnectionPool> clientProvider,
			javax.inject.Provider<SearchPresenter> searchProvider, javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<AppStorage> trackerProvider,
			javax.inject.Provider<UtmTracker> preferencesProvider, javax.inject.Provider<AnalyticsEvent> configProvider) {
		return new ProductDetailsActivity_MembersInjector(analyticsProvider, apiProvider, clientProvider,
				searchProvider, eventBusProvider, trackerProvider, preferencesProvider, configProvider);
	}

	@Override
	public void injectMembers(ProductDetailsActivity instance) {
		// A null target is refused with a NullPointerException before any provider is asked for a
		// value.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each get runs on every injection, so whether the same object or a fresh one comes back
		// depends on how that provider is scoped.
		instance.lifecycleHelper = analyticsProvider.get();
		instance.userSession = apiProvider.get();
		instance.httpDispatcher = clientProvider.get();
		instance.suggestionLoader = searchProvider.get();
		// These three calls receive the provider itself rather than a value, leaving it to the
		// helper when get is called.
		WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
		WalmartActivityMembersInjector.injectFeatureFlags(instance, trackerProvider);
		WalmartActivityMembersInjector.injectNavigator(instance, preferencesProvider);
		instance.screenTracker = configProvider.get();
	}
}
