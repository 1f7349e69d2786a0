/*
 * Dagger members injector that fills HomeFragment's eventBus field from an EventBus provider. Each
 * injectMembers call asks the provider again, so whether fragments share one bus depends on the
 * provider's scope.
 */
package br.com.miroro.ui.home;

import javax.inject.Provider;
import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

public final class HomeFragmentInjector implements MembersInjector<HomeFragment> {
  private final Provider<EventBus> provider;

  public HomeFragmentInjector(Provider<EventBus> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<HomeFragment> create(Provider<EventBus> provider) {
    return new HomeFragmentInjector(provider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = provider.get();
  }
}
