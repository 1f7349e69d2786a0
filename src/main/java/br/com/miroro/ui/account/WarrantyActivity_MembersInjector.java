/*
 * Implements dagger.MembersInjector for WarrantyActivity. It keeps one Provider per dependency
 * and, in injectMembers, pulls a value from each and writes it into the activity. Four fields are
 * assigned directly. The event bus, storage and tracker are handed to static helpers of
 * WalmartActivityMembersInjector, which receive the Provider itself rather than a value. Instances
 * come from create, which only forwards its arguments to the constructor.
 */
package br.com.miroro.ui.account;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

public final class WarrantyActivity_MembersInjector implements dagger.MembersInjector<WarrantyActivity> {
  /**
   * Field names are kept as they are even where they differ from the provided type. Here a
   * SplashPresenter supplies the lifecycleHelper field.
   */
  private final javax.inject.Provider<SplashPresenter> lifecycleHelperProvider;

  private final javax.inject.Provider<SessionManager> userSessionProvider;

  private final javax.inject.Provider<okhttp3.ConnectionPool> httpDispatcherProvider;

  private final javax.inject.Provider<SearchPresenter> suggestionLoaderProvider;

  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  private final javax.inject.Provider<AppStorage> featureFlagsProvider;

  private final javax.inject.Provider<UtmTracker> navigatorProvider;

  public WarrantyActivity_MembersInjector(
      javax.inject.Provider<SplashPresenter> lifecycleHelperProvider,
      javax.inject.Provider<SessionManager> userSessionProvider,
      javax.inject.Provider<okhttp3.ConnectionPool> httpDispatcherProvider,
      javax.inject.Provider<SearchPresenter> suggestionLoaderProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<AppStorage> featureFlagsProvider,
      javax.inject.Provider<UtmTracker> navigatorProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later in get().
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

  public static dagger.MembersInjector<WarrantyActivity> create(
      javax.inject.Provider<SplashPresenter> lifecycleHelperProvider,
      javax.inject.Provider<SessionManager> userSessionProvider,
      javax.inject.Provider<okhttp3.ConnectionPool> httpDispatcherProvider,
      javax.inject.Provider<SearchPresenter> suggestionLoaderProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<AppStorage> featureFlagsProvider,
      javax.inject.Provider<UtmTracker> navigatorProvider) {
    return new WarrantyActivity_MembersInjector(
        lifecycleHelperProvider,
        userSessionProvider,
        httpDispatcherProvider,
        suggestionLoaderProvider,
        eventBusProvider,
        featureFlagsProvider,
        navigatorProvider);
  }

  @Override
  public void injectMembers(WarrantyActivity instance) {
    if (instance == null) {
      // Rejects a null target explicitly, so the failure names the cause instead of surfacing at
      // the first field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, and the provider's scope decides whether the activity
    // receives a shared instance or a new one.
    instance.lifecycleHelper = lifecycleHelperProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.httpDispatcher = httpDispatcherProvider.get();
    instance.suggestionLoader = suggestionLoaderProvider.get();
    // These three go through the base-activity helpers so that every activity injecting them
    // shares one code path for those fields.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, navigatorProvider);
  }
}
