/*
 * Fills the presenter's ProductNavigator, EventBus and SessionManager fields from their providers,
 * with one get() per provider on every injectMembers call. The constructor and the static create
 * factory take the same three providers. The asserts on them run only when assertions are enabled,
 * and a null presenter throws NullPointerException.
 */
package br.com.miroro.ui.product.review;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.navigation2.ProductNavigator;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class ProductReviewPresenterMembersInjector implements MembersInjector<ProductReviewPresenter> {
  private final Provider<ProductNavigator> productServiceProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SessionManager> sessionProvider;

  public ProductReviewPresenterMembersInjector(
      Provider<ProductNavigator> productServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> sessionProvider) {  
    assert productServiceProvider != null;
    this.productServiceProvider = productServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ProductReviewPresenter> create(
      Provider<ProductNavigator> productServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> sessionProvider) {
    return new ProductReviewPresenterMembersInjector(
        productServiceProvider, eventBusProvider, sessionProvider);
  }

  @Override
  public void injectMembers(ProductReviewPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.productService = productServiceProvider.get();
    // The presenter's constructor registers on this bus right after injection, so it must be set
    // here first.
    instance.eventBus = eventBusProvider.get();
    instance.session = sessionProvider.get();
  }
}
