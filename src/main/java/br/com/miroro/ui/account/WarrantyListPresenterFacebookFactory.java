/*
 * Dagger members injector that fills five fields of an AccountPresenter from providers: event bus,
 * self-help service, session requester, session manager and graph service. Each call to
 * injectMembers takes a value from every provider with get(), so the providers' scoping decides
 * whether presenters share those objects. create is the static entry point and returns the same
 * injector through its interface type.
 */
package br.com.miroro.ui.account;

import br.com.miroro.communication.retrofit.services.FacebookGraphService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.util.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class WarrantyListPresenterFacebookFactory implements MembersInjector<AccountPresenter> {
    private final Provider<EventBus> eventBus;
    private final Provider<SelfHelpService> selfHelpService;
    private final Provider<SelfHelpRequester> sessionProvider;
    private final Provider<SessionManager> dataProvider;
    private final Provider<FacebookGraphService> facebookGraphService;

    /**
     * These asserts only run when assertions are enabled. Otherwise a null provider surfaces later
     * as a NullPointerException in injectMembers.
     */
    public WarrantyListPresenterFacebookFactory(
            Provider<EventBus> eventBus,
            Provider<SelfHelpService> selfHelpService,
            Provider<SelfHelpRequester> sessionProvider,
            Provider<SessionManager> dataProvider,
            Provider<FacebookGraphService> facebookGraphService
    ) {
        assert eventBus != null;
        this.eventBus = eventBus;
        assert selfHelpService != null;
        this.selfHelpService = selfHelpService;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert facebookGraphService != null;
        this.facebookGraphService = facebookGraphService;
    }

    /**
     * Equivalent to the constructor, but typed as MembersInjector so callers depend only on the
     * interface.
     */
    public static MembersInjector<AccountPresenter> create(
            Provider<EventBus> eventBus,
            Provider<SelfHelpService> selfHelpService,
            Provider<SelfHelpRequester> sessionProvider,
            Provider<SessionManager> dataProvider,
            Provider<FacebookGraphService> facebookGraphService
    ) {
        return new WarrantyListPresenterFacebookFactory(eventBus, selfHelpService, sessionProvider, dataProvider, facebookGraphService);
    }

    @Override
    public void injectMembers(AccountPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBus.get();
        instance.selfHelpService = selfHelpService.get();
        // The SelfHelpRequester provider fills sessionStore, and the SessionManager provider fills
        // router. The five provider types all differ, so passing them in the wrong order fails to
        // compile.
        instance.sessionStore = sessionProvider.get();
        instance.router = dataProvider.get();
        instance.graphService = facebookGraphService.get();
    }
}
