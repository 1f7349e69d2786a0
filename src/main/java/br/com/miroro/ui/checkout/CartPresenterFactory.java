/*
 * Dagger members injector for CartFragment. create builds it from four providers, and
 * injectMembers calls get on each provider and assigns the results to the fragment's
 * sessionManager, checkoutService, eventBus and appStorage fields. Each injection asks the
 * providers again, so whether instances are shared depends on how those providers are scoped.
 */
package br.com.miroro.ui.checkout;

import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CartPresenterFactory implements MembersInjector<CartFragment> {
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<CheckoutService> checkoutServiceProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> appStorageProvider;

  public CartPresenterFactory(Provider<SessionManager> sessionManagerProvider,
      Provider<CheckoutService> checkoutServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> appStorageProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider is
    // accepted here and fails later, inside injectMembers.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert checkoutServiceProvider != null;
    this.checkoutServiceProvider = checkoutServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert appStorageProvider != null;
    this.appStorageProvider = appStorageProvider;
  }

  public static MembersInjector<CartFragment> create(Provider<SessionManager> sessionManagerProvider,
      Provider<CheckoutService> checkoutServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppStorage> appStorageProvider) {
    return new CartPresenterFactory(sessionManagerProvider, checkoutServiceProvider, eventBusProvider, appStorageProvider);
  }

  @Override
  public void injectMembers(CartFragment instance) {
    // Rejects a null fragment with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
    instance.checkoutService = checkoutServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.appStorage = appStorageProvider.get();
  }
}
