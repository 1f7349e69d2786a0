package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.ui.FacebookConnectMembersInjector;
import br.com.miroro.util.SessionManager;

/**
 * Fills the injected fields of PersonalDataPresenter from the providers held here.
 */
public final class PersonalDataPresenter_MembersInjector implements a.a_2<PersonalDataPresenter> {
  private final b.a.a_2<org.greenrobot.eventbus.c_2> eventBus;

  private final b.a.a_2<SelfHelpService> selfHelpService;

  private final b.a.a_2<SelfHelpRequester> sessionStore;

  private final b.a.a_2<SessionManager> configStore;

  private final b.a.a_2<ConnectService> connectService;

  public PersonalDataPresenter_MembersInjector(b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider, b.a.a_2<SelfHelpService> selfHelpServiceProvider, b.a.a_2<SelfHelpRequester> sessionStoreProvider, b.a.a_2<SessionManager> configStoreProvider, b.a.a_2<ConnectService> connectServiceProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider is stored as it
    // is.
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpService = selfHelpServiceProvider;
    assert sessionStoreProvider != null;
    this.sessionStore = sessionStoreProvider;
    assert configStoreProvider != null;
    this.configStore = configStoreProvider;
    assert connectServiceProvider != null;
    this.connectService = connectServiceProvider;
  }

  public static a.a_2<PersonalDataPresenter> create(b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider, b.a.a_2<SelfHelpService> selfHelpServiceProvider, b.a.a_2<SelfHelpRequester> sessionStoreProvider, b.a.a_2<SessionManager> configStoreProvider, b.a.a_2<ConnectService> connectServiceProvider) {  
      return new PersonalDataPresenter_MembersInjector(eventBusProvider, selfHelpServiceProvider, sessionStoreProvider, configStoreProvider, connectServiceProvider);
  }

  @Override
  public void a(PersonalDataPresenter instance) {
    // A null instance is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventBus = eventBus.b();
    instance.selfHelpService = selfHelpService.b();
    instance.sessionStore = sessionStore.b();
    // The configStore provider fills router, which updateSocialId and onUnlinked use to store the
    // social id.
    instance.router = configStore.b();
    // The connect service is set through FacebookConnectMembersInjector rather than assigned here
    // directly.
    FacebookConnectMembersInjector.injectConnectService(instance, connectService);
  }
}
