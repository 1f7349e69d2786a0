/*
 * Fills the package-private collaborator fields of a SessionManager from javax.inject providers,
 * through Dagger's MembersInjector interface. The constructor and the static create factory only
 * capture the eight providers. injectMembers asks each provider once per call and assigns the
 * result, so whether two managers share an instance depends on each provider's own scoping.
 * Because the fields it writes have package access, this class must stay in SessionManager's
 * package.
 */
package br.com.miroro.util;

import android.content.Context;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.authentication.AuthGateway;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.mock.MockSource;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SessionManagerMembersInjector implements MembersInjector<SessionManager> {
  private final Provider<CacheStore> utmStoreProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthGateway> trackerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SelfHelpService> selfHelpServiceProvider;

  private final Provider<FeedbackRequester> appDataRepositoryProvider;

  private final Provider<UtmTracker> utmCalculatorProvider;

  private final Provider<MockSource> guestModeProvider;

  public SessionManagerMembersInjector(
      Provider<CacheStore> utmStoreProvider,
      Provider<Context> contextProvider,
      Provider<AuthGateway> trackerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SelfHelpService> selfHelpServiceProvider,
      Provider<FeedbackRequester> appDataRepositoryProvider,
      Provider<UtmTracker> utmCalculatorProvider,
      Provider<MockSource> guestModeProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null provider
        // shows up later as a NullPointerException in injectMembers.
        assert utmStoreProvider != null;
        this.utmStoreProvider = utmStoreProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpServiceProvider = selfHelpServiceProvider;
    assert appDataRepositoryProvider != null;
    this.appDataRepositoryProvider = appDataRepositoryProvider;
    assert utmCalculatorProvider != null;
    this.utmCalculatorProvider = utmCalculatorProvider;
    assert guestModeProvider != null;
    this.guestModeProvider = guestModeProvider;
  }

  /**
   * Same as calling the constructor, but returned as the interface type, so callers depend only on
   * MembersInjector.
   */
  public static MembersInjector<SessionManager> create(
          Provider<CacheStore> utmStoreProvider,
          Provider<Context> contextProvider,
          Provider<AuthGateway> trackerProvider,
          Provider<EventBus> eventBusProvider,
          Provider<SelfHelpService> selfHelpServiceProvider,
          Provider<FeedbackRequester> appDataRepositoryProvider,
          Provider<UtmTracker> utmCalculatorProvider,
          Provider<MockSource> guestModeProvider) {
    return new SessionManagerMembersInjector(
            utmStoreProvider,
            contextProvider,
            trackerProvider,
            eventBusProvider,
            selfHelpServiceProvider,
            appDataRepositoryProvider,
            utmCalculatorProvider,
            guestModeProvider);
  }

  @Override
  public void injectMembers(SessionManager instance) {
    if (instance == null) {
      // A null target fails at once with a descriptive message, instead of at the first field
      // write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The get() calls happen in this fixed order; providers are asked for values only here, never
    // when the injector is built.
    instance.utmStore = utmStoreProvider.get();
    instance.context = contextProvider.get();
    instance.tracker = trackerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.selfHelpService = selfHelpServiceProvider.get();
    instance.appDataRepository = appDataRepositoryProvider.get();
    instance.utmCalculator = utmCalculatorProvider.get();
    instance.guestMode = guestModeProvider.get();
  }
}
