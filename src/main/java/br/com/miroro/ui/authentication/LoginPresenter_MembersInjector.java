/*
 * Fills a LoginPresenter's injected fields, including the ones it inherits, from Dagger providers;
 * create builds the injector and injectMembers does the writes. Every injectMembers call asks each
 * provider for a value, so whether instances are shared is up to the providers, not this class.
 * Some provider names differ from the fields they fill: sessionRepository goes into sessionStore
 * and settings into router.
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

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<EventBus> eventBus;

  private final Provider<SelfHelpService> selfHelpService;

  private final Provider<SelfHelpRequester> sessionRepository;

  private final Provider<SessionManager> settings;

  private final Provider<ConnectService> connectService;

  private final Provider<AuthGateway> userRepository;

  private final Provider<br.com.miroro.authentication.AuthGateway> loginRepository;

  public LoginPresenter_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> sessionRepositoryProvider,
      Provider<SessionManager> settingsProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<AuthGateway> userRepositoryProvider,
      Provider<br.com.miroro.authentication.AuthGateway> loginRepositoryProvider) {
    // Java assertions run only when they are enabled; with them off, a null provider is stored
    // here and fails later at get().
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
    assert loginRepositoryProvider != null;
    this.loginRepository = loginRepositoryProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<SelfHelpRequester> sessionRepositoryProvider,
      Provider<SessionManager> settingsProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<AuthGateway> userRepositoryProvider,
      Provider<br.com.miroro.authentication.AuthGateway> loginRepositoryProvider) {
    return new LoginPresenter_MembersInjector(
        eventBusProvider,
        selfHelpServiceProvider,
        sessionRepositoryProvider,
        settingsProvider,
        connectServiceProvider,
        userRepositoryProvider,
        loginRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // A null target fails at once with an explicit message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.selfHelpService = selfHelpService.get();
    instance.sessionStore = sessionRepository.get();
    instance.router = settings.get();
    // The connect service is passed on as the provider itself, to the shared Facebook helper,
    // rather than being resolved here.
    FacebookConnectMembersInjector.injectConnectService(instance, connectService);
    instance.userRepository = userRepository.get();
    // The two AuthGateway fields are filled from separate providers of two distinct types.
    instance.loginRepository = loginRepository.get();
  }
}
