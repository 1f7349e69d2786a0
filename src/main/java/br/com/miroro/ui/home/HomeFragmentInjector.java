package br.com.miroro.ui.home;

import org.greenrobot.eventbus.EventBus;

/**
 * Same pattern for HomeFragment: eventBus is filled from the provider, and a null instance throws
 * NullPointerException.
 */
public final class HomeFragmentInjector implements a.a_2<HomeFragment> {
  private final b.a.a_2<EventBus> provider;

  public HomeFragmentInjector(b.a.a_2<EventBus> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static a.a_2<HomeFragment> create(b.a.a_2<EventBus> provider) {
    return new HomeFragmentInjector(provider);
  }

  @Override
  public void a(HomeFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = provider.b();
  }
}
