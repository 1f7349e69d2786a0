/*
 * Sets VariationDialog's package-private SkuRequester field from a Dagger provider, following
 * Dagger's members-injector pattern. VariationDialog.onCreate triggers it through the app
 * component before building its presenter.
 */
package br.com.miroro.ui.product.variation;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.sku.SkuRequester;

public final class VariationDialogMembersInjector implements MembersInjector<VariationDialog> {
  private final Provider<SkuRequester> repositoryProvider;

  public VariationDialogMembersInjector(Provider<SkuRequester> repositoryProvider) {  
    // These asserts only run when the JVM has assertions enabled.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<VariationDialog> create(Provider<SkuRequester> repositoryProvider) {  
      return new VariationDialogMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(VariationDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // A new get() happens on each injection, so the provider's scope decides whether dialogs
      // share one requester.
      instance.repository = repositoryProvider.get();
    }
  }
}
