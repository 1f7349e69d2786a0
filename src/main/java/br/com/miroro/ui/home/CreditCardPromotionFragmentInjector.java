package br.com.miroro.ui.home;

import br.com.miroro.util.AppStorage;

/**
 * Fills promotionData on a CreditCardPromotionFragment. The assert runs only when Java assertions
 * are enabled, but a null instance always throws.
 */
public final class CreditCardPromotionFragmentInjector implements a.a_2<CreditCardPromotionFragment> {
  private final b.a.a_2<AppStorage> provider;

  public CreditCardPromotionFragmentInjector(b.a.a_2<AppStorage> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static a.a_2<CreditCardPromotionFragment> create(b.a.a_2<AppStorage> provider) {
    return new CreditCardPromotionFragmentInjector(provider);
  }

  @Override
  public void a(CreditCardPromotionFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // provider.b() is called again on every injection.
    instance.promotionData = provider.b();
  }
}
