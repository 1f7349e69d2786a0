/*
 * Dagger members injector that fills an existing SubMenuPresenter's dependency fields and never
 * constructs the presenter. A component builds it through create with one provider per field. Each
 * injectMembers call then asks every provider for a value once and assigns it straight to the
 * matching field. Until that call runs on an instance, those fields keep their default null.
 */
package br.com.miroro.ui.menu;

import javax.inject.Provider;
import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;

import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.tracking2.TrackingRequester;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.SessionManager;

/**
 * Sets the five injected fields of SubMenuPresenter from their providers. Those fields are
 * non-private so this class, in the same package, can assign them.
 */
public final class DepartmentMenuPresenterMembersInjector
        implements MembersInjector<SubMenuPresenter> {
    /**
     * Providers are stored rather than values, so every injectMembers call asks them again.
     * Whether that returns a shared object or a new one depends on each provider's binding.
     */
    private final Provider<AnalyticsEvent> breadcrumbProvider;
    private final Provider<DepartmentRequester> departmentRepositoryProvider;
    private final Provider<TrackingRequester> analyticsProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<SessionManager> sessionManagerProvider;

    public DepartmentMenuPresenterMembersInjector(
                                                  Provider<AnalyticsEvent> breadcrumbProvider,
                                                  Provider<DepartmentRequester> departmentRepositoryProvider,
                                                  Provider<TrackingRequester> analyticsProvider,
                                                  Provider<EventBus> eventBusProvider,
                                                  Provider<SessionManager> sessionManagerProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored and only fails later, at get() inside injectMembers.
        assert breadcrumbProvider != null;
        this.breadcrumbProvider = breadcrumbProvider;
        assert departmentRepositoryProvider != null;
        this.departmentRepositoryProvider = departmentRepositoryProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Static factory equivalent to the constructor. It returns the interface type, so callers
     * depend only on MembersInjector.
     */
    public static MembersInjector<SubMenuPresenter> create(
            Provider<AnalyticsEvent> breadcrumbProvider,
            Provider<DepartmentRequester> departmentRepositoryProvider,
            Provider<TrackingRequester> analyticsProvider,
            Provider<EventBus> eventBusProvider,
            Provider<SessionManager> sessionManagerProvider) {
        return new DepartmentMenuPresenterMembersInjector(
                breadcrumbProvider,
                departmentRepositoryProvider,
                analyticsProvider,
                eventBusProvider,
                sessionManagerProvider);
    }

    @Override
    public void injectMembers(SubMenuPresenter instance) {
        // Fails fast with an explicit message, instead of a bare NullPointerException at the first
        // field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked exactly once per call, and the presenter reads none of these
        // fields while they are assigned.
        instance.breadcrumb = breadcrumbProvider.get();
        instance.departmentRepository = departmentRepositoryProvider.get();
        instance.analytics = analyticsProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.sessionManager = sessionManagerProvider.get();
    }
}
