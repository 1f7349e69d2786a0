/*
 * Assigns the presenter's event bus, session manager and request service from three providers
 * through Dagger's MembersInjector interface. A presenter gets these only if injectMembers is
 * called on it.
 */
package br.com.miroro.ui.account.self_help;

import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CreditCardPresenter_Factory implements MembersInjector<CreditCardListPresenter> {
  private final Provider<SelfHelpRequester> cardServiceProvider;
  private final Provider<EventBus> eventBusProvider; 
  private final Provider<SessionManager> tokenSourceProvider; public CreditCardPresenter_Factory(Provider<SelfHelpRequester> cardServiceProvider, Provider<EventBus> eventBusProvider,
      Provider<SessionManager> tokenSourceProvider) {  
    // Assert statements run only when assertions are enabled, so otherwise a null provider is
    // stored here unchecked.
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert tokenSourceProvider != null;
    this.tokenSourceProvider = tokenSourceProvider;
  }

  public static MembersInjector<CreditCardListPresenter> create(Provider<SelfHelpRequester> cardServiceProvider, Provider<EventBus> eventBusProvider,
      Provider<SessionManager> tokenSourceProvider) {  
    return new CreditCardPresenter_Factory(cardServiceProvider, eventBusProvider, tokenSourceProvider);
  }

  @Override
  public void injectMembers(CreditCardListPresenter instance) {
    // Rejects a null target up front rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider's get returns at injection time.
    instance.cardService = cardServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.tokenSource = tokenSourceProvider.get();
  }
}
