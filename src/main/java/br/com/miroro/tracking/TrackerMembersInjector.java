/*
 * Dagger members injector that sets AnalyticsTracker.session from the given provider, calling
 * get() on each injection.
 */
package br.com.miroro.tracking;

import br.com.miroro.util.AnalyticsEvent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TrackerMembersInjector implements MembersInjector<AnalyticsTracker> {
    private final Provider<AnalyticsEvent> sessionProvider;

    public TrackerMembersInjector(Provider<AnalyticsEvent> sessionProvider) {
        // The assert runs only when Java assertions are enabled; otherwise a null provider is
        // accepted here.
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<AnalyticsTracker> create(Provider<AnalyticsEvent> sessionProvider) {
        return new TrackerMembersInjector(sessionProvider);
    }

    @Override
    public void injectMembers(AnalyticsTracker instance) {
        if (instance == null) {
            // A null target fails fast, before the provider is consulted.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.session = sessionProvider.get();
    }
}
