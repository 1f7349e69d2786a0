package br.com.miroro.ui.account;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

/**
 * Fills the injected fields of a WarrantyActivity from seven providers, taking one value per field
 * on each injection.
 */
public final class WarrantyActivity_MembersInjector implements a.a_2<WarrantyActivity> {
  /**
   * The field names here do not follow the provided types. For example, lifecycleHelperProvider
   * supplies a SplashPresenter.
   */
  private final b.a.a_2<SplashPresenter> lifecycleHelperProvider;

  private final b.a.a_2<SessionManager> userSessionProvider;

  private final b.a.a_2<okhttp3.n> httpDispatcherProvider;

  private final b.a.a_2<SearchPresenter> suggestionLoaderProvider;

  private final b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider;

  private final b.a.a_2<AppStorage> featureFlagsProvider;

  private final b.a.a_2<UtmTracker> navigatorProvider;

  public WarrantyActivity_MembersInjector(
      b.a.a_2<SplashPresenter> lifecycleHelperProvider,
      b.a.a_2<SessionManager> userSessionProvider,
      b.a.a_2<okhttp3.n> httpDispatcherProvider,
      b.a.a_2<SearchPresenter> suggestionLoaderProvider,
      b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider,
      b.a.a_2<AppStorage> featureFlagsProvider,
      b.a.a_2<UtmTracker> navigatorProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is accepted
    // here and fails later, during injection.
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
   * Forwards the providers in the same order. The order, not the parameter names, decides which
   * field each value lands in.
   */
  public static a.a_2<WarrantyActivity> create(
      b.a.a_2<SplashPresenter> lifecycleHelperProvider,
      b.a.a_2<SessionManager> userSessionProvider,
      b.a.a_2<okhttp3.n> httpDispatcherProvider,
      b.a.a_2<SearchPresenter> suggestionLoaderProvider,
      b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider,
      b.a.a_2<AppStorage> featureFlagsProvider,
      b.a.a_2<UtmTracker> navigatorProvider) {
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
  public void a(WarrantyActivity instance) {
    // Rejects a null activity up front rather than failing partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first four fields are set directly, each from its own provider.
    instance.lifecycleHelper = lifecycleHelperProvider.b();
    instance.userSession = userSessionProvider.b();
    instance.httpDispatcher = httpDispatcherProvider.b();
    instance.suggestionLoader = suggestionLoaderProvider.b();
    // The other three are handed to WalmartActivityMembersInjector, which receives the provider
    // itself rather than a value.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, navigatorProvider);
  }
}
