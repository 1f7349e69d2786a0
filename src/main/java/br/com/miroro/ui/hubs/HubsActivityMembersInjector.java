/*
 * Fills the injectable fields of a HubsActivity from seven providers, each stored by the
 * constructor. injectMembers sets four fields directly from the providers. It hands the event bus,
 * feature flags and navigator providers to the static helpers of WalmartActivityMembersInjector,
 * and then sets promoConfig last. The AppStorage provider is used twice per injection: once passed
 * to injectFeatureFlags and once read for promoConfig.
 */
package br.com.miroro.ui.hubs;

import javax.inject.Provider;
import dagger.MembersInjector;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import org.greenrobot.eventbus.EventBus;

public final class HubsActivityMembersInjector implements MembersInjector<HubsActivity> {
  private final Provider<SplashPresenter> splashPresenterProvider;
  private final Provider<SessionManager> sessionProvider;
  private final Provider<okhttp3.ConnectionPool> httpClientProvider;
  private final Provider<SearchPresenter> searchPresenterProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> featureFlagsProvider;
  private final Provider<UtmTracker> navigatorProvider;

  public HubsActivityMembersInjector(Provider<SplashPresenter> splashPresenterProvider, Provider<SessionManager> sessionProvider, Provider<okhttp3.ConnectionPool> httpClientProvider, Provider<SearchPresenter> searchPresenterProvider, Provider<EventBus> eventBusProvider, Provider<AppStorage> featureFlagsProvider, Provider<UtmTracker> navigatorProvider) {  
    // These asserts only run when assertions are enabled in the JVM. Without them, a null provider
    // is stored silently and fails only when it is used.
    assert splashPresenterProvider != null;
    this.splashPresenterProvider = splashPresenterProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert featureFlagsProvider != null;
    this.featureFlagsProvider = featureFlagsProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Factory that takes the same seven providers in the same order as the constructor and returns
   * the injector typed as MembersInjector<HubsActivity>.
   */
  public static MembersInjector<HubsActivity> create(Provider<SplashPresenter> splashPresenterProvider, Provider<SessionManager> sessionProvider, Provider<okhttp3.ConnectionPool> httpClientProvider, Provider<SearchPresenter> searchPresenterProvider, Provider<EventBus> eventBusProvider, Provider<AppStorage> featureFlagsProvider, Provider<UtmTracker> navigatorProvider) {  
      return new HubsActivityMembersInjector(splashPresenterProvider, sessionProvider, httpClientProvider, searchPresenterProvider, eventBusProvider, featureFlagsProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(HubsActivity instance) {
    // A null target is rejected up front with a descriptive NullPointerException instead of
    // failing at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is resolved with get() on every injection. Two activities injected in turn
    // therefore each trigger their own calls.
    instance.lifecycleHelper = splashPresenterProvider.get();
    instance.userSession = sessionProvider.get();
    instance.httpDispatcher = httpClientProvider.get();
    instance.suggestionLoader = searchPresenterProvider.get();
    // The event bus, feature flags and navigator fields are set by
    // WalmartActivityMembersInjector's static helpers. Those helpers receive the providers
    // themselves rather than resolved values.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, navigatorProvider);
    // promoConfig takes its value from the same AppStorage provider that was handed to
    // injectFeatureFlags just above; this get() is a separate call on it.
    instance.promoConfig = featureFlagsProvider.get();
  }

}
