/*
 * Dagger members injector for PushRegistrar. It keeps four providers and, in injectMembers, copies
 * one value from each into the registrar's package-private fields. PushRegistrar's constructor
 * checks the injected event bus for null, so a skipped injection leaves bus registration off.
 */
package br.com.miroro.ui.authentication;

import br.com.miroro.authentication.AuthGateway;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PushRegistrar_MembersInjector implements MembersInjector<PushRegistrar> {
  private final Provider<AppStorage> userProvider;
  private final Provider<AuthGateway> apiProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SessionManager> tokenProviderProvider;

  public PushRegistrar_MembersInjector(
      Provider<AppStorage> userProvider,
      Provider<AuthGateway> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> tokenProviderProvider) {
    // Asserts only check when Java assertions are enabled.
    assert userProvider != null;
    this.userProvider = userProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert tokenProviderProvider != null;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  public static MembersInjector<PushRegistrar> create(
      Provider<AppStorage> userProvider,
      Provider<AuthGateway> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> tokenProviderProvider) {
    return new PushRegistrar_MembersInjector(
        userProvider, apiProvider, eventBusProvider, tokenProviderProvider);
  }

  @Override
  public void injectMembers(PushRegistrar instance) {
    // Fails fast on a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field names differ from provider names, but each assignment pairs matching types; the
    // SessionManager goes into tokenProvider.
    instance.userStore = userProvider.get();
    instance.pushApi = apiProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.tokenProvider = tokenProviderProvider.get();
  }
}
