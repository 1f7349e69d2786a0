/*
 * Dagger members injector that fills the three injected fields of ExchangeFormPresenter, each from
 * its own Provider, calling get() on every injection; create only wraps the constructor.
 */
package br.com.miroro.ui.contactform;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.util.SessionManager;
import org.greenrobot.eventbus.EventBus;

public final class ContactFormMembersInjector implements MembersInjector<ExchangeFormPresenter> {
  private final Provider<ContactFormRequester> sessionProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<SessionManager> userProvider;

  public ContactFormMembersInjector(Provider<ContactFormRequester> sessionProvider,
                                    Provider<EventBus> busProvider,
                                    Provider<SessionManager> userProvider) {
    // Java assertions run only when the JVM enables them, so otherwise a null provider is accepted
    // here and fails later, when injectMembers calls get().
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override public void injectMembers(ExchangeFormPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers map by type, not by name: sessionProvider supplies the ContactFormRequester
    // and userProvider the SessionManager.
    instance.contactFormService = sessionProvider.get();
    instance.eventBus = busProvider.get();
    instance.customerProvider = userProvider.get();
  }

  public static MembersInjector<ExchangeFormPresenter> create(Provider<ContactFormRequester> sessionProvider,
      Provider<EventBus> busProvider,
      Provider<SessionManager> userProvider) {
    return new ContactFormMembersInjector(sessionProvider, busProvider, userProvider);
  }
}
