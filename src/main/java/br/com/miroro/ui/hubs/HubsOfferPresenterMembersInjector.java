/*
 * Fills the four @Inject fields of a HubsOfferPresenter from providers that the constructor stores
 * after non-null asserts. This includes the SessionManager whose token loadDepartment sends with
 * the offers request. Every injectMembers call resolves each provider again with get().
 */
package br.com.miroro.ui.hubs;

import javax.inject.Provider;
import dagger.MembersInjector;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class HubsOfferPresenterMembersInjector implements MembersInjector<HubsOfferPresenter> {
	private final Provider<AnalyticsEvent> trackerProvider;
	private final Provider<HubRequester> searchRepositoryProvider;
	private final Provider<EventBus> eventBusProvider;
	private final Provider<SessionManager> sessionProvider;

	public HubsOfferPresenterMembersInjector(Provider<AnalyticsEvent> trackerProvider, Provider<HubRequester> searchRepositoryProvider, Provider<EventBus> eventBusProvider, Provider<SessionManager> sessionProvider) {
		// Assertions run only when they are enabled in the JVM. Without them, a null provider is
		// stored and surfaces only when injectMembers calls get() on it.
		assert trackerProvider != null;
		this.trackerProvider = trackerProvider;
		assert searchRepositoryProvider != null;
		this.searchRepositoryProvider = searchRepositoryProvider;
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
	}

	public static MembersInjector<HubsOfferPresenter> create(Provider<AnalyticsEvent> trackerProvider, Provider<HubRequester> searchRepositoryProvider, Provider<EventBus> eventBusProvider, Provider<SessionManager> sessionProvider) {
		return new HubsOfferPresenterMembersInjector(trackerProvider, searchRepositoryProvider, eventBusProvider, sessionProvider);
	}

	@Override
	public void injectMembers(HubsOfferPresenter instance) {
		// A null target fails fast with a descriptive NullPointerException instead of failing at
		// the first field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Injecting two presenters calls each get() twice. Whether the presenters then share
		// instances depends on what each provider returns.
		instance.tracker = trackerProvider.get();
		instance.searchRepository = searchRepositoryProvider.get();
		instance.eventBus = eventBusProvider.get();
		instance.session = sessionProvider.get();
	}
}
