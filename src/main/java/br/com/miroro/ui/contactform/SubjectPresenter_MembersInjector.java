package br.com.miroro.ui.contactform;

import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.util.SessionManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Fills SubjectPresenter's dependency fields from the three providers passed in. The constructor's
 * non-null checks run only when Java assertions are enabled.
 */
public final class SubjectPresenter_MembersInjector implements a.a_2<SubjectPresenter>
{
  private final b.a.a_2<ContactFormRequester> apiProvider;
  private final b.a.a_2<EventBus> eventBusProvider;
  private final b.a.a_2<SessionManager> sessionProvider;

  public SubjectPresenter_MembersInjector(b.a.a_2<ContactFormRequester> apiProvider, b.a.a_2<EventBus> eventBusProvider, b.a.a_2<SessionManager> sessionProvider)
  {  assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static a.a_2<SubjectPresenter> create(b.a.a_2<ContactFormRequester> apiProvider, b.a.a_2<EventBus> eventBusProvider, b.a.a_2<SessionManager> sessionProvider)
  {  return new SubjectPresenter_MembersInjector(apiProvider, eventBusProvider, sessionProvider);
  }

  @Override
  public void a(SubjectPresenter instance)
  {
    // A null target is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field names differ from the provider names: apiProvider fills contactFormService, and
    // sessionProvider fills customerProvider.
    instance.contactFormService = apiProvider.b();
    instance.eventBus = eventBusProvider.b();
    instance.customerProvider = sessionProvider.b();
  }
}
