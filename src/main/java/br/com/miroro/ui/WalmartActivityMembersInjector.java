/*
 * Dependency injector for WalmartActivity. It holds seven Providers and copies a fresh get()
 * result from each into one activity field. Most holder names differ from their target fields:
 * navigation feeds lifecycleHelper, config feeds userSession, httpClient feeds httpDispatcher,
 * searchPresenter feeds suggestionLoader, eventBus4 feeds eventBus, featureFlags feeds
 * searchHistory and navigator feeds trackingManager. The static inject methods each set a single
 * field on their own.
 */
package br.com.miroro.ui;

import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.ConnectionPool;

import org.greenrobot.eventbus.EventBus;

public final class WalmartActivityMembersInjector implements MembersInjector<WalmartActivity> {
  private final Provider<SplashPresenter> navigation;
  private final Provider<SessionManager> config;
  private final Provider<ConnectionPool> httpClient;
  private final Provider<SearchPresenter> searchPresenter;
  private final Provider<EventBus> eventBus4;
  private final Provider<AppStorage> featureFlags;
  private final Provider<UtmTracker> navigator;

  public WalmartActivityMembersInjector(
      Provider<SplashPresenter> navigation,
      Provider<SessionManager> config,
      Provider<ConnectionPool> httpClient,
      Provider<SearchPresenter> searchPresenter,
      Provider<EventBus> eventBus,
      Provider<AppStorage> featureFlags,
      Provider<UtmTracker> navigator) {
    // These assert checks apply only when assertions are enabled, so null Providers are not
    // otherwise rejected here.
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

  public static MembersInjector<WalmartActivity> create(
      Provider<SplashPresenter> navigation,
      Provider<SessionManager> config,
      Provider<ConnectionPool> httpClient,
      Provider<SearchPresenter> searchPresenter,
      Provider<EventBus> eventBus,
      Provider<AppStorage> featureFlags,
      Provider<UtmTracker> navigator) {
    return new WalmartActivityMembersInjector(
        navigation, config, httpClient, searchPresenter, eventBus, featureFlags, navigator);
  }

  @Override
  public void injectMembers(WalmartActivity instance) {
    // A null target is rejected before any Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() result goes into the field named on the left, not the one that matches the holder
    // name.
    instance.lifecycleHelper = navigation.get();
    instance.userSession = config.get();
    instance.httpDispatcher = httpClient.get();
    instance.suggestionLoader = searchPresenter.get();
    instance.eventBus = eventBus4.get();
    instance.searchHistory = featureFlags.get();
    instance.trackingManager = navigator.get();
  }

  /**
   * Sets only eventBus; the other fields keep their current values.
   */
  public static void injectEventBus(
      WalmartActivity instance, Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * The featureFlags Provider fills searchHistory, not a field of the same name.
   */
  public static void injectFeatureFlags(
      WalmartActivity instance, Provider<AppStorage> featureFlagsProvider) {
    instance.searchHistory = featureFlagsProvider.get();
  }

  /**
   * The navigator Provider fills trackingManager.
   */
  public static void injectNavigator(
      WalmartActivity instance, Provider<UtmTracker> navigatorProvider) {
    instance.trackingManager = navigatorProvider.get();
  }
}
