/*
 * Sets HubCreditCardPromotionFragment's promoConfig field from a Provider of AppStorage when the
 * fragment asks the application component to inject it.
 */
package br.com.miroro.ui.hubs;

import br.com.miroro.util.AppStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HubCreditCardPromotionFragment_MembersInjector
    implements MembersInjector<HubCreditCardPromotionFragment> {
  /**
   * Queried once per injectMembers call; whether each call gets the same AppStorage depends on how
   * the provider is bound.
   */
  private final Provider<AppStorage> presenterProvider;

  public HubCreditCardPromotionFragment_MembersInjector(Provider<AppStorage> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HubCreditCardPromotionFragment instance) {
    // A null fragment is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.promoConfig = presenterProvider.get();
  }

  public static MembersInjector<HubCreditCardPromotionFragment> create(
      Provider<AppStorage> presenterProvider) {
    return new HubCreditCardPromotionFragment_MembersInjector(presenterProvider);
  }
}
