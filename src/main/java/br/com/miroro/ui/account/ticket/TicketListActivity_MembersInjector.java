package br.com.miroro.ui.account.ticket;

import br.com.miroro.ticket.TicketGateway;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

import okhttp3.ConnectionPool;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects TicketListActivity: the seven WalmartActivity providers, then the ticket gateway.
 */
public final class TicketListActivity_MembersInjector implements MembersInjector<TicketListActivity> {
  private final Provider<SplashPresenter> lifecycleHelperProvider;
  private final Provider<SessionManager> userSessionProvider;
  private final Provider<ConnectionPool> httpDispatcherProvider;
  private final Provider<SearchPresenter> suggestionLoaderProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> featureFlagsProvider;
  private final Provider<UtmTracker> navigatorProvider;
  private final Provider<TicketGateway> ticketGatewayProvider;

  public TicketListActivity_MembersInjector(Provider<SplashPresenter> lifecycleHelperProvider,
      Provider<SessionManager> userSessionProvider, Provider<ConnectionPool> httpDispatcherProvider,
      Provider<SearchPresenter> suggestionLoaderProvider, Provider<EventBus> eventBusProvider,
      Provider<AppStorage> featureFlagsProvider, Provider<UtmTracker> navigatorProvider,
      Provider<TicketGateway> ticketGatewayProvider) {
    assert lifecycleHelperProvider != null;
    this.lifecycleHelperProvider = lifecycleHelperProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert httpDispatcherProvider != null;
    this.httpDispatcherProvider = httpDispatcherProvider;
    assert suggestionLoaderProvider != null;
    this.suggestionLoaderProvider = suggestionLoaderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert featureFlagsProvider != null;
    this.featureFlagsProvider = featureFlagsProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert ticketGatewayProvider != null;
    this.ticketGatewayProvider = ticketGatewayProvider;
  }

  public static MembersInjector<TicketListActivity> create(Provider<SplashPresenter> lifecycleHelperProvider,
      Provider<SessionManager> userSessionProvider, Provider<ConnectionPool> httpDispatcherProvider,
      Provider<SearchPresenter> suggestionLoaderProvider, Provider<EventBus> eventBusProvider,
      Provider<AppStorage> featureFlagsProvider, Provider<UtmTracker> navigatorProvider,
      Provider<TicketGateway> ticketGatewayProvider) {
    return new TicketListActivity_MembersInjector(lifecycleHelperProvider, userSessionProvider,
        httpDispatcherProvider, suggestionLoaderProvider, eventBusProvider, featureFlagsProvider,
        navigatorProvider, ticketGatewayProvider);
  }

  @Override
  public void injectMembers(TicketListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleHelper = lifecycleHelperProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.httpDispatcher = httpDispatcherProvider.get();
    instance.suggestionLoader = suggestionLoaderProvider.get();
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, navigatorProvider);
    instance.ticketGateway = ticketGatewayProvider.get();
  }
}
