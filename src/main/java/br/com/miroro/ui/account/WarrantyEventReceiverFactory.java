package br.com.miroro.ui.account;

import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the package-private fields of WarrantyEventReceiver from the three providers.
 */
public final class WarrantyEventReceiverFactory implements a.a_2<WarrantyEventReceiver> {


    private final b.a.a_2<EventBus> eventBusProvider;
    private final b.a.a_2<UsersRequester> repositoryProvider;
    private final b.a.a_2<SessionManager> sessionProvider;

    public WarrantyEventReceiverFactory(b.a.a_2<EventBus> eventBusProvider, b.a.a_2<UsersRequester> repositoryProvider, b.a.a_2<SessionManager> sessionProvider) {
        // assert runs only with assertions enabled; otherwise a null provider is stored and fails
        // later, on first use.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;

        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;

        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static a.a_2<WarrantyEventReceiver> create(b.a.a_2<EventBus> eventBusProvider, b.a.a_2<UsersRequester> repositoryProvider, b.a.a_2<SessionManager> sessionProvider) {
        return new WarrantyEventReceiverFactory(eventBusProvider, repositoryProvider, sessionProvider);
    }

    @Override
    public void a(WarrantyEventReceiver instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the providers again, so each receiver gets whatever the providers
        // return at that time.
        instance.eventBus = eventBusProvider.b();
        instance.cancelRepository = repositoryProvider.b();
        instance.sessionManager = sessionProvider.b();
    }
}
