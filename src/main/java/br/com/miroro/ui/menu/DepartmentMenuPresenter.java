/*
 * Decides what the department menu screen shows and sends its analytics. In the constructor, the
 * app's injection component fills in its dependencies, and the presenter then registers on the
 * event bus. Menu results and failures arrive as sticky events and feed the same loadDepartments
 * path used for cached data. The view must call unregister when it goes away.
 */
package br.com.miroro.ui.menu;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.util.AnalyticsEvent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepartmentMenuPresenter {

    DepartmentRequester menuLoader;

    EventBus eventBus;

    public AnalyticsEvent analyticsTracker;
    private DepartmentMenuView view;

    public DepartmentMenuPresenter(DepartmentMenuView view) {
        this.view = view;
        // With no application instance nothing is injected. The event bus then stays null and
        // registration is skipped.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        if (eventBus != null && !eventBus.isRegistered(this)) {
            // Both subscriptions are sticky, so registering delivers any last posted PendingResult
            // or ApiResult at once, which can call into the view during construction.
            eventBus.register(this);
        }
    }

    public void loadDepartments(final DepartmentMenuItem menu) {
        // The progress view is hidden first in both branches, so a load always ends with either
        // the list or the error showing.
        view.hideLoading();
        if (hasDepartments(menu)) {
            view.hideTryAgain();
            view.showDepartments(menu.allDepartments.result, menu.baseImageUrl);
            trackMenuView();
        } else {
            view.hideList();
            view.showError(R.string.error_communication_details);
        }
    }

    boolean hasDepartments(final DepartmentMenuItem menu) {
        return menu != null && menu.allDepartments != null && menu.allDepartments.result != null &&
                !menu.allDepartments.result.isEmpty();
    }

    public void onRetry() {
        view.hideTryAgain();
        view.showDefaultMessage();
        reloadMenu();
    }

    public void reloadMenu() {
        // The result arrives later as a bus event, not as a return value from this call.
        menuLoader.requestMenu(true);
    }

    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(final PendingResult result) {
        // Events with any other status are ignored here.
        if (result.status == 1900) {
            onMenuReceived((DepartmentMenuItem) result.body);
        }
    }

    void onMenuReceived(final DepartmentMenuItem menu) {
        loadDepartments(menu);
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(final ApiResult result) {
        if (result.getStatus() == 1900) {
            view.hideLoading();
            view.showError(R.string.error_communication_details);
        }
    }

    void trackMenuView() {
        AnalyticsTracker.getInstance().sendTracking("pt:br:app:todo-shopping", new HashMap(1), true);
    }

    public void trackDepartmentClick(final DepartmentMenuItem.Department department,
                                      final int position, final List<Object> items) {
        // The product id is the 1-based department index with header rows left out, and the page
        // type is the department name.
        analyticsTracker.setScreen("todo-shopping", true)
                .setLabel("todo-shopping")
                .setProductId(countCategoriesBefore(position, items) + 1)
                .setPageType(department.name);
    }

    // Returns the position with the category headers up to it left out
    int countCategoriesBefore(final int position, final List<Object> items) {
        // The scan includes position itself. For rows [header, d1, d2, header, d3] at position 4,
        // it finds two headers and returns 2, so d3 is tracked as product 3.
        int before = 0;
        for (int i = position; i >= 0; i--) {
            if (items.get(i) instanceof AllDepartmentsAdapter.CategoryHeader) {
                before++;
            }
        }
        return position - before;
    }

    public void trackScreen() {
        analyticsTracker.setScreen("todo-shopping", true);
    }

    /**
     * hideLoading and showDefaultMessage, which loadDepartments and onRetry call, are not declared
     * here and come from FragmentHost.
     */
    public interface DepartmentMenuView extends FragmentHost {

        void showDepartments(final List<DepartmentMenuItem.Category> categories, final String imageBaseUrl);
        void showError(final int messageResId);
        void hideTryAgain();
        void hideList();
    }
}
