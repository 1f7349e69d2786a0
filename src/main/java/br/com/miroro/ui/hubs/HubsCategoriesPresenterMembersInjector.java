/*
 * Sets the three @Inject fields of a HubsCategoriesPresenter from providers that the constructor
 * stores after non-null asserts. Each injectMembers call resolves every provider with get(), so
 * each presenter receives whatever the provider supplies at that moment.
 */
package br.com.miroro.ui.hubs;

import javax.inject.Provider;
import dagger.MembersInjector;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.util.AnalyticsEvent;

import org.greenrobot.eventbus.EventBus;

public final class HubsCategoriesPresenterMembersInjector implements MembersInjector<HubsCategoriesPresenter> {
  private final Provider<AnalyticsEvent> trackerProvider;
  private final Provider<HubRequester> searchRepositoryProvider;
  private final Provider<EventBus> eventBusProvider;

  public HubsCategoriesPresenterMembersInjector(Provider<AnalyticsEvent> trackerProvider, Provider<HubRequester> searchRepositoryProvider, Provider<EventBus> eventBusProvider) {  
    // These asserts take effect only with JVM assertions enabled. Otherwise a null provider is
    // kept and fails only when injectMembers calls get() on it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert searchRepositoryProvider != null;
    this.searchRepositoryProvider = searchRepositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<HubsCategoriesPresenter> create(Provider<AnalyticsEvent> trackerProvider, Provider<HubRequester> searchRepositoryProvider, Provider<EventBus> eventBusProvider) {  
      return new HubsCategoriesPresenterMembersInjector(trackerProvider, searchRepositoryProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(HubsCategoriesPresenter instance) {
    // A null target fails fast with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
    instance.searchRepository = searchRepositoryProvider.get();
    // eventBus is set here, before the presenter's constructor checks it to register.
    instance.eventBus = eventBusProvider.get();
  }

}
