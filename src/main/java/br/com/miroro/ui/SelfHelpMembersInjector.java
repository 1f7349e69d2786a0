package br.com.miroro.ui;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of a BasePresenter. Each field gets its own b.a.a_2 holder, and the
 * holder names do not match the target field names.
 */
public final class SelfHelpMembersInjector implements a.a_2<BasePresenter> {
  private final b.a.a_2<EventBus> eventBus2;
  private final b.a.a_2<SelfHelpService> selfHelpService;
  private final b.a.a_2<SelfHelpRequester> dataStore;
  private final b.a.a_2<SessionManager> settings;

  public SelfHelpMembersInjector(
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<SelfHelpService> selfHelpService,
      b.a.a_2<SelfHelpRequester> dataStore,
      b.a.a_2<SessionManager> settings) {
    assert eventBus != null;
    this.eventBus2 = eventBus;
    assert selfHelpService != null;
    this.selfHelpService = selfHelpService;
    assert dataStore != null;
    this.dataStore = dataStore;
    assert settings != null;
    this.settings = settings;
  }

  public static a.a_2<BasePresenter> create(
      b.a.a_2<EventBus> eventBus,
      b.a.a_2<SelfHelpService> selfHelpService,
      b.a.a_2<SelfHelpRequester> dataStore,
      b.a.a_2<SessionManager> settings) {
    return new SelfHelpMembersInjector(
        eventBus, selfHelpService, dataStore, settings);
  }

  @Override
  public void a(BasePresenter instance) {
    // A null target throws here rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus2.b();
    instance.selfHelpService = selfHelpService.b();
    // The dataStore holder fills sessionStore, and the settings holder fills router.
    instance.sessionStore = dataStore.b();
    instance.router = settings.b();
  }
}
