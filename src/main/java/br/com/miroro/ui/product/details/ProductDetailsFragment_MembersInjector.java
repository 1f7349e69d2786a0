package br.com.miroro.ui.product.details;

import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

/**
 * Fills six fields of a ProductDetailsFragment, each from the constructor argument in the same
 * position. Match fields by the type they hold, not by the supplier's name.
 */
public final class ProductDetailsFragment_MembersInjector implements a.a_2<ProductDetailsFragment> {
	private final b.a.a_2<AppStorage> trackerProvider;
	private final b.a.a_2<ProductNavigator> analyticsProvider;
	private final b.a.a_2<SkuRequester> wishlistProvider;
	private final b.a.a_2<RetargetingTracker> retargetingProvider;
	private final b.a.a_2<SessionManager> sessionProvider;
	private final b.a.a_2<org.greenrobot.eventbus.EventBus> eventBusProvider;

	public ProductDetailsFragment_MembersInjector(b.a.a_2<AppStorage> trackerProvider,
			b.a.a_2<ProductNavigator> analyticsProvider, b.a.a_2<SkuRequester> wishlistProvider, b.a.a_2<RetargetingTracker> retargetingProvider,
			b.a.a_2<SessionManager> sessionProvider, b.a.a_2<org.greenrobot.eventbus.EventBus> eventBusProvider) {
		// Asserts are skipped unless enabled, so null arguments are not reliably rejected here.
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

	public static a.a_2<ProductDetailsFragment> create(b.a.a_2<AppStorage> trackerProvider,
			b.a.a_2<ProductNavigator> analyticsProvider, b.a.a_2<SkuRequester> wishlistProvider, b.a.a_2<RetargetingTracker> retargetingProvider,
			b.a.a_2<SessionManager> sessionProvider, b.a.a_2<org.greenrobot.eventbus.EventBus> eventBusProvider) {
		return new ProductDetailsFragment_MembersInjector(trackerProvider, analyticsProvider, wishlistProvider,
				retargetingProvider, sessionProvider, eventBusProvider);
	}

	@Override
	public void a(ProductDetailsFragment instance) {
		// Rejects a null fragment before any field is written.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.appSettings = trackerProvider.b();
		instance.productRepository = analyticsProvider.b();
		instance.reviewRepository = wishlistProvider.b();
		instance.skuRepository = retargetingProvider.b();
		instance.sessionSettings = sessionProvider.b();
		// Here the event bus is assigned directly, unlike the activity, which goes through a
		// shared injector.
		instance.eventBus = eventBusProvider.b();
	}
}
