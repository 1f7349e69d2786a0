/*
 * Dagger members injector that fills the promotionData field of a CreditCardPromotionFragment with
 * an AppStorage taken from the provider given at construction. create is a static factory that
 * does the same as the constructor.
 */
package br.com.miroro.ui.home;

import javax.inject.Provider;
import dagger.MembersInjector;

import br.com.miroro.util.AppStorage;

public final class CreditCardPromotionFragmentInjector implements MembersInjector<CreditCardPromotionFragment> {
  private final Provider<AppStorage> provider;

  public CreditCardPromotionFragmentInjector(Provider<AppStorage> provider) {  
    // The assert runs only when assertions are enabled. Otherwise a null provider fails later,
    // when injectMembers calls get on it.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<CreditCardPromotionFragment> create(Provider<AppStorage> provider) {
    return new CreditCardPromotionFragmentInjector(provider);
  }

  @Override
  public void injectMembers(CreditCardPromotionFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // provider.get() is called again on every injection.
    instance.promotionData = provider.get();
  }
}
