/*
 * Fills the injected fields of an AddressEditPresenter from four Dagger providers, taking one
 * value from each provider on every injectMembers call. The presenter's constructor checks
 * eventBus right after asking the app component to inject it, so registration depends on this
 * assignment.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class AddressEditPresenterInjector implements MembersInjector<AddressEditPresenter> {
  private final Provider<EventBus> eventBus;

  private final Provider<SelfHelpService> selfHelpService;

  private final Provider<SelfHelpRequester> userDataStore;

  private final Provider<SessionManager> dataSource;

  public AddressEditPresenterInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> userDataStoreProvider,
      Provider<SessionManager> dataSourceProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // and throws when get is called on it.
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpService = selfHelpServiceProvider;
    assert userDataStoreProvider != null;
    this.userDataStore = userDataStoreProvider;
    assert dataSourceProvider != null;
    this.dataSource = dataSourceProvider;
  }

  public static MembersInjector<AddressEditPresenter> create(Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> userDataStoreProvider,
      Provider<SessionManager> dataSourceProvider) {
    return new AddressEditPresenterInjector(eventBusProvider,
    selfHelpServiceProvider,
    userDataStoreProvider,
    dataSourceProvider);
  }

  /**
   * Throws NullPointerException for a null target. The provider field names differ from the
   * targets: userDataStore fills sessionStore, and dataSource fills router.
   */
  @Override
  public void injectMembers(AddressEditPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.selfHelpService = selfHelpService.get();
    instance.sessionStore = userDataStore.get();
    instance.router = dataSource.get();
  }
}
