/*
 * Fills a ShelfAdapter's eventBus and settings fields from two providers, implementing Dagger's
 * MembersInjector; create() only wraps the constructor.
 */
package br.com.miroro.ui.home;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.util.AppStorage;

import org.greenrobot.eventbus.EventBus;

public final class ShelfAdapter_MembersInjector implements MembersInjector<ShelfAdapter> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AppStorage> settingsProvider;

  public ShelfAdapter_MembersInjector(Provider<EventBus> eventBusProvider, Provider<AppStorage> settingsProvider) {
      // These checks run only when assertions are enabled, so a null provider may otherwise be
      // stored and fail at get().
      assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ShelfAdapter> create(Provider<EventBus> eventBusProvider, Provider<AppStorage> settingsProvider) {
      return new ShelfAdapter_MembersInjector(eventBusProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ShelfAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The adapter's constructor calls register on eventBus right after its inject call, so
    // eventBus must be set by then.
    instance.eventBus = eventBusProvider.get();
    instance.settings = settingsProvider.get();
  }
}
