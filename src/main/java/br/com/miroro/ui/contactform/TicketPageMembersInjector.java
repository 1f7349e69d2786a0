/*
 * Sets the session field of a TicketPageactivity from a SessionManager provider, in the form of a
 * Dagger MembersInjector.
 */
package br.com.miroro.ui.contactform;

import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketPageMembersInjector implements MembersInjector<TicketPageactivity> {
    private final Provider<SessionManager> provider;

    /**
     * Static factory that wraps the provider in a new injector.
     */
    public static MembersInjector<TicketPageactivity> create(Provider<SessionManager> provider) {
        return new TicketPageMembersInjector(provider);
    }

    public TicketPageMembersInjector(Provider<SessionManager> provider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is accepted
        // here and fails later in injectMembers.
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(TicketPageactivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls provider.get() on every injection, so whether instances share one SessionManager
        // depends on the provider's scope.
        instance.session = provider.get();
    }
}
