/*
 * Fills SellerDetailsPresenter's public eventBus and sellerService fields from two providers, in
 * the same way as the activity injectors. The presenter's constructor calls inject before it
 * checks eventBus, so the bus set here is what lets it register.
 */
package br.com.miroro.ui.sellerdetails;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.SellerService;
import org.greenrobot.eventbus.EventBus;

public final class SellerDetailsPresenter_MembersInjector implements MembersInjector<SellerDetailsPresenter> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SellerService> sellerServiceProvider;

  public SellerDetailsPresenter_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SellerService> sellerServiceProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sellerServiceProvider != null;
    this.sellerServiceProvider = sellerServiceProvider;
  }

  public static MembersInjector<SellerDetailsPresenter> create(
      Provider<EventBus> eventBusProvider,
      Provider<SellerService> sellerServiceProvider) {
    return new SellerDetailsPresenter_MembersInjector(eventBusProvider, sellerServiceProvider);
  }

  @Override
  public void injectMembers(SellerDetailsPresenter instance) {
    // Rejecting null up front gives a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.sellerService = sellerServiceProvider.get();
  }
}
