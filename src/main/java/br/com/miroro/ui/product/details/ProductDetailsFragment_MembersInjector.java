/*
 * Fills six dependency fields of a ProductDetailsFragment, each from its own provider given to the
 * constructor or to the static create factory, which forwards the same arguments in the same
 * order. On every call, injectMembers calls get once per provider and writes the result straight
 * to a field. Provider names differ from the fields they feed (the SkuRequester provider named
 * wishlistProvider fills reviewRepository), so follow the assignments rather than the names.
 */
package br.com.miroro.ui.product.details;

import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

public final class ProductDetailsFragment_MembersInjector implements dagger.MembersInjector<ProductDetailsFragment> {
	private final javax.inject.Provider<AppStorage> trackerProvider;
	private final javax.inject.Provider<ProductNavigator> analyticsProvider;
	private final javax.inject.Provider<SkuRequester> wishlistProvider;
	private final javax.inject.Provider<RetargetingTracker> retargetingProvider;
	private final javax.inject.Provider<SessionManager> sessionProvider;
	private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

	public ProductDetailsFragment_MembersInjector(javax.inject.Provider<AppStorage> trackerProvider,
			javax.inject.Provider<ProductNavigator> analyticsProvider, javax.inject.Provider<SkuRequester> wishlistProvider, javax.inject.Provider<RetargetingTracker> retargetingProvider,
			javax.inject.Provider<SessionManager> sessionProvider, javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
		// The asserts reject null providers only when assertions are enabled at run time; without
		// them a null provider is stored and fails with a NullPointerException at the first
		// injectMembers call.
		assert trackerProvider != null;
		this.trackerProvider = trackerProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
		assert wishlistProvider != null;
		this.wishlistProvider = wishlistProvider;
		assert retargetingProvider != null;
		this.retargetingProvider = retargetingProvider;
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
	}

	public static dagger.MembersInjector<ProductDetailsFragment> create(javax.inject.Provider<AppStorage> trackerProvider,
			javax.inject.Provider<ProductNavigator> analyticsProvider, javax.inject.Provider<SkuRequester> wishlistProvider, javax.inject.Provider<RetargetingTracker> retargetingProvider,
			javax.inject.Provider<SessionManager> sessionProvider, javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
		return new ProductDetailsFragment_MembersInjector(trackerProvider, analyticsProvider, wishlistProvider,
				retargetingProvider, sessionProvider, eventBusProvider);
	}

	@Override
	public void injectMembers(ProductDetailsFragment instance) {
		// Refusing a null target here means no provider is queried for an injection that cannot
		// complete.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.appSettings = trackerProvider.get();
		instance.productRepository = analyticsProvider.get();
		instance.reviewRepository = wishlistProvider.get();
		instance.skuRepository = retargetingProvider.get();
		instance.sessionSettings = sessionProvider.get();
		instance.eventBus = eventBusProvider.get();
	}
}
