package br.com.miroro.ui;

import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the four BasePresenter fields plus connectService. The holder names do not match the
 * target field names: dataStore fills sessionStore and settings fills router.
 */
public final class FacebookConnectMembersInjector implements a.a_2<FacebookConnectHandler> {
  private final b.a.a_2<EventBus> eventBus3;
  private final b.a.a_2<SelfHelpService> selfHelpService;
  private final b.a.a_2<SelfHelpRequester> dataStore;
  private final b.a.a_2<SessionManager> settings;
  private final b.a.a_2<ConnectService> connectService;

  public FacebookConnectMembersInjector(
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<SelfHelpService> selfHelpService,
      b.a.a_2<SelfHelpRequester> dataStore,
      b.a.a_2<SessionManager> settings,
      b.a.a_2<ConnectService> connectService) {
    // These asserts check only when assertions are enabled. Otherwise a null holder is stored as
    // is.
    assert eventBus != null;
    this.eventBus3 = eventBus;
    assert selfHelpService != null;
    this.selfHelpService = selfHelpService;
    assert dataStore != null;
    this.dataStore = dataStore;
    assert settings != null;
    this.settings = settings;
    assert connectService != null;
    this.connectService = connectService;
  }

  public static a.a_2<FacebookConnectHandler> create(
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<SelfHelpService> selfHelpService,
      b.a.a_2<SelfHelpRequester> dataStore,
      b.a.a_2<SessionManager> settings,
      b.a.a_2<ConnectService> connectService) {
    return new FacebookConnectMembersInjector(
        eventBus, selfHelpService, dataStore, settings, connectService);
  }

  @Override
  public void a(FacebookConnectHandler instance) {
    // A null target throws before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus3.b();
    instance.selfHelpService = selfHelpService.b();
    instance.sessionStore = dataStore.b();
    instance.router = settings.b();
    instance.connectService = connectService.b();
  }

  /**
   * Sets connectService alone, without building an injector. The other fields are left as they
   * were.
   */
  public static void injectConnectService(
      FacebookConnectHandler instance, b.a.a_2<ConnectService> connectServiceProvider) {
    instance.connectService = connectServiceProvider.b();
  }
}
