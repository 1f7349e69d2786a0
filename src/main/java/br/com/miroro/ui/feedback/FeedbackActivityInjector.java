/*
 * Fills the activity's injected fields from seven providers: create or the constructor stores
 * them, and injectMembers pulls one value from each provider per call. Four values go straight
 * into fields, and the other three are handed to the base activity's injector helpers, so the
 * whole inherited set is filled in one pass.
 */
package br.com.miroro.ui.feedback;

import okhttp3.ConnectionPool;

import dagger.MembersInjector;
import javax.inject.Provider;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;

public final class FeedbackActivityInjector implements MembersInjector<FeedbackActivity> {
  /**
   * Providers are kept instead of values, so each injectMembers call asks for fresh results;
   * whether those are new objects or shared ones depends on how each provider is bound.
   */
  private final Provider<SplashPresenter> splashPresenterProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<ConnectionPool> httpClientProvider;
  private final Provider<SearchPresenter> searchPresenterProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> appStorageProvider;
  private final Provider<UtmTracker> utmTrackerProvider;

  public FeedbackActivityInjector(
      Provider<SplashPresenter> splashPresenterProvider, 
      Provider<SessionManager> sessionManagerProvider, 
      Provider<ConnectionPool> httpClientProvider, 
      Provider<SearchPresenter> searchPresenterProvider, 
      Provider<EventBus> eventBusProvider, 
      Provider<AppStorage> appStorageProvider, 
      Provider<UtmTracker> utmTrackerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, at injection time, with a NullPointerException from get().
    assert splashPresenterProvider != null;
    this.splashPresenterProvider = splashPresenterProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert appStorageProvider != null;
    this.appStorageProvider = appStorageProvider;
    assert utmTrackerProvider != null;
    this.utmTrackerProvider = utmTrackerProvider;
  }

  /**
   * Static factory returning the same injector as the constructor, typed as the generic
   * MembersInjector interface.
   */
  public static MembersInjector<FeedbackActivity> create(
      Provider<SplashPresenter> splashPresenterProvider, 
      Provider<SessionManager> sessionManagerProvider, 
      Provider<ConnectionPool> httpClientProvider, 
      Provider<SearchPresenter> searchPresenterProvider, 
      Provider<EventBus> eventBusProvider, 
      Provider<AppStorage> appStorageProvider, 
      Provider<UtmTracker> utmTrackerProvider) {  
      return new FeedbackActivityInjector(
          splashPresenterProvider, 
          sessionManagerProvider, 
          httpClientProvider, 
          searchPresenterProvider, 
          eventBusProvider, 
          appStorageProvider, 
          utmTrackerProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // A null target is rejected before any provider is called, so no provider does work for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleHelper = splashPresenterProvider.get();
    instance.userSession = sessionManagerProvider.get();
    instance.httpDispatcher = httpClientProvider.get();
    instance.suggestionLoader = searchPresenterProvider.get();
    // The last three fields belong to the base activity and are set through its injector's static
    // methods, which take the provider itself rather than a value.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, appStorageProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, utmTrackerProvider);
  }

}
