/*
 * Sets HubOffersFragment's eventBus field from a Provider of EventBus when the fragment injects
 * itself in onAttach.
 */
package br.com.miroro.ui.hubs;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HubOffersFragment_MembersInjector implements MembersInjector<HubOffersFragment> {
  /**
   * Queried on each injectMembers call; the binding decides whether every fragment gets the same
   * bus.
   */
  private final Provider<EventBus> eventBusProvider;

  public HubOffersFragment_MembersInjector(Provider<EventBus> eventBusProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(HubOffersFragment instance) {
    // A null fragment is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<HubOffersFragment> create(Provider<EventBus> eventBusProvider) {  
    return new HubOffersFragment_MembersInjector(eventBusProvider);
  }
}
