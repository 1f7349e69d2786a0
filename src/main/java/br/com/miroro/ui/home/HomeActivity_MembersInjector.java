/*
 * Fills the injectable fields of a NewHomeActivity from seven Providers, implementing Dagger's
 * MembersInjector. Four fields are assigned directly from their provider's get(). The last three
 * providers are passed whole to static helpers of another injector class. Provider names do not
 * match the fields they fill; for example, navigatorProvider supplies lifecycleHelper. create()
 * only wraps the constructor.
 */
package br.com.miroro.ui.home;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import okhttp3.ConnectionPool;

import org.greenrobot.eventbus.EventBus;

public final class HomeActivity_MembersInjector implements MembersInjector<NewHomeActivity> {
  private final Provider<SplashPresenter> navigatorProvider;
    private final Provider<SessionManager> userIdProvider;
  private final Provider<ConnectionPool> okHttpClientProvider;
  private final Provider<SearchPresenter> searchHelperProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<AppStorage> settingsProvider;
    private final Provider<UtmTracker> trackerProvider;

  public HomeActivity_MembersInjector(Provider<SplashPresenter> navigatorProvider, Provider<SessionManager> userIdProvider, Provider<ConnectionPool> okHttpClientProvider, Provider<SearchPresenter> searchHelperProvider, Provider<EventBus> eventBusProvider, Provider<AppStorage> settingsProvider, Provider<UtmTracker> trackerProvider) {
      // These assert checks run only when assertions are enabled, so without them a null provider
      // is stored without complaint.
      assert navigatorProvider != null;
      this.navigatorProvider = navigatorProvider;
    assert userIdProvider != null;
    this.userIdProvider = userIdProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert searchHelperProvider != null;
    this.searchHelperProvider = searchHelperProvider;
      assert eventBusProvider != null;
      this.eventBusProvider = eventBusProvider;
      assert settingsProvider != null;
      this.settingsProvider = settingsProvider;
      assert trackerProvider != null;
      this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<NewHomeActivity> create(Provider<SplashPresenter> navigatorProvider, Provider<SessionManager> userIdProvider, Provider<ConnectionPool> okHttpClientProvider, Provider<SearchPresenter> searchHelperProvider, Provider<EventBus> eventBusProvider, Provider<AppStorage> settingsProvider, Provider<UtmTracker> trackerProvider) {
      return new HomeActivity_MembersInjector(navigatorProvider, userIdProvider, okHttpClientProvider, searchHelperProvider, eventBusProvider, settingsProvider, trackerProvider);
  }

  @Override
  public void injectMembers(NewHomeActivity instance) {
    // Rejecting null first means no provider is asked for a value when there is no target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs once per injection; whether it hands back a new or a shared object depends
    // on the provider's binding, not on this class.
    instance.lifecycleHelper = navigatorProvider.get();
    instance.userSession = userIdProvider.get();
    instance.httpDispatcher = okHttpClientProvider.get();
    instance.suggestionLoader = searchHelperProvider.get();
      // The Provider itself is passed, so the helper decides when get() runs. The mapping is by
      // position: settingsProvider goes to injectFeatureFlags and trackerProvider goes to
      // injectNavigator.
      WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
      WalmartActivityMembersInjector.injectFeatureFlags(instance, settingsProvider);
      WalmartActivityMembersInjector.injectNavigator(instance, trackerProvider);
  }
}
