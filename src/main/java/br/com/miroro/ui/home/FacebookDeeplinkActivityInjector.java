package br.com.miroro.ui.home;

import br.com.miroro.util.UtmTracker;

/**
 * Same pattern for FacebookDeeplinkActivity: preferences is filled from the UtmTracker provider,
 * and a null instance throws.
 */
public final class FacebookDeeplinkActivityInjector implements a.a_2<FacebookDeeplinkActivity> {
  private final b.a.a_2<UtmTracker> provider;

  public FacebookDeeplinkActivityInjector(b.a.a_2<UtmTracker> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static a.a_2<FacebookDeeplinkActivity> create(b.a.a_2<UtmTracker> provider) {
    return new FacebookDeeplinkActivityInjector(provider);
  }

  @Override
  public void a(FacebookDeeplinkActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = provider.b();
  }
}
