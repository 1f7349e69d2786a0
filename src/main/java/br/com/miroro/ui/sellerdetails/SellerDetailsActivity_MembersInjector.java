/*
 * Dagger-style members injector that fills a SellerDetailsActivity's inherited fields from seven
 * providers. The constructor, or the static create method with the same argument order, stores the
 * providers. injectMembers then calls get on four of them and assigns the results directly to the
 * activity's fields. It hands the other three providers, unopened, to static helpers in
 * WalmartActivityMembersInjector. The activity's onCreate triggers this through the app component
 * before it calls super.onCreate.
 */
package br.com.miroro.ui.sellerdetails;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import org.greenrobot.eventbus.EventBus;

public final class SellerDetailsActivity_MembersInjector implements MembersInjector<SellerDetailsActivity> {
  /**
   * Providers are matched to fields by their position in injectMembers, not by name. For example,
   * trackerProvider supplies a SplashPresenter and fills lifecycleHelper.
   */
  private final Provider<SplashPresenter> trackerProvider;
  private final Provider<SessionManager> sessionProvider;
  private final Provider<okhttp3.ConnectionPool> httpClientProvider;
  private final Provider<SearchPresenter> searchHelperProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> userSessionProvider;
  private final Provider<UtmTracker> deviceInfoProvider;

  public SellerDetailsActivity_MembersInjector(
      Provider<SplashPresenter> trackerProvider,
      Provider<SessionManager> sessionProvider,
      Provider<okhttp3.ConnectionPool> httpClientProvider,
      Provider<SearchPresenter> searchHelperProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> userSessionProvider,
      Provider<UtmTracker> deviceInfoProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored, and
    // the failure shows up as a NullPointerException at its get call in injectMembers.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert searchHelperProvider != null;
    this.searchHelperProvider = searchHelperProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  /**
   * Static factory with the same effect as the constructor. Arguments must be passed in the same
   * order.
   */
  public static MembersInjector<SellerDetailsActivity> create(
      Provider<SplashPresenter> trackerProvider,
      Provider<SessionManager> sessionProvider,
      Provider<okhttp3.ConnectionPool> httpClientProvider,
      Provider<SearchPresenter> searchHelperProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> userSessionProvider,
      Provider<UtmTracker> deviceInfoProvider) {
    return new SellerDetailsActivity_MembersInjector(
        trackerProvider,
        sessionProvider,
        httpClientProvider,
        searchHelperProvider,
        eventBusProvider,
        userSessionProvider,
        deviceInfoProvider);
  }

  @Override
  public void injectMembers(SellerDetailsActivity instance) {
    // Rejecting null up front gives a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per injection. Whether each activity receives a new object or a shared
    // one depends on the provider's scoping.
    instance.lifecycleHelper = trackerProvider.get();
    instance.userSession = sessionProvider.get();
    instance.httpDispatcher = httpClientProvider.get();
    instance.suggestionLoader = searchHelperProvider.get();
    // These helpers receive the provider itself and do the lookup themselves.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, userSessionProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, deviceInfoProvider);
  }
}
