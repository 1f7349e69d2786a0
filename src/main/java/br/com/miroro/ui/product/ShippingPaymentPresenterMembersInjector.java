/*
 * Dagger members injector for ShippingPaymentPresenter. It holds providers for SkuRequester and
 * CheckoutGateway, and on injectMembers it sets the presenter's paymentService and cartService
 * from them, so both fields must stay non-private. create is a static factory around the same
 * constructor.
 */
package br.com.miroro.ui.product;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.sku.SkuRequester;

public final class ShippingPaymentPresenterMembersInjector implements MembersInjector<ShippingPaymentPresenter> {
  private final Provider<SkuRequester> paymentServiceProvider;
  private final Provider<CheckoutGateway> cartServiceProvider;

  public ShippingPaymentPresenterMembersInjector(Provider<SkuRequester> paymentServiceProvider, Provider<CheckoutGateway> cartServiceProvider) {  
    // These asserts are checked only when JVM assertions are on. Otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert paymentServiceProvider != null;
    this.paymentServiceProvider = paymentServiceProvider;
    assert cartServiceProvider != null;
    this.cartServiceProvider = cartServiceProvider;
  }

  public static MembersInjector<ShippingPaymentPresenter> create(Provider<SkuRequester> paymentServiceProvider, Provider<CheckoutGateway> cartServiceProvider) {  
      return new ShippingPaymentPresenterMembersInjector(paymentServiceProvider, cartServiceProvider);
  }

  @Override
  public void injectMembers(ShippingPaymentPresenter instance) {  
    // The null check comes before any field is touched, so a null instance fails with a clear
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on both providers, and whether that yields a shared or a new object
    // depends on how each provider is scoped.
    instance.paymentService = paymentServiceProvider.get();
    instance.cartService = cartServiceProvider.get();  
  }  
}
