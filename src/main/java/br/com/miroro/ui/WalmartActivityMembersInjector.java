package br.com.miroro.ui;

import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills seven WalmartActivity fields. The holder names do not match the target field names. For
 * example, featureFlags fills searchHistory and navigator fills trackingManager.
 */
public final class WalmartActivityMembersInjector implements a.a_2<WalmartActivity> {
  private final b.a.a_2<SplashPresenter> navigation;
  private final b.a.a_2<SessionManager> config;
  private final b.a.a_2<okhttp3.n> httpClient;
  private final b.a.a_2<SearchPresenter> searchPresenter;
  private final b.a.a_2<EventBus> eventBus4;
  private final b.a.a_2<AppStorage> featureFlags;
  private final b.a.a_2<UtmTracker> navigator;

  public WalmartActivityMembersInjector(
      b.a.a_2<SplashPresenter> navigation,
      b.a.a_2<SessionManager> config,
      b.a.a_2<okhttp3.n> httpClient,
      b.a.a_2<SearchPresenter> searchPresenter,
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<AppStorage> featureFlags,
      b.a.a_2<UtmTracker> navigator) {
    // These asserts check only when assertions are enabled. Otherwise a null holder is stored as
    // is.
    assert navigation != null;
    this.navigation = navigation;
    assert config != null;
    this.config = config;
    assert httpClient != null;
    this.httpClient = httpClient;
    assert searchPresenter != null;
    this.searchPresenter = searchPresenter;
    assert eventBus != null;
    this.eventBus4 = eventBus;
    assert featureFlags != null;
    this.featureFlags = featureFlags;
    assert navigator != null;
    this.navigator = navigator;
  }

  public static a.a_2<WalmartActivity> create(
      b.a.a_2<SplashPresenter> navigation,
      b.a.a_2<SessionManager> config,
      b.a.a_2<okhttp3.n> httpClient,
      b.a.a_2<SearchPresenter> searchPresenter,
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<AppStorage> featureFlags,
      b.a.a_2<UtmTracker> navigator) {
    return new WalmartActivityMembersInjector(
        navigation, config, httpClient, searchPresenter, eventBus, featureFlags, navigator);
  }

  @Override
  public void a(WalmartActivity instance) {
    // A null target throws before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in constructor parameter order, one per holder.
    instance.lifecycleHelper = navigation.b();
    instance.userSession = config.b();
    instance.httpDispatcher = httpClient.b();
    instance.suggestionLoader = searchPresenter.b();
    instance.eventBus = eventBus4.b();
    instance.searchHistory = featureFlags.b();
    instance.trackingManager = navigator.b();
  }

  /**
   * These static helpers each set one field without building an injector. The other fields are
   * left as they were.
   */
  public static void injectEventBus(
      WalmartActivity instance, b.a.a_2<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.b();
  }

  /**
   * Writes searchHistory even though the parameter is named featureFlagsProvider.
   */
  public static void injectFeatureFlags(
      WalmartActivity instance, b.a.a_2<AppStorage> featureFlagsProvider) {
    instance.searchHistory = featureFlagsProvider.b();
  }

  /**
   * Writes trackingManager even though the parameter is named navigatorProvider.
   */
  public static void injectNavigator(
      WalmartActivity instance, b.a.a_2<UtmTracker> navigatorProvider) {
    instance.trackingManager = navigatorProvider.b();
  }
}
