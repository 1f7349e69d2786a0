/*
 * Fills the six dependency fields of a MenuPresenter from providers, one provider per field.
 * create and the constructor only store the providers. Each injectMembers call asks every provider
 * for a value and assigns it to the matching field, so whether two presenters share an instance
 * depends on each provider. The DepartmentRequester value goes into the field named progressView.
 */
package br.com.miroro.ui.menu;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.communication.retrofit.services.FacebookGraphService;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;

public final class MenuPresenter_MembersInjector implements MembersInjector<MenuPresenter> {

    private final Provider<AppStorage> storageProvider;

    private final Provider<AnalyticsEvent> trackerProvider;

    private final Provider<SessionManager> sessionProvider;

    private final Provider<FacebookGraphService> facebookServiceProvider;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<DepartmentRequester> progressViewProvider;

    public MenuPresenter_MembersInjector(Provider<AppStorage> storageProvider, Provider<AnalyticsEvent> trackerProvider, Provider<SessionManager> sessionProvider, Provider<FacebookGraphService> facebookServiceProvider, Provider<EventBus> eventBusProvider, Provider<DepartmentRequester> progressViewProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
        // accepted here and fails later in injectMembers.
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert facebookServiceProvider != null;
        this.facebookServiceProvider = facebookServiceProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert progressViewProvider != null;
        this.progressViewProvider = progressViewProvider;
    }

    public static MembersInjector<MenuPresenter> create(Provider<AppStorage> storageProvider, Provider<AnalyticsEvent> trackerProvider, Provider<SessionManager> sessionProvider, Provider<FacebookGraphService> facebookServiceProvider, Provider<EventBus> eventBusProvider, Provider<DepartmentRequester> progressViewProvider) {
        return new MenuPresenter_MembersInjector(storageProvider, trackerProvider, sessionProvider, facebookServiceProvider, eventBusProvider, progressViewProvider);
    }

    @Override
    public void injectMembers(MenuPresenter instance) {
        // A null target throws at once instead of assigning any field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Assignment is direct, which is why MenuPresenter's injected fields cannot be
            // private.
            instance.storage = this.storageProvider.get();
            instance.tracker = this.trackerProvider.get();
            instance.session = this.sessionProvider.get();
            instance.facebookService = this.facebookServiceProvider.get();
            instance.eventBus = this.eventBusProvider.get();
            instance.progressView = this.progressViewProvider.get();
        }
    }
}
