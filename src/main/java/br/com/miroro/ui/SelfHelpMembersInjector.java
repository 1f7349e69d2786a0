/*
 * Copies a fresh get() result from each of its four Providers into a BasePresenter's eventBus,
 * selfHelpService, sessionStore and router fields. The Providers are stored at construction,
 * either directly or through the static create factory, and are only read when injectMembers runs.
 * FacebookConnectMembersInjector fills the same four fields in the same way for its subclass.
 */
package br.com.miroro.ui;

import javax.inject.Provider;
import dagger.MembersInjector;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of a BasePresenter. Each field gets its own Provider holder, and the
 * holder names do not match the target field names.
 */
public final class SelfHelpMembersInjector implements MembersInjector<BasePresenter> {
  private final Provider<EventBus> eventBus2;
  private final Provider<SelfHelpService> selfHelpService;
  private final Provider<SelfHelpRequester> dataStore;
  private final Provider<SessionManager> settings;

  public SelfHelpMembersInjector(
      Provider<EventBus> eventBus,
      Provider<SelfHelpService> selfHelpService,
      Provider<SelfHelpRequester> dataStore,
      Provider<SessionManager> settings) {
    // Assertions are only checked when enabled at runtime, so a null Provider may otherwise go
    // unnoticed until injectMembers calls it.
    assert eventBus != null;
    this.eventBus2 = eventBus;
    assert selfHelpService != null;
    this.selfHelpService = selfHelpService;
    assert dataStore != null;
    this.dataStore = dataStore;
    assert settings != null;
    this.settings = settings;
  }

  public static MembersInjector<BasePresenter> create(
      Provider<EventBus> eventBus,
      Provider<SelfHelpService> selfHelpService,
      Provider<SelfHelpRequester> dataStore,
      Provider<SessionManager> settings) {
    return new SelfHelpMembersInjector(
        eventBus, selfHelpService, dataStore, settings);
  }

  @Override
  public void injectMembers(BasePresenter instance) {
    // A null target is rejected before any Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus2.get();
    instance.selfHelpService = selfHelpService.get();
    // dataStore feeds sessionStore and settings feeds router.
    instance.sessionStore = dataStore.get();
    instance.router = settings.get();
  }
}
