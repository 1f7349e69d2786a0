/*
 * Dagger members injector for AddCreditCardPresenter that sets its requester, event bus and
 * session manager fields from three providers. The presenter's constructor relies on these fields
 * being filled, above all eventBus, which it registers right after injection.
 */
package br.com.miroro.ui.account.self_help;

import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CreditCardPresenterMembersInjector implements MembersInjector<AddCreditCardPresenter> {
  private final Provider<SelfHelpRequester> repositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SessionManager> settingsProvider;

  public CreditCardPresenterMembersInjector(
      Provider<SelfHelpRequester> repositoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> settingsProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are accepted
    // here and fail in injectMembers.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<AddCreditCardPresenter> create(
      Provider<SelfHelpRequester> repositoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> settingsProvider) {
    return new CreditCardPresenterMembersInjector(repositoryProvider, eventBusProvider, settingsProvider);
  }

  @Override
  public void injectMembers(AddCreditCardPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cardRepository = repositoryProvider.get();
    // eventBus must be set here for the presenter's constructor to register for the result events.
    instance.eventBus = eventBusProvider.get();
    instance.userSettings = settingsProvider.get();
  }

}
