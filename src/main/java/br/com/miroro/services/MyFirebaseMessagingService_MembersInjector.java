/*
 * Dagger members injector that fills the two injected fields of the push-message service. The
 * constructor, or create, keeps the two providers. On every call, injectMembers asks each provider
 * for a fresh value and writes it into the instance: the tracker into session first, then the
 * session manager into userManager.
 */
package br.com.miroro.services;

import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<UtmTracker> sessionProvider;

  private final Provider<SessionManager> userManagerProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<UtmTracker> sessionProvider, Provider<SessionManager> userManagerProvider) {
    // These asserts run only when the JVM has assertions enabled, so a null provider can pass here
    // and fail later at get().
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<UtmTracker> sessionProvider, Provider<SessionManager> userManagerProvider) {
    return new MyFirebaseMessagingService_MembersInjector(sessionProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // A null instance is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
    instance.userManager = userManagerProvider.get();
  }
}
