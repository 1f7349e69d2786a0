/*
 * Sets the injectable fields of a PersonalDataPresenter from Dagger providers. The four shared
 * providers are resolved with get() and assigned directly, in the same pattern as the warranty
 * presenter's injector. The ConnectService provider is handed unresolved to
 * FacebookConnectMembersInjector.injectConnectService. create is a static factory for the
 * constructor, which checks each provider only with assert.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.ui.FacebookConnectMembersInjector;
import br.com.miroro.util.SessionManager;

public final class PersonalDataPresenter_MembersInjector implements dagger.MembersInjector<PersonalDataPresenter> {
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBus;

  private final javax.inject.Provider<SelfHelpService> selfHelpService;

  private final javax.inject.Provider<SelfHelpRequester> sessionStore;

  private final javax.inject.Provider<SessionManager> configStore;

  private final javax.inject.Provider<ConnectService> connectService;

  public PersonalDataPresenter_MembersInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<SelfHelpService> selfHelpServiceProvider, javax.inject.Provider<SelfHelpRequester> sessionStoreProvider, javax.inject.Provider<SessionManager> configStoreProvider, javax.inject.Provider<ConnectService> connectServiceProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider passes until
    // injectMembers.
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

  public static dagger.MembersInjector<PersonalDataPresenter> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<SelfHelpService> selfHelpServiceProvider, javax.inject.Provider<SelfHelpRequester> sessionStoreProvider, javax.inject.Provider<SessionManager> configStoreProvider, javax.inject.Provider<ConnectService> connectServiceProvider) {  
      return new PersonalDataPresenter_MembersInjector(eventBusProvider, selfHelpServiceProvider, sessionStoreProvider, configStoreProvider, connectServiceProvider);
  }

  @Override
  public void injectMembers(PersonalDataPresenter instance) {
    // A null target fails before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventBus = eventBus.get();
    instance.selfHelpService = selfHelpService.get();
    instance.sessionStore = sessionStore.get();
    // The SessionManager from configStore fills router, which the presenter uses to save or clear
    // the social id.
    instance.router = configStore.get();
    // Passes the provider itself rather than an instance, so resolving it is left to that helper.
    FacebookConnectMembersInjector.injectConnectService(instance, connectService);
  }
}
