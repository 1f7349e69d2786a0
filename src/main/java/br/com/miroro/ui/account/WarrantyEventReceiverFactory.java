/*
 * Dagger members injector that fills the eventBus, cancelRepository and sessionManager fields of
 * WarrantyEventReceiver from providers. create builds it from the three providers, and
 * injectMembers calls each provider's get once per injection.
 */
package br.com.miroro.ui.account;

import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class WarrantyEventReceiverFactory implements dagger.MembersInjector<WarrantyEventReceiver> {


    private final javax.inject.Provider<EventBus> eventBusProvider;
    private final javax.inject.Provider<UsersRequester> repositoryProvider;
    private final javax.inject.Provider<SessionManager> sessionProvider;

    /**
     * These asserts run only when JVM assertions are enabled. Without them, a null provider is
     * accepted here and fails only when injectMembers calls it.
     */
    public WarrantyEventReceiverFactory(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<UsersRequester> repositoryProvider, javax.inject.Provider<SessionManager> sessionProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;

        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;

        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static dagger.MembersInjector<WarrantyEventReceiver> create(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<UsersRequester> repositoryProvider, javax.inject.Provider<SessionManager> sessionProvider) {
        return new WarrantyEventReceiverFactory(eventBusProvider, repositoryProvider, sessionProvider);
    }

    @Override
    public void injectMembers(WarrantyEventReceiver instance) {
        // A null instance is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.cancelRepository = repositoryProvider.get();
        instance.sessionManager = sessionProvider.get();
    }
}
