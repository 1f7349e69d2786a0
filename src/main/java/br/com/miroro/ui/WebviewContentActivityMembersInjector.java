package br.com.miroro.ui;

import br.com.miroro.product.ProductRequester;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the same seven fields as WalmartActivityMembersInjector, plus presenter, which comes from
 * the analytics holder of type ProductRequester.
 */
public final class WebviewContentActivityMembersInjector implements a.a_2<WebviewContentActivity> {
  private final b.a.a_2<SplashPresenter> navigation;
  private final b.a.a_2<SessionManager> config;
  private final b.a.a_2<okhttp3.n> httpClient;
  private final b.a.a_2<SearchPresenter> searchPresenter;
  private final b.a.a_2<EventBus> eventBus6;
  private final b.a.a_2<AppStorage> featureFlags;
  private final b.a.a_2<UtmTracker> navigator;
  private final b.a.a_2<ProductRequester> analytics;

  public WebviewContentActivityMembersInjector(
      b.a.a_2<SplashPresenter> navigation,
      b.a.a_2<SessionManager> config,
      b.a.a_2<okhttp3.n> httpClient,
      b.a.a_2<SearchPresenter> searchPresenter,
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<AppStorage> featureFlags,
      b.a.a_2<UtmTracker> navigator,
      b.a.a_2<ProductRequester> analytics) {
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
    this.eventBus6 = eventBus;
    assert featureFlags != null;
    this.featureFlags = featureFlags;
    assert navigator != null;
    this.navigator = navigator;
    assert analytics != null;
    this.analytics = analytics;
  }

  public static a.a_2<WebviewContentActivity> create(
      b.a.a_2<SplashPresenter> navigation,
      b.a.a_2<SessionManager> config,
      b.a.a_2<okhttp3.n> httpClient,
      b.a.a_2<SearchPresenter> searchPresenter,
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<AppStorage> featureFlags,
      b.a.a_2<UtmTracker> navigator,
      b.a.a_2<ProductRequester> analytics) {
    return new WebviewContentActivityMembersInjector(
        navigation, config, httpClient, searchPresenter, eventBus, featureFlags, navigator, analytics);
  }

  @Override
  public void a(WebviewContentActivity instance) {
    // A null target throws before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Holders map to differently named fields. For example, navigation fills lifecycleHelper and
    // config fills userSession.
    instance.lifecycleHelper = navigation.b();
    instance.userSession = config.b();
    instance.httpDispatcher = httpClient.b();
    instance.suggestionLoader = searchPresenter.b();
    instance.eventBus = eventBus6.b();
    instance.searchHistory = featureFlags.b();
    instance.trackingManager = navigator.b();
    // The one field beyond the WalmartActivity set. It is filled last.
    instance.presenter = analytics.b();
  }

}
