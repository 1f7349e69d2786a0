/*
 * Fills the four injected fields of a RetargetingTracker. Each injectMembers call takes a fresh
 * value from every provider and assigns it directly to the tracker's fields. Those fields
 * therefore cannot be private.
 */
package br.com.miroro.tracking;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import org.greenrobot.eventbus.EventBus;

public final class FieldMembersInjector implements MembersInjector<RetargetingTracker>
{
  private final Provider<UtmTracker> sessionProvider;

  private final Provider<SessionManager> settingsProvider;

  private final Provider<CheckoutGateway> trackerProvider;

  private final Provider<EventBus> eventBusProvider;

  /**
   * Provider names differ from the fields they fill. settingsProvider supplies the SessionManager
   * stored in checkoutRepository, and trackerProvider supplies the CheckoutGateway stored in
   * checkoutTracker.
   */
  public FieldMembersInjector(Provider<UtmTracker> sessionProvider, Provider<SessionManager> settingsProvider, Provider<CheckoutGateway> trackerProvider, Provider<EventBus> eventBusProvider) {

    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<RetargetingTracker> create(Provider<UtmTracker> sessionProvider, Provider<SessionManager> settingsProvider, Provider<CheckoutGateway> trackerProvider, Provider<EventBus> eventBusProvider) {

    return new FieldMembersInjector(sessionProvider, settingsProvider, trackerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(RetargetingTracker instance) {
    // A null tracker fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order session, checkoutRepository, checkoutTracker, eventBus. If a
    // provider throws, the fields set before it keep their new values and the rest keep their old
    // ones.
    instance.session = sessionProvider.get();
    instance.checkoutRepository = settingsProvider.get();
    instance.checkoutTracker = trackerProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
