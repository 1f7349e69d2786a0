/*
 * Fills the event bus, password service and session fields of a PasswordChangePresenter from three
 * Dagger providers, taking a value from each provider on every injectMembers call. The presenter's
 * constructor checks eventBus right after injection, so its registration depends on this
 * assignment.
 */
package br.com.miroro.ui.account;

import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class PasswordChangePresenterInjector implements MembersInjector<PasswordChangePresenter> {
  private final Provider<EventBus> eventBus;

  private final Provider<UsersRequester> passwordService;

  private final Provider<SessionManager> userService;

  public PasswordChangePresenterInjector(Provider<EventBus> eventBusProvider,
      Provider<UsersRequester> passwordServiceProvider,
      Provider<SessionManager> userServiceProvider) {
    // These asserts only check for null when Java assertions are enabled.
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert passwordServiceProvider != null;
    this.passwordService = passwordServiceProvider;
    assert userServiceProvider != null;
    this.userService = userServiceProvider;
  }

  public static MembersInjector<PasswordChangePresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<UsersRequester> passwordServiceProvider,
      Provider<SessionManager> userServiceProvider) {
    return new PasswordChangePresenterInjector(eventBusProvider,
        passwordServiceProvider,
        userServiceProvider);
  }

  @Override
  public void injectMembers(PasswordChangePresenter instance) {
    // A null target throws NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.passwordService = passwordService.get();
    instance.userService = userService.get();
  }
}
