package br.com.miroro.ui.account;

import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

/**
 * Dagger injector for the presenter's package-private fields. The constructor runs it before
 * registering on the bus.
 */
public final class EmailChangePresenter_MembersInjector implements MembersInjector<EmailChangePresenter> {
  private final Provider<EventBus> eventBus;

  private final Provider<UsersRequester> emailChangeService;

  private final Provider<SessionManager> userService;

  public EmailChangePresenter_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<UsersRequester> emailChangeServiceProvider,
      Provider<SessionManager> userServiceProvider) {
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert emailChangeServiceProvider != null;
    this.emailChangeService = emailChangeServiceProvider;
    assert userServiceProvider != null;
    this.userService = userServiceProvider;
  }

  public static MembersInjector<EmailChangePresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<UsersRequester> emailChangeServiceProvider,
      Provider<SessionManager> userServiceProvider) {
    return new EmailChangePresenter_MembersInjector(eventBusProvider,
        emailChangeServiceProvider,
        userServiceProvider);
  }

  @Override
  public void injectMembers(EmailChangePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.emailChangeService = emailChangeService.get();
    instance.userService = userService.get();
  }
}
