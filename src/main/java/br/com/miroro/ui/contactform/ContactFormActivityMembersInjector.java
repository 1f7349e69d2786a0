/*
 * Injects seven dependencies into a ContactFormActivity from the providers given to the
 * constructor or to create. injectMembers sets four fields itself. It hands the EventBus,
 * AppStorage and UtmTracker providers to injectEventBus, injectFeatureFlags and injectNavigator of
 * WalmartActivityMembersInjector. Every call asks each provider again, so sharing depends on how
 * the providers are scoped.
 */
package br.com.miroro.ui.contactform;

import dagger.MembersInjector;
import javax.inject.Provider;
import br.com.miroro.ui.WalmartActivityMembersInjector;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;
import org.greenrobot.eventbus.EventBus;

public final class ContactFormActivityMembersInjector implements MembersInjector<ContactFormActivity> {
    private final Provider<SplashPresenter> presenterProvider;
    private final Provider<SessionManager> preferencesProvider;
    private final Provider<okhttp3.ConnectionPool> clientProvider;
    private final Provider<SearchPresenter> searchProvider;
    private final Provider<EventBus> busProvider;
    private final Provider<AppStorage> configProvider;
    private final Provider<UtmTracker> contextProvider;

    public ContactFormActivityMembersInjector(Provider<SplashPresenter> presenterProvider, Provider<SessionManager> preferencesProvider, Provider<okhttp3.ConnectionPool> clientProvider, Provider<SearchPresenter> searchProvider, Provider<EventBus> busProvider, Provider<AppStorage> configProvider, Provider<UtmTracker> contextProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // accepted and fails only when used.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert searchProvider != null;
        this.searchProvider = searchProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ContactFormActivity> create(Provider<SplashPresenter> presenterProvider, Provider<SessionManager> preferencesProvider, Provider<okhttp3.ConnectionPool> clientProvider, Provider<SearchPresenter> searchProvider, Provider<EventBus> busProvider, Provider<AppStorage> configProvider, Provider<UtmTracker> contextProvider) {
        return new ContactFormActivityMembersInjector(presenterProvider, preferencesProvider, clientProvider, searchProvider, busProvider, configProvider, contextProvider);
    }

    @Override
    public void injectMembers(ContactFormActivity instance) {
        // Null is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Field and provider names differ here. lifecycleHelper takes the SplashPresenter,
        // userSession the SessionManager, httpDispatcher the okhttp3 ConnectionPool and
        // suggestionLoader the SearchPresenter.
        instance.lifecycleHelper = presenterProvider.get();
        instance.userSession = preferencesProvider.get();
        instance.httpDispatcher = clientProvider.get();
        instance.suggestionLoader = searchProvider.get();
        // The remaining three providers are passed on rather than resolved here, so the static
        // helpers decide when get is called.
        WalmartActivityMembersInjector.injectEventBus(instance, busProvider);
        WalmartActivityMembersInjector.injectFeatureFlags(instance, configProvider);
        WalmartActivityMembersInjector.injectNavigator(instance, contextProvider);
    }
}
