package br.com.miroro.ui.menu;

import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.tracking2.TrackingRequester;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.SessionManager;

/**
 * Sets the five injected fields of DepartmentMenuPresenter2 from their providers. Those fields are
 * non-private so this class, in the same package, can assign them.
 */
public final class DepartmentMenuPresenterMembersInjector
        implements a.a_2<DepartmentMenuPresenter2> {
    private final b.a.a_2<AnalyticsEvent> breadcrumbProvider;
    private final b.a.a_2<DepartmentRequester> departmentRepositoryProvider;
    private final b.a.a_2<TrackingRequester> analyticsProvider;
    private final b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider;
    private final b.a.a_2<SessionManager> sessionManagerProvider;

    public DepartmentMenuPresenterMembersInjector(
                                                  b.a.a_2<AnalyticsEvent> breadcrumbProvider,
                                                  b.a.a_2<DepartmentRequester> departmentRepositoryProvider,
                                                  b.a.a_2<TrackingRequester> analyticsProvider,
                                                  b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider,
                                                  b.a.a_2<SessionManager> sessionManagerProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider goes
        // unnoticed here and shows up only when injection runs.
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

    public static a.a_2<DepartmentMenuPresenter2> create(
            b.a.a_2<AnalyticsEvent> breadcrumbProvider,
            b.a.a_2<DepartmentRequester> departmentRepositoryProvider,
            b.a.a_2<TrackingRequester> analyticsProvider,
            b.a.a_2<org.greenrobot.eventbus.c_2> eventBusProvider,
            b.a.a_2<SessionManager> sessionManagerProvider) {
        return new DepartmentMenuPresenterMembersInjector(
                breadcrumbProvider,
                departmentRepositoryProvider,
                analyticsProvider,
                eventBusProvider,
                sessionManagerProvider);
    }

    /**
     * A null instance is rejected explicitly. Each field is assigned from its own provider on
     * every call.
     */
    @Override
    public void a(DepartmentMenuPresenter2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.breadcrumb = breadcrumbProvider.b();
        instance.departmentRepository = departmentRepositoryProvider.b();
        instance.analytics = analyticsProvider.b();
        instance.eventBus = eventBusProvider.b();
        instance.sessionManager = sessionManagerProvider.b();
    }
}
