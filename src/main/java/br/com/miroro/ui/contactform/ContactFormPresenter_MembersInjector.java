/*
 * Fills the three injected fields of a ContactFormPresenter from providers, so that a presenter
 * built by its own constructor gets its requester, event bus and session. The constructor and
 * create each keep one provider per field, and injectMembers asks each provider once per call.
 */
package br.com.miroro.ui.contactform;

import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ContactFormPresenter_MembersInjector implements MembersInjector<ContactFormPresenter> {
  private final Provider<ContactFormRequester> contactFormServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SessionManager> customerProviderProvider;

  public ContactFormPresenter_MembersInjector(
      Provider<ContactFormRequester> contactFormServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> customerProviderProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null provider is stored
    // and fails later at get().
    assert contactFormServiceProvider != null;
    this.contactFormServiceProvider = contactFormServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert customerProviderProvider != null;
    this.customerProviderProvider = customerProviderProvider;
  }

  public static MembersInjector<ContactFormPresenter> create(
      Provider<ContactFormRequester> contactFormServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> customerProviderProvider) {
    return new ContactFormPresenter_MembersInjector(
        contactFormServiceProvider, eventBusProvider, customerProviderProvider);
  }

  @Override
  public void injectMembers(ContactFormPresenter instance) {
    // A null presenter is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This must run before fetchOrder or requestOrder, which use contactFormService and
    // customerProvider.
    instance.contactFormService = contactFormServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.customerProvider = customerProviderProvider.get();
  }
}
