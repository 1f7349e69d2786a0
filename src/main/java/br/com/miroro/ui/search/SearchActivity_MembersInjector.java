package br.com.miroro.ui.search;

import a.MembersInjector;
import b.a.Provider;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.common.UiHelper;
import br.com.miroro.util.ConfigManager;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.TrackingManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injectable fields of a SearchActivity from seven providers. Each get() runs at
 * injection time, so the provider's scoping decides whether instances are shared with other
 * objects.
 */
public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<UiHelper> uiProvider;
  private final Provider<ConfigManager> configProvider;
  private final Provider<okhttp3.n> okHttpClientProvider;
  private final Provider<SearchPresenter> presenterProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<TrackingManager> trackerProvider;
  private final Provider<SessionManager> sessionProvider;

  public SearchActivity_MembersInjector(
      Provider<UiHelper> uiProvider,
      Provider<ConfigManager> configProvider,
      Provider<okhttp3.n> okHttpClientProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TrackingManager> trackerProvider,
      Provider<SessionManager> sessionProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored and
    // fails later at get().
    assert uiProvider != null;
    this.uiProvider = uiProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<UiHelper> uiProvider,
      Provider<ConfigManager> configProvider,
      Provider<okhttp3.n> okHttpClientProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TrackingManager> trackerProvider,
      Provider<SessionManager> sessionProvider) {
    return new SearchActivity_MembersInjector(
        uiProvider,
        configProvider,
        okHttpClientProvider,
        presenterProvider,
        eventBusProvider,
        trackerProvider,
        sessionProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // Rejects null before any field is written, so an instance is never left partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uiHelper = uiProvider.get();
    instance.configManager = configProvider.get();
    instance.okHttp = okHttpClientProvider.get();
    // Each get() asks the provider again, so basePresenter and presenter (set below) are one
    // object only if this provider returns a shared instance.
    instance.basePresenter = presenterProvider.get();
    // These three fields go through the base-activity injector's static helpers, which are given
    // the providers themselves.
    WalmartActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    WalmartActivityMembersInjector.injectFeatureFlags(instance, trackerProvider);
    WalmartActivityMembersInjector.injectNavigator(instance, sessionProvider);
    instance.presenter = presenterProvider.get();
  }
}
