/*
 * Dagger members injector for NotificationsFragment: each injectMembers call takes an AppStorage
 * from the provider and assigns it to the fragment's public settings field. create is a static
 * factory, and injecting into null throws NullPointerException.
 */
package br.com.miroro.ui.home;

import javax.inject.Provider;
import dagger.MembersInjector;

import br.com.miroro.util.AppStorage;

public final class NotificationsFragmentMembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<AppStorage> settingsProvider;

  public NotificationsFragmentMembersInjector(Provider<AppStorage> settingsProvider) {  
    // Checked only when assertions are enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<NotificationsFragment> create(Provider<AppStorage> settingsProvider) {  
      return new NotificationsFragmentMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }

}
