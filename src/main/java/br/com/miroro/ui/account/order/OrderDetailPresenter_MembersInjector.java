/*
 * Fills four fields of an OrderDetailPresenter from dagger providers, calling each provider's
 * get() once per injectMembers call. The provider names differ from the fields they feed:
 * trackerProvider supplies sessionStore and helperProvider supplies router. create is a static
 * factory that just forwards to the constructor.
 */
package br.com.miroro.ui.account.order;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;
import org.greenrobot.eventbus.EventBus;

public final class OrderDetailPresenter_MembersInjector implements MembersInjector<OrderDetailPresenter> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SelfHelpService> selfHelpServiceProvider;
  private final Provider<SelfHelpRequester> trackerProvider;
  private final Provider<SessionManager> helperProvider;

  public OrderDetailPresenter_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> trackerProvider,
      Provider<SessionManager> helperProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and throws a NullPointerException on the first injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpServiceProvider = selfHelpServiceProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<OrderDetailPresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> trackerProvider,
      Provider<SessionManager> helperProvider) {
    return new OrderDetailPresenter_MembersInjector(
        eventBusProvider, selfHelpServiceProvider, trackerProvider, helperProvider);
  }

  @Override
  public void injectMembers(OrderDetailPresenter instance) {
    // A null instance is rejected before any provider is touched, so no get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment happens after the presenter's constructor has run, so these fields are not yet
    // set while that constructor executes.
    instance.eventBus = eventBusProvider.get();
    instance.selfHelpService = selfHelpServiceProvider.get();
    instance.sessionStore = trackerProvider.get();
    instance.router = helperProvider.get();
  }
}
