package br.com.miroro.ui.home;

import br.com.miroro.util.AppStorage;

public final class NotificationsFragmentMembersInjector implements a.a_2<NotificationsFragment> {
  private final b.a.a_2<AppStorage> settingsProvider;

  public NotificationsFragmentMembersInjector(b.a.a_2<AppStorage> settingsProvider) {  
    // The assert runs only when assertions are enabled, so otherwise a null provider is accepted.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static a.a_2<NotificationsFragment> create(b.a.a_2<AppStorage> settingsProvider) {  
      return new NotificationsFragmentMembersInjector(settingsProvider);
  }

  @Override
  public void a(NotificationsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new value is taken from the provider on each injection.
    instance.settings = settingsProvider.b();
  }

}
