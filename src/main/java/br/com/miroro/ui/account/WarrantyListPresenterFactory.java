/*
 * Dagger members injector that fills four fields of a WarrantyListPresenter from providers: event
 * bus, self-help service, session requester and session manager. Every provider is queried with
 * get() on each injectMembers call, so provider scoping decides whether instances are shared.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class WarrantyListPresenterFactory implements MembersInjector<WarrantyListPresenter> {
    private final Provider<EventBus> eventBus;
    private final Provider<SelfHelpService> selfHelpService;
    private final Provider<SelfHelpRequester> sessionProvider;
    private final Provider<SessionManager> dataProvider;

    /**
     * The asserts only run when assertions are enabled. Without them, a null provider fails later
     * in injectMembers.
     */
    public WarrantyListPresenterFactory(
            Provider<EventBus> eventBus,
            Provider<SelfHelpService> selfHelpService,
            Provider<SelfHelpRequester> sessionProvider,
            Provider<SessionManager> dataProvider
    ) {
        assert eventBus != null;
        this.eventBus = eventBus;
        assert selfHelpService != null;
        this.selfHelpService = selfHelpService;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    /**
     * Same as the constructor, but returned as the MembersInjector interface.
     */
    public static MembersInjector<WarrantyListPresenter> create(
            Provider<EventBus> eventBus,
            Provider<SelfHelpService> selfHelpService,
            Provider<SelfHelpRequester> sessionProvider,
            Provider<SessionManager> dataProvider
    ) {
        return new WarrantyListPresenterFactory(eventBus, selfHelpService, sessionProvider, dataProvider);
    }

    @Override
    public void injectMembers(WarrantyListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBus.get();
        instance.selfHelpService = selfHelpService.get();
        // The SelfHelpRequester provider goes into sessionStore, and the SessionManager provider
        // goes into router.
        instance.sessionStore = sessionProvider.get();
        instance.router = dataProvider.get();
    }
}
