/*
 * Dagger members injector that fills a NewLoginActivity from eight providers. create builds it,
 * and injectMembers takes one value from each of five providers and assigns it straight to a
 * field. The other three providers are handed to the static helpers of
 * WalmartActivityMembersInjector. It keeps no state beyond the providers, so one injector can
 * serve any number of activities.
 */
package br.com.miroro.ui.authentication;

import br.com.miroro.cache.CacheStore;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NewLoginActivity_MembersInjector implements MembersInjector<NewLoginActivity> {
  private final Provider<SplashPresenter> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<okhttp3.ConnectionPool> okHttpProvider;

  private final Provider<SearchPresenter> searchProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<UtmTracker> utmTrackerProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  public NewLoginActivity_MembersInjector(
      Provider<SplashPresenter> activityProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<okhttp3.ConnectionPool> okHttpProvider,
      Provider<SearchPresenter> searchProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<UtmTracker> utmTrackerProvider,
      Provider<CacheStore> cacheStoreProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and only fails with a NullPointerException when injectMembers calls get() on it.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert okHttpProvider != null;
    this.okHttpProvider = okHttpProvider;
    assert searchProvider != null;
    this.searchProvider = searchProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert appStorageProvider != null;
    this.appStorageProvider = appStorageProvider;
    assert utmTrackerProvider != null;
    this.utmTrackerProvider = utmTrackerProvider;
    assert cacheStoreProvider != null;
    this.cacheStoreProvider = cacheStoreProvider;
  }

  /**
   * Static factory that forwards the eight providers unchanged, and in the same order, to the
   * constructor.
   */
  public static MembersInjector<NewLoginActivity> create(
      Provider<SplashPresenter> activityProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<okhttp3.ConnectionPool> okHttpProvider,
      Provider<SearchPresenter> searchProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<UtmTracker> utmTrackerProvider,
      Provider<CacheStore> cacheStoreProvider) {
    return new NewLoginActivity_MembersInjector(
        activityProvider,
        sessionManagerProvider,
        okHttpProvider,
        searchProvider,
        eventBusProvider,
        appStorageProvider,
        utmTrackerProvider,
        cacheStoreProvider);
  }

  @Override
  public void injectMembers(NewLoginActivity instance) {
    // A null target fails fast, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection; whether it yields a fresh object or a shared one depends
    // on how each provider is scoped.
    instance.lifecycleHelper = activityProvider.get();
    instance.userSession = sessionManagerProvider.get();
    instance.httpDispatcher = okHttpProvider.get();
    instance.suggestionLoader = searchProvider.get();
    // These three pass the provider itself rather than a value, so the helper decides when, or
    // whether, get() is called.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, appStorageProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, utmTrackerProvider);
    instance.analytics = cacheStoreProvider.get();
  }
}
