/*
 * Dagger members injector that fills WalmartApp's session and cart fields from two providers,
 * calling each provider's get once per injection. injectMembers throws NullPointerException for a
 * null target. The non-null checks on the providers run only when Java assertions are enabled. It
 * shares WalmartApp's package, so it can write those protected fields.
 */
package br.com.miroro;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

public final class WalmartApp_MembersInjector implements MembersInjector<WalmartApp> {
  private final Provider<AppStorage> sessionProvider;

  private final Provider<SessionManager> cartProvider;

  public WalmartApp_MembersInjector(
      Provider<AppStorage> sessionProvider, Provider<SessionManager> cartProvider) {
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert cartProvider != null;
    this.cartProvider = cartProvider;
  }

  public static MembersInjector<WalmartApp> create(
      Provider<AppStorage> sessionProvider, Provider<SessionManager> cartProvider) {
    return new WalmartApp_MembersInjector(sessionProvider, cartProvider);
  }

  @Override
  public void injectMembers(WalmartApp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
    instance.cart = cartProvider.get();
  }

}
