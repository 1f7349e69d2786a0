/*
 * Dagger members injector that fills a SearchActivity's injectable fields from the seven providers
 * it keeps from construction. create is only a static route to the constructor. injectMembers
 * takes values from the providers and writes them into the activity, either directly or through
 * the shared WalmartActivityMembersInjector helpers. The activity therefore has to exist before
 * injection, and these fields stay unset until injectMembers runs on it.
 */
package br.com.miroro.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import org.greenrobot.eventbus.EventBus;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SplashPresenter> uiProvider;
  private final Provider<SessionManager> configProvider;
  private final Provider<okhttp3.ConnectionPool> okHttpClientProvider;
  private final Provider<SearchPresenter> presenterProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> trackerProvider;
  private final Provider<UtmTracker> sessionProvider;

  public SearchActivity_MembersInjector(
      Provider<SplashPresenter> uiProvider,
      Provider<SessionManager> configProvider,
      Provider<okhttp3.ConnectionPool> okHttpClientProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> trackerProvider,
      Provider<UtmTracker> sessionProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them, a null provider is
    // stored anyway and surfaces as a NullPointerException on its first get() in injectMembers.
    assert uiProvider != null;
    this.uiProvider = uiProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SplashPresenter> uiProvider,
      Provider<SessionManager> configProvider,
      Provider<okhttp3.ConnectionPool> okHttpClientProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> trackerProvider,
      Provider<UtmTracker> sessionProvider) {
    return new SearchActivity_MembersInjector(
        uiProvider,
        configProvider,
        okHttpClientProvider,
        presenterProvider,
        eventBusProvider,
        trackerProvider,
        sessionProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null activity is rejected before any provider is read, so no provider value is fetched for
    // nothing and the message names the real cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call pulls a fresh value from its provider, so whether two activities share an object
    // depends only on that provider's scope.
    instance.lifecycleHelper = uiProvider.get();
    instance.userSession = configProvider.get();
    instance.httpDispatcher = okHttpClientProvider.get();
    // Each get() asks the provider again, so suggestionLoader and presenter (set below) are one
    // object only if this provider returns a shared instance.
    instance.suggestionLoader = presenterProvider.get();
    // These three helpers receive the provider itself rather than a value, so the helper decides
    // when get() is called and which activity field receives the result.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, trackerProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, sessionProvider);
    instance.presenter = presenterProvider.get();
  }
}
