/*
 * Fills the three dependency fields of DepartmentMenuPresenter from providers. create only wraps
 * the providers. Each injectMembers call takes one instance from each provider and writes it
 * straight into the presenter's fields, so those fields must stay visible to this package.
 */
package br.com.miroro.ui.menu;

import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.util.AnalyticsEvent;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DepartmentMenuPresenterInjector implements MembersInjector<DepartmentMenuPresenter> {

    private final Provider<AnalyticsEvent> analyticsTrackerProvider;
    private final Provider<DepartmentRequester> loaderProvider;
    private final Provider<EventBus> eventBusProvider;

    public DepartmentMenuPresenterInjector(final Provider<AnalyticsEvent> analyticsTrackerProvider,
                                           final Provider<DepartmentRequester> loaderProvider,
                                           final Provider<EventBus> eventBusProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later, when get is called on it.
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        assert loaderProvider != null;
        this.loaderProvider = loaderProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<DepartmentMenuPresenter> create(final Provider<AnalyticsEvent> analyticsTrackerProvider,
                                                                  final Provider<DepartmentRequester> loaderProvider,
                                                                  final Provider<EventBus> eventBusProvider) {
        return new DepartmentMenuPresenterInjector(analyticsTrackerProvider, loaderProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(final DepartmentMenuPresenter presenter) {
        if (presenter == null) {
            // Rejecting null up front gives a failure that names its cause, instead of one at the
            // first field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are asked again on each call, so whether presenters share an instance
        // depends on each provider.
        presenter.analyticsTracker = analyticsTrackerProvider.get();
        presenter.menuLoader = loaderProvider.get();
        presenter.eventBus = eventBusProvider.get();
    }
}
