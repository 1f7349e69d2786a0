/*
 * Fills nine fields of a HomePresenter from nine providers, implementing Dagger's MembersInjector.
 * injectMembers takes one value from each provider, in declaration order, and assigns it straight
 * into a field. eventBus, selfHelpService, sessionStore and router are not declared in
 * HomePresenter, so they are inherited from its superclass. The other five are HomePresenter's own
 * package-visible fields. create() only wraps the constructor.
 */
package br.com.miroro.ui.home;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.navigation.NavigationRequester;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
    private final Provider<EventBus> eventBusProvider;
  private final Provider<SelfHelpService> selfHelpServiceProvider;
  /**
   * Provider names do not follow the fields they fill: dataServiceProvider fills sessionStore,
   * userIdProvider fills router, and sessionStoreProvider fills sessionStore2.
   */
  private final Provider<SelfHelpRequester> dataServiceProvider;
  private final Provider<SessionManager> userIdProvider;
  private final Provider<AppStorage> settingsProvider;
  private final Provider<FeedbackRequester> analyticsProvider;
  private final Provider<NavigationRequester> showcaseLoaderProvider;
  private final Provider<WishlistRepository> sessionStoreProvider;
  private final Provider<RetargetingTracker> retargetingTrackerProvider;

  public HomePresenter_MembersInjector(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider, Provider<SelfHelpRequester> dataServiceProvider, Provider<SessionManager> userIdProvider, Provider<AppStorage> settingsProvider, Provider<FeedbackRequester> analyticsProvider, Provider<NavigationRequester> showcaseLoaderProvider, Provider<WishlistRepository> sessionStoreProvider, Provider<RetargetingTracker> retargetingTrackerProvider) {
      // These checks run only when assertions are enabled; otherwise a null provider is stored and
      // fails later at get().
      assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert selfHelpServiceProvider != null;
    this.selfHelpServiceProvider = selfHelpServiceProvider;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
    assert userIdProvider != null;
    this.userIdProvider = userIdProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert showcaseLoaderProvider != null;
    this.showcaseLoaderProvider = showcaseLoaderProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert retargetingTrackerProvider != null;
    this.retargetingTrackerProvider = retargetingTrackerProvider;
  }

  public static MembersInjector<HomePresenter> create(Provider<EventBus> eventBusProvider, Provider<SelfHelpService> selfHelpServiceProvider, Provider<SelfHelpRequester> dataServiceProvider, Provider<SessionManager> userIdProvider, Provider<AppStorage> settingsProvider, Provider<FeedbackRequester> analyticsProvider, Provider<NavigationRequester> showcaseLoaderProvider, Provider<WishlistRepository> sessionStoreProvider, Provider<RetargetingTracker> retargetingTrackerProvider) {
    return new HomePresenter_MembersInjector(eventBusProvider, selfHelpServiceProvider, dataServiceProvider, userIdProvider, settingsProvider, analyticsProvider, showcaseLoaderProvider, sessionStoreProvider, retargetingTrackerProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.selfHelpService = selfHelpServiceProvider.get();
    instance.sessionStore = dataServiceProvider.get();
    // HomePresenter reads the guid, pid, token and sign-in state through this SessionManager under
    // the name router.
    instance.router = userIdProvider.get();
    instance.settings = settingsProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.showcaseLoader = showcaseLoaderProvider.get();
    instance.sessionStore2 = sessionStoreProvider.get();
    instance.retargetingTracker = retargetingTrackerProvider.get();
  }
}
