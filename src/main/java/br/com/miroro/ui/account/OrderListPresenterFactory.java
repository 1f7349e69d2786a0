/*
 * Fills four fields of an OrderListPresenter from Dagger providers: the event bus, the self-help
 * service, the request store and the session manager. The presenter uses the store to request
 * order pages. Providers are stored once, and each injectMembers call reads a value from every
 * one. The constructor asserts run only when Java assertions are enabled, so otherwise a null
 * provider is stored and fails at the first injection. Despite the class name, this injects into
 * an existing presenter rather than building one; the provider field names do not match the types
 * they supply.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class OrderListPresenterFactory implements MembersInjector<OrderListPresenter> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SelfHelpService> selfHelpServiceProvider;
  private final Provider<SelfHelpRequester> analyticsTrackerProvider;
  private final Provider<SessionManager> connectivityMonitorProvider;

  public OrderListPresenterFactory(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> analyticsTrackerProvider, Provider<SessionManager> connectivityMonitorProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpServiceProvider = selfHelpServiceProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert connectivityMonitorProvider != null;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  public static MembersInjector<OrderListPresenter> create(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> analyticsTrackerProvider, Provider<SessionManager> connectivityMonitorProvider) {  
    return new OrderListPresenterFactory(eventBusProvider, selfHelpServiceProvider, analyticsTrackerProvider, connectivityMonitorProvider);
  }

  /**
   * Throws on a null target before reading any provider. The presenter needs sessionStore set
   * before requestOrders runs.
   */
  @Override
  public void injectMembers(OrderListPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.selfHelpService = selfHelpServiceProvider.get();
    // A SelfHelpRequester fills sessionStore, which the presenter calls for every order page.
    instance.sessionStore = analyticsTrackerProvider.get();
    instance.router = connectivityMonitorProvider.get();
  }
}
