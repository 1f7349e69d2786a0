/*
 * Fills four fields of an AddressListPresenter from Dagger providers: the event bus, the self-help
 * service, the request store and the session manager. The presenter uses the service and the store
 * to send its token-guarded requests. Providers are stored once, and each injectMembers call reads
 * a value from every one. The asserts in the constructor run only when Java assertions are
 * enabled. Despite the class name, this injects members into an existing presenter rather than
 * building one; the provider field names do not match the types they supply.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AddressListPresenterFactory implements MembersInjector<AddressListPresenter> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SelfHelpService> selfHelpServiceProvider;
  private final Provider<SelfHelpRequester> analyticsTrackerProvider;
  private final Provider<SessionManager> connectivityMonitorProvider;

  public AddressListPresenterFactory(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider,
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

  public static MembersInjector<AddressListPresenter> create(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> analyticsTrackerProvider, Provider<SessionManager> connectivityMonitorProvider) {  
    return new AddressListPresenterFactory(eventBusProvider, selfHelpServiceProvider, analyticsTrackerProvider, connectivityMonitorProvider);
  }

  /**
   * Throws on a null target before reading any provider. The presenter must be injected before it
   * sends requests, because those use selfHelpService and sessionStore.
   */
  @Override
  public void injectMembers(AddressListPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.selfHelpService = selfHelpServiceProvider.get();
    // A SelfHelpRequester fills sessionStore, which is the object the presenter calls for list and
    // page requests.
    instance.sessionStore = analyticsTrackerProvider.get();
    instance.router = connectivityMonitorProvider.get();
  }
}
