/*
 * Fills the three injected fields of a SubjectPresenter from Dagger providers: the contact form
 * requester, the event bus and the session manager. Each injectMembers call asks every provider
 * for a fresh get, so the providers' scoping decides whether instances are shared.
 */
package br.com.miroro.ui.contactform;

import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.util.SessionManager;
import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubjectPresenter_MembersInjector implements MembersInjector<SubjectPresenter>
{
  private final Provider<ContactFormRequester> apiProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SessionManager> sessionProvider;

  public SubjectPresenter_MembersInjector(Provider<ContactFormRequester> apiProvider, Provider<EventBus> eventBusProvider, Provider<SessionManager> sessionProvider)
  {  assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SubjectPresenter> create(Provider<ContactFormRequester> apiProvider, Provider<EventBus> eventBusProvider, Provider<SessionManager> sessionProvider)
  {  return new SubjectPresenter_MembersInjector(apiProvider, eventBusProvider, sessionProvider);
  }

  @Override
  public void injectMembers(SubjectPresenter instance)
  {
    // Fails fast with a clear message on a null target, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contactFormService = apiProvider.get();
    instance.eventBus = eventBusProvider.get();
    // The session manager lands in the field named customerProvider, which sendContactData uses
    // for the token.
    instance.customerProvider = sessionProvider.get();
  }
}
