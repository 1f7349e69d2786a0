/*
 * Dependency injector for FacebookConnectHandler. It holds one Provider per dependency and copies
 * a fresh get() result into each target field. The four presenter fields (eventBus,
 * selfHelpService, sessionStore, router) are filled the same way as in SelfHelpMembersInjector,
 * plus connectService. Holder names differ from field names: dataStore feeds sessionStore and
 * settings feeds router.
 */
package br.com.miroro.ui;

import javax.inject.Provider;
import dagger.MembersInjector;

import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class FacebookConnectMembersInjector implements MembersInjector<FacebookConnectHandler> {
  private final Provider<EventBus> eventBus3;
  private final Provider<SelfHelpService> selfHelpService;
  private final Provider<SelfHelpRequester> dataStore;
  private final Provider<SessionManager> settings;
  private final Provider<ConnectService> connectService;

  public FacebookConnectMembersInjector(
      Provider<EventBus> eventBus,
      Provider<SelfHelpService> selfHelpService,
      Provider<SelfHelpRequester> dataStore,
      Provider<SessionManager> settings,
      Provider<ConnectService> connectService) {
    // These assert checks run only when assertions are enabled; otherwise a null Provider is
    // stored and fails later at injectMembers.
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

  public static MembersInjector<FacebookConnectHandler> create(
      Provider<EventBus> eventBus,
      Provider<SelfHelpService> selfHelpService,
      Provider<SelfHelpRequester> dataStore,
      Provider<SessionManager> settings,
      Provider<ConnectService> connectService) {
    return new FacebookConnectMembersInjector(
        eventBus, selfHelpService, dataStore, settings, connectService);
  }

  @Override
  public void injectMembers(FacebookConnectHandler instance) {
    // A null target is rejected before any Provider is called, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field order does not matter for correctness, since each assignment reads its own Provider
    // independently.
    instance.eventBus = eventBus3.get();
    instance.selfHelpService = selfHelpService.get();
    instance.sessionStore = dataStore.get();
    instance.router = settings.get();
    instance.connectService = connectService.get();
  }

  /**
   * Sets only connectService and leaves every other field as it was.
   */
  public static void injectConnectService(
      FacebookConnectHandler instance, Provider<ConnectService> connectServiceProvider) {
    instance.connectService = connectServiceProvider.get();
  }
}
