/*
 * Fills the seven injected fields of WishListPresenter from Dagger providers. The constructor
 * checks and stores one provider per dependency, and create is a static factory for the same
 * object. Nothing is resolved until injectMembers runs, and then each field gets the value its
 * provider's get returns. The presenter's constructor calls the application component's inject and
 * then registers on eventBus, so the bus has to be provided here for registration to work. Because
 * all targets are fields of the presenter itself, they must stay visible from this package, and
 * renaming one means changing the matching assignment below.
 */
package br.com.miroro.ui.wishlist;

import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class WishListPresenterInjector implements MembersInjector<WishListPresenter> {
  private final Provider<AppStorage> analyticsProvider;

  private final Provider<WishListAdapterHelper> adapterHelperProvider;

  private final Provider<WishListProducts> productsHolderProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<WishlistRepository> repositoryProvider;

  private final Provider<UtmTracker> utmTrackerProvider;

  public WishListPresenterInjector(
      Provider<AppStorage> analyticsProvider,
      Provider<WishListAdapterHelper> adapterHelperProvider,
      Provider<WishListProducts> productsHolderProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> sessionProvider,
      Provider<WishlistRepository> repositoryProvider,
      Provider<UtmTracker> utmTrackerProvider) {
    // Each assert is checked only when JVM assertions are enabled; otherwise a null provider is
    // stored and fails at get() during injection.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert adapterHelperProvider != null;
    this.adapterHelperProvider = adapterHelperProvider;
    assert productsHolderProvider != null;
    this.productsHolderProvider = productsHolderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert utmTrackerProvider != null;
    this.utmTrackerProvider = utmTrackerProvider;
  }

  /**
   * Returns a new injector with the providers in the same order as the constructor parameters.
   */
  public static MembersInjector<WishListPresenter> create(
      Provider<AppStorage> analyticsProvider,
      Provider<WishListAdapterHelper> adapterHelperProvider,
      Provider<WishListProducts> productsHolderProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionManager> sessionProvider,
      Provider<WishlistRepository> repositoryProvider,
      Provider<UtmTracker> utmTrackerProvider) {
    return new WishListPresenterInjector(analyticsProvider, adapterHelperProvider, productsHolderProvider, eventBusProvider, sessionProvider, repositoryProvider, utmTrackerProvider);
  }

  @Override
  public void injectMembers(WishListPresenter instance) {
    // A null presenter is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment order has no effect on the presenter, since these are plain field writes with
    // no callbacks.
    instance.analytics = analyticsProvider.get();
    instance.adapterHelper = adapterHelperProvider.get();
    instance.productsHolder = productsHolderProvider.get();
    // The presenter's constructor registers on this bus right after injection, so the provider
    // must not return null.
    instance.eventBus = eventBusProvider.get();
    instance.session = sessionProvider.get();
    instance.repository = repositoryProvider.get();
    instance.utmTracker = utmTrackerProvider.get();
  }
}
