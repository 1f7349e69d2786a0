/*
 * Supplies a WishListActivity with its dependencies through Dagger's MembersInjector. The
 * constructor stores one provider per dependency, and create is a static factory for the same
 * object. injectMembers sets four fields directly on the activity. The event bus, feature flags
 * and navigator go through static helpers of the shared activity injector, so those fields are set
 * the same way as on other activities. Providers are queried only when injectMembers runs, not
 * when the injector is built.
 */
package br.com.miroro.ui.wishlist;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;
import javax.inject.Provider;
import okhttp3.ConnectionPool;
import org.greenrobot.eventbus.EventBus;

public final class WishListActivityInjector implements MembersInjector<WishListActivity> {
  /**
   * Field names are kept as they are in the activity, even where they differ from the provided
   * type.
   */
  private final Provider<SplashPresenter> lifecycleHelperProvider;

  private final Provider<SessionManager> userSessionProvider;

  private final Provider<ConnectionPool> httpDispatcherProvider;

  private final Provider<SearchPresenter> suggestionLoaderProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppStorage> featureFlagsProvider;

  private final Provider<UtmTracker> navigatorProvider;

  public WishListActivityInjector(
      Provider<SplashPresenter> lifecycleHelperProvider,
      Provider<SessionManager> userSessionProvider,
      Provider<ConnectionPool> httpDispatcherProvider,
      Provider<SearchPresenter> suggestionLoaderProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> featureFlagsProvider,
      Provider<UtmTracker> navigatorProvider) {
    // Each assert is checked only when JVM assertions are enabled; otherwise a null provider is
    // stored and fails when injectMembers calls get().
    assert lifecycleHelperProvider != null;
    this.lifecycleHelperProvider = lifecycleHelperProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert httpDispatcherProvider != null;
    this.httpDispatcherProvider = httpDispatcherProvider;
    assert suggestionLoaderProvider != null;
    this.suggestionLoaderProvider = suggestionLoaderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert featureFlagsProvider != null;
    this.featureFlagsProvider = featureFlagsProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Static entry point that returns a new injector holding the same seven providers, in
   * constructor order.
   */
  public static MembersInjector<WishListActivity> create(
      Provider<SplashPresenter> lifecycleHelperProvider,
      Provider<SessionManager> userSessionProvider,
      Provider<ConnectionPool> httpDispatcherProvider,
      Provider<SearchPresenter> suggestionLoaderProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> featureFlagsProvider,
      Provider<UtmTracker> navigatorProvider) {
    return new WishListActivityInjector(
        lifecycleHelperProvider,
        userSessionProvider,
        httpDispatcherProvider,
        suggestionLoaderProvider,
        eventBusProvider,
        featureFlagsProvider,
        navigatorProvider);
  }

  @Override
  public void injectMembers(WishListActivity instance) {
    // A null activity is rejected before any provider is called, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These four fields are written directly, so they must stay visible from this package.
    instance.lifecycleHelper = lifecycleHelperProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.httpDispatcher = httpDispatcherProvider.get();
    instance.suggestionLoader = suggestionLoaderProvider.get();
    // Delegating keeps the shared base activity fields in one place, so this injector does not
    // need access to them.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, navigatorProvider);
  }
}
