/*
 * Dependency injector for WebviewContentActivity. It fills the same seven fields as
 * WalmartActivityMembersInjector, from holders with the same names, and adds an eighth Provider,
 * analytics, that feeds the presenter field. All eight Providers are stored at construction and
 * read once each, in order, by injectMembers. Holder names do not match field names. For example,
 * config feeds userSession and analytics feeds presenter.
 */
package br.com.miroro.ui;

import javax.inject.Provider;
import dagger.MembersInjector;
import okhttp3.ConnectionPool;

import br.com.miroro.product.ProductRequester;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;

public final class WebviewContentActivityMembersInjector implements MembersInjector<WebviewContentActivity> {
  private final Provider<SplashPresenter> navigation;
  private final Provider<SessionManager> config;
  private final Provider<ConnectionPool> httpClient;
  private final Provider<SearchPresenter> searchPresenter;
  private final Provider<EventBus> eventBus6;
  private final Provider<AppStorage> featureFlags;
  private final Provider<UtmTracker> navigator;
  private final Provider<ProductRequester> analytics;

  public WebviewContentActivityMembersInjector(
      Provider<SplashPresenter> navigation,
      Provider<SessionManager> config,
      Provider<ConnectionPool> httpClient,
      Provider<SearchPresenter> searchPresenter,
      Provider<EventBus> eventBus,
      Provider<AppStorage> featureFlags,
      Provider<UtmTracker> navigator,
      Provider<ProductRequester> analytics) {
    // Null checks here run only when assertions are enabled.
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

  public static MembersInjector<WebviewContentActivity> create(
      Provider<SplashPresenter> navigation,
      Provider<SessionManager> config,
      Provider<ConnectionPool> httpClient,
      Provider<SearchPresenter> searchPresenter,
      Provider<EventBus> eventBus,
      Provider<AppStorage> featureFlags,
      Provider<UtmTracker> navigator,
      Provider<ProductRequester> analytics) {
    return new WebviewContentActivityMembersInjector(
        navigation, config, httpClient, searchPresenter, eventBus, featureFlags, navigator, analytics);
  }

  @Override
  public void injectMembers(WebviewContentActivity instance) {
    // A null target is rejected before any Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleHelper = navigation.get();
    instance.userSession = config.get();
    instance.httpDispatcher = httpClient.get();
    instance.suggestionLoader = searchPresenter.get();
    instance.eventBus = eventBus6.get();
    instance.searchHistory = featureFlags.get();
    instance.trackingManager = navigator.get();
    // The analytics Provider supplies the ProductRequester stored in presenter.
    instance.presenter = analytics.get();
  }

}
