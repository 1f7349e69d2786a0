/*
 * Fills the session and event bus fields of ResponseCallback.CallbackDependencies from two Dagger
 * providers. The static create method builds the injector, and injectMembers assigns both fields
 * on every call.
 */
package br.com.miroro.communication.retrofit;

import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CallbackDependenciesInjector implements MembersInjector<ResponseCallback.CallbackDependencies> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<EventBus> eventBusProvider;

  public CallbackDependenciesInjector(
      Provider<SessionManager> sessionProvider, Provider<EventBus> eventBusProvider) {
    // The asserts only run when assertions are enabled. Otherwise null providers fail later, in
    // injectMembers.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(ResponseCallback.CallbackDependencies instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew. Whether the same instance comes back depends on the
    // provider's binding.
    instance.session = sessionProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<ResponseCallback.CallbackDependencies> create(
      Provider<SessionManager> sessionProvider, Provider<EventBus> eventBusProvider) {
    return new CallbackDependenciesInjector(sessionProvider, eventBusProvider);
  }
}
