/*
 * Dagger members injector for ProductGalleryDialog. create wraps a provider of AppStorage, and
 * injectMembers assigns the provider's value to the dialog's productManager field, which must
 * therefore stay non-private.
 */
package br.com.miroro.ui.product;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.util.AppStorage;

public final class ProductGalleryDialogMembersInjector implements MembersInjector<ProductGalleryDialog> {
  private final Provider<AppStorage> productManagerProvider;

  public ProductGalleryDialogMembersInjector(Provider<AppStorage> productManagerProvider) {  
    // This assert runs only when JVM assertions are enabled.
    assert productManagerProvider != null;
    this.productManagerProvider = productManagerProvider;
  }

  public static MembersInjector<ProductGalleryDialog> create(Provider<AppStorage> productManagerProvider) {  
      return new ProductGalleryDialogMembersInjector(productManagerProvider);
  }

  @Override
  public void injectMembers(ProductGalleryDialog instance) {  
    // A null instance fails here with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.productManager = productManagerProvider.get();  
  }  
}
