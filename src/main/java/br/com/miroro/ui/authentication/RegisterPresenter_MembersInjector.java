/*
 * Fills a RegisterPresenter's injected fields, including inherited ones, from Dagger providers;
 * create builds the injector and injectMembers does the writes. It matches the login injector
 * except that it has no login gateway. Every injectMembers call requests a value from each
 * provider, and two provider names differ from their targets: sessionRepository fills sessionStore
 * and settings fills router.
 */
package br.com.miroro.ui.authentication;

import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.auth.AuthGateway;
import br.com.miroro.ui.FacebookConnectMembersInjector;
import br.com.miroro.util.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class RegisterPresenter_MembersInjector implements MembersInjector<RegisterPresenter> {
  private final Provider<EventBus> eventBus;

  private final Provider<SelfHelpService> selfHelpService;

  private final Provider<SelfHelpRequester> sessionRepository;

  private final Provider<SessionManager> settings;

  private final Provider<ConnectService> connectService;

  private final Provider<AuthGateway> userRepository;

  public RegisterPresenter_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> sessionRepositoryProvider,
      Provider<SessionManager> settingsProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<AuthGateway> userRepositoryProvider) {
    // Assertions run only when the JVM has them enabled; otherwise a null provider is stored and
    // fails later on get().
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpService = selfHelpServiceProvider;
    assert sessionRepositoryProvider != null;
    this.sessionRepository = sessionRepositoryProvider;
    assert settingsProvider != null;
    this.settings = settingsProvider;
    assert connectServiceProvider != null;
    this.connectService = connectServiceProvider;
    assert userRepositoryProvider != null;
    this.userRepository = userRepositoryProvider;
  }

  public static MembersInjector<RegisterPresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> sessionRepositoryProvider,
      Provider<SessionManager> settingsProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<AuthGateway> userRepositoryProvider) {
    return new RegisterPresenter_MembersInjector(
        eventBusProvider,
        selfHelpServiceProvider,
        sessionRepositoryProvider,
        settingsProvider,
        connectServiceProvider,
        userRepositoryProvider);
  }

  @Override
  public void injectMembers(RegisterPresenter instance) {
    // A null target is rejected up front with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.selfHelpService = selfHelpService.get();
    instance.sessionStore = sessionRepository.get();
    instance.router = settings.get();
    // The connect service is set through the shared Facebook helper, which receives the provider
    // itself rather than a resolved instance.
    FacebookConnectMembersInjector.injectConnectService(instance, connectService);
    instance.userRepository = userRepository.get();
  }
}
