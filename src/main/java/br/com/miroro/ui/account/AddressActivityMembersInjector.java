/*
 * Fills the injectable fields of an AddressActivity from seven Dagger providers, which are checked
 * and stored once at construction and then read on every injectMembers call. Four providers are
 * assigned directly to fields declared for AddressActivity. The other three are handed to static
 * helpers on WalmartActivityMembersInjector, which fill the fields inherited from that activity
 * base. Each injection calls get() on every provider, so whether an activity gets a fresh or a
 * shared object depends on how each provider is bound. The field names do not match the types they
 * provide; the generic type is what gets injected.
 */
package br.com.miroro.ui.account;

import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AddressActivityMembersInjector implements MembersInjector<AddressActivity> {
  private final Provider<SplashPresenter> navigationTrackerProvider;
  private final Provider<SessionManager> serviceConfigProvider;
  private final Provider<okhttp3.ConnectionPool> httpClientProvider;
  private final Provider<SearchPresenter> searchControllerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> dataCacheProvider;
  private final Provider<UtmTracker> sessionStateProvider;

  public AddressActivityMembersInjector(Provider<SplashPresenter> navigationTrackerProvider, Provider<SessionManager> serviceConfigProvider,
      Provider<okhttp3.ConnectionPool> httpClientProvider, Provider<SearchPresenter> searchControllerProvider,
      Provider<EventBus> eventBusProvider, Provider<AppStorage> dataCacheProvider,
      Provider<UtmTracker> sessionStateProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is and causes a NullPointerException at the first injectMembers call.
    assert navigationTrackerProvider != null;
    this.navigationTrackerProvider = navigationTrackerProvider;
    assert serviceConfigProvider != null;
    this.serviceConfigProvider = serviceConfigProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert searchControllerProvider != null;
    this.searchControllerProvider = searchControllerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dataCacheProvider != null;
    this.dataCacheProvider = dataCacheProvider;
    assert sessionStateProvider != null;
    this.sessionStateProvider = sessionStateProvider;
  }

  /**
   * Static factory that only forwards to the constructor, so it applies the same null checks.
   */
  public static MembersInjector<AddressActivity> create(Provider<SplashPresenter> navigationTrackerProvider, Provider<SessionManager> serviceConfigProvider,
      Provider<okhttp3.ConnectionPool> httpClientProvider, Provider<SearchPresenter> searchControllerProvider,
      Provider<EventBus> eventBusProvider, Provider<AppStorage> dataCacheProvider,
      Provider<UtmTracker> sessionStateProvider) {  
    return new AddressActivityMembersInjector(navigationTrackerProvider, serviceConfigProvider, httpClientProvider, searchControllerProvider, eventBusProvider, dataCacheProvider, sessionStateProvider);
  }

  @Override
  public void injectMembers(AddressActivity instance) {  
    // Rejects null explicitly before any provider is touched, so no provider is queried for a
    // missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The SplashPresenter provider fills lifecycleHelper, whatever the provider field's name
    // suggests.
    instance.lifecycleHelper = navigationTrackerProvider.get();
    instance.userSession = serviceConfigProvider.get();
    instance.httpDispatcher = httpClientProvider.get();
    instance.suggestionLoader = searchControllerProvider.get();
    // The provider itself is passed, not its value, so the helper decides when to call get() for
    // the inherited field.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, dataCacheProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, sessionStateProvider);
  }
}
