/*
 * Dagger members injector that sets the preferences field of a FacebookDeeplinkActivity to a
 * UtmTracker obtained from the provider passed at construction.
 */
package br.com.miroro.ui.home;

import javax.inject.Provider;
import dagger.MembersInjector;

import br.com.miroro.util.UtmTracker;

public final class FacebookDeeplinkActivityInjector implements MembersInjector<FacebookDeeplinkActivity> {
  private final Provider<UtmTracker> provider;

  public FacebookDeeplinkActivityInjector(Provider<UtmTracker> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<FacebookDeeplinkActivity> create(Provider<UtmTracker> provider) {
    return new FacebookDeeplinkActivityInjector(provider);
  }

  @Override
  public void injectMembers(FacebookDeeplinkActivity instance) {  
    // A null target fails at once with a message, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = provider.get();
  }
}
