/*
 * Sets the fragment's dataManager from an AppStorage provider, calling the provider once per
 * injectMembers; create builds the same injector, and a null fragment throws NullPointerException.
 */
package br.com.miroro.ui.product.review;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.util.AppStorage;

public final class ProductReviewFragmentMembersInjector implements MembersInjector<ProductReviewFragment> {
  private final Provider<AppStorage> dataManagerProvider;

  public ProductReviewFragmentMembersInjector(Provider<AppStorage> dataManagerProvider) {  
    // Checked only when assertions are enabled.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ProductReviewFragment> create(
      Provider<AppStorage> dataManagerProvider) {
    return new ProductReviewFragmentMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ProductReviewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
