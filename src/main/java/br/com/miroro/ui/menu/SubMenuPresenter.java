/*
 * Drives a department sub-menu screen. It restores the department, sub-menu, level flag, parent
 * name and navigation trail from a saved Bundle. If the sub-menu already has items it shows them;
 * otherwise it asks DepartmentRequester for them and waits for a sticky EventBus result with
 * status 1902. Clicking an item either opens a deeper sub-menu through the activity or, for a
 * leaf, opens a hub or a department page. Along the way it extends parentName and omnitureNav as
 * tracking trails, updates the shared breadcrumb, and posts department, category or subcategory
 * tracking depending on firstLevel. The constructor registers on the EventBus, so unregister must
 * be called when the screen goes away.
 */
package br.com.miroro.ui.menu;

import android.os.Bundle;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.data.pojo.DepartmentTracking;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.tracking2.TrackingRequester;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubMenuPresenter {

    private final DepartmentMenuView view;
    private final NewHomeActivity activity;

    /**
     * These fields are not private so the same-package members injector can assign them. They stay
     * null when the constructor finds no application instance and skips injection.
     */
    DepartmentRequester departmentRepository;
    TrackingRequester analytics;
    public AnalyticsEvent breadcrumb;
    SessionManager sessionManager;
    EventBus eventBus;
    /**
     * The department this menu belongs to. Its departmentId drives the sub-menu request and every
     * tracking call.
     */
    private DepartmentMenuItem.Department rootDepartment;
    private DepartmentMenuItem.SubMenuItem subMenu;
    /**
     * parentName and omnitureNav are trail strings that grow as items are tracked. Deeper menus
     * receive them through openSubMenu.
     */
    private String parentName;
    private String omnitureNav;
    /**
     * Chooses which tracking call applies and how openSubMenu rewrites ids. It is false unless the
     * Bundle says otherwise.
     */
    private boolean firstLevel;

    public SubMenuPresenter(DepartmentMenuView view, NewHomeActivity activity, Bundle savedInstance) {
        this.view = view;
        this.activity = activity;

        // With no Bundle all state stays null, so refresh goes straight to showEmptyState.
        if (savedInstance != null) {
            DepartmentMenuItem.Department department = (DepartmentMenuItem.Department) savedInstance.getSerializable("department");
            String iconUrl = savedInstance.getString("image_url");
            // Requires a "department" entry whenever a Bundle is passed, because
            // setDepartmentWithIcon writes the icon onto that object.
            setDepartmentWithIcon(department, iconUrl);
            setSubMenu((DepartmentMenuItem.SubMenuItem) savedInstance.getSerializable("menu"));
            setFirstLevel(savedInstance.getBoolean("first_level", false));
            setParentName(savedInstance.getString("parent_name"));
            setOmnitureNav(savedInstance.getString("omniture_nav"));
        }

        // This fills breadcrumb, departmentRepository, analytics, eventBus and sessionManager.
        // Without an application instance eventBus stays null and registration is skipped.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent()
                     .inject(this);
        }

        // The isRegistered check avoids EventBus's exception on double registration. Because the
        // subscribers are sticky, a matching sticky event already on the bus is delivered during
        // this call.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Counterpart to the constructor's registration. Until it runs, the bus keeps a reference to
     * this presenter and keeps delivering events to it.
     */
    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Writes the icon onto the passed object itself, so anything else holding that department sees
     * the new value.
     */
    void setDepartmentWithIcon(DepartmentMenuItem.Department department, String iconUrl) {
        rootDepartment = department;
        rootDepartment.icon = iconUrl;
    }

    void setSubMenu(DepartmentMenuItem.SubMenuItem subMenu) {
        this.subMenu = subMenu;
    }

    void setFirstLevel(boolean firstLevel) {
        this.firstLevel = firstLevel;
    }

    void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * A null value leaves the previous trail as it was; a non-null value is stored trimmed.
     */
    void setOmnitureNav(String omnitureNav) {
        if (omnitureNav != null) {
            this.omnitureNav = omnitureNav.trim();
        }
    }

    /**
     * showLoading followed at once by hideLoading leaves the loader hidden. showMenu then either
     * renders the stored items or starts a fetch.
     */
    public void refresh() {
        view.showContent();
        view.showLoading();
        view.hideLoading();
        showMenu(rootDepartment, subMenu);
    }

    /**
     * Three outcomes. Stored items are filtered and shown; with no items but a known department,
     * the default message is shown and a fetch starts; with neither, the empty state is shown.
     */
    void showMenu(DepartmentMenuItem.Department rootDepartment, DepartmentMenuItem.SubMenuItem subMenu) {
        if (hasItems(subMenu)) {
            List<DepartmentMenuItem.Department> departments = filterDepartments(subMenu.items, subMenu.totais);
            view.showDepartments(rootDepartment, departments, firstLevel);
        } else {
            if (rootDepartment != null) {
                view.showDefaultMessage();
                loadDepartment(rootDepartment);
            } else {
                view.showEmptyState();
            }
        }
    }

    /**
     * True only for a non-null sub-menu whose item list is non-null and non-empty.
     */
    boolean hasItems(DepartmentMenuItem.SubMenuItem subMenu) {
        return subMenu != null && subMenu.items != null && !subMenu.items.isEmpty();
    }

    void loadDepartment(DepartmentMenuItem.Department rootDepartment) {
        requestDepartment(rootDepartment);
    }

    /**
     * Nothing is returned here. The screen updates only when a status 1902 event reaches
     * onSuccessEvent or onErrorEvent.
     */
    void requestDepartment(DepartmentMenuItem.Department rootDepartment) {
        departmentRepository.requestSubMenu(rootDepartment.departmentId);
    }

    /**
     * Unlike refresh, this always fetches and leaves the loader visible until a 1902 handler hides
     * it. rootDepartment must be set.
     */
    public void reload() {
        view.showLoading();
        view.showDefaultMessage();
        loadDepartment(rootDepartment);
    }

    /**
     * An item with children goes deeper: its path is tracked as non-hub, the breadcrumb is updated
     * and a new sub-menu opens. A leaf is tracked as a category selection and selected with useHub
     * false.
     */
    public void onDepartmentClick(DepartmentMenuItem.Department department) {
        if (department.children != null && !department.children.isEmpty()) {
            trackPath(department, false);
            updateBreadcrumb(department);
            openSubMenu(department);
        } else {
            trackCategorySelection(department);
            selectDepartment(department, false);
        }
    }

    /**
     * The child menu reuses the current totals list, so filterDepartments can still match counts
     * at the next level. subMenu must be non-null here.
     */
    void openSubMenu(DepartmentMenuItem.Department department) {
        DepartmentMenuItem.SubMenuItem subItem = new DepartmentMenuItem.SubMenuItem();
        subItem.items = department.children;
        subItem.totais = subMenu.totais;

        // Mutates the clicked department before passing it on. At first level its departmentId is
        // replaced with the root's; deeper, its own departmentId is copied into subDepartmentId.
        if (firstLevel) {
            department.departmentId = rootDepartment.departmentId;
        } else {
            department.subDepartmentId = department.departmentId;
        }

        // parentName is passed unchanged, but omnitureNav has already been extended by trackPath
        // in onDepartmentClick.
        activity.openSubMenu(null, department, subItem, false, parentName, omnitureNav);
    }

    /**
     * Steps run in this order: track the sub-department view, which also extends parentName;
     * update the breadcrumb at first level; send an extra selection event when useHub is true;
     * then open a hub or the department page. Even with useHub false, as when called from
     * onDepartmentClick, a hub still opens whenever shouldShowHub passes.
     */
    public void selectDepartment(DepartmentMenuItem.Department department, boolean useHub) {
        trackSubdepartmentView(department);

        if (firstLevel) {
            updateBreadcrumb(department);
        }

        if (useHub) {
            trackDepartmentSelection(department);
        }

        if (shouldShowHub(department)) {
            trackHubView(department);
            openHub(department);
        } else {
            trackPath(department, true);
            openDepartmentPage(department);
        }
    }

    /**
     * An item found in the current list changes the breadcrumb only at first level. Its sku is the
     * list position plus two, so the item at index 2 gets sku 4. An item not in the list sets sku
     * 1 and an "all about" origin at any level. With no current item list, nothing changes.
     */
    void updateBreadcrumb(DepartmentMenuItem.Department department) {
        if (subMenu != null && subMenu.items != null) {
            int index = subMenu.items.indexOf(department);

            if (index > -1) {
                if (firstLevel) {
                    breadcrumb.setSku(index + 2);
                    breadcrumb.setOrigin(department.name);
                }
            } else {
                breadcrumb.setSku(1);
                breadcrumb.setOrigin(activity.getString(R.string.menu_all_about, department.name));
            }
        }
    }

    /**
     * At first level the selection is tracked as a department; deeper, as a category of the root.
     */
    public void trackDepartmentSelection(DepartmentMenuItem.Department selected) {
        if (firstLevel) {
            trackDepartment(selected);
        } else {
            trackCategory(selected);
        }
    }

    /**
     * Shifted one level down from trackDepartmentSelection: at first level a leaf counts as a
     * category, and deeper as a subcategory.
     */
    public void trackCategorySelection(DepartmentMenuItem.Department department) {
        if (firstLevel) {
            trackCategory(department);
        } else {
            trackSubCategory(department);
        }
    }

    /**
     * Every tracking post sends the session token and the id from getStoreId along with the ids
     * built here.
     */
    public void trackDepartment(DepartmentMenuItem.Department department) {
        DepartmentTracking tracking = new DepartmentTracking().setDepartmentId(department.departmentId);
        analytics.postTrackDepartment(sessionManager.getToken(), getStoreId(), tracking);
    }

    public void trackCategory(DepartmentMenuItem.Department category) {
        DepartmentTracking tracking = new DepartmentTracking().setDepartmentId(rootDepartment.departmentId)
                                                              .setCategoryId(category.categoryId);
        analytics.postTrackCategory(sessionManager.getToken(), getStoreId(), tracking);
    }

    /**
     * The root's categoryId is sent as the category, and the selected item's categoryId as the
     * subcategory.
     */
    public void trackSubCategory(DepartmentMenuItem.Department subCategory) {
        DepartmentTracking tracking = new DepartmentTracking().setDepartmentId(rootDepartment.departmentId)
                                                              .setCategoryId(rootDepartment.categoryId)
                                                              .setSubCategoryId(subCategory.categoryId);
        analytics.postTrackSubCategory(sessionManager.getToken(), getStoreId(), tracking);
    }

    /**
     * Requires the application context to be a WalmartApp. An empty id is sent as null.
     */
    private String getStoreId() {
        String id = ((WalmartApp) activity.getApplicationContext()).getAppDeviceId();

        return id == null || id.isEmpty() ? null : id;
    }

    /**
     * A hub needs three things: the department's useHub flag, an activity, and the
     * "hubsPreference" setting. The activity check comes first, so isHubEnabled is never reached
     * with a null activity.
     */
    boolean shouldShowHub(DepartmentMenuItem.Department department) {
        return department.useHub && activity != null && isHubEnabled();
    }

    boolean isHubEnabled() {
        return AppConfig.getSessionInstance()
                        .isEnabled("hubsPreference", activity);
    }

    void openHub(DepartmentMenuItem.Department department) {
        activity.openHubs(department, subMenu.items);
    }

    void openDepartmentPage(DepartmentMenuItem.Department department) {
        activity.openDepartment(department);
    }

    void trackSubdepartmentView(DepartmentMenuItem.Department department) {
        // Appends on every call. For example, a trail "A" plus a department named "B" becomes "A,
        // B", which is sent lowercased as "a, b".
        parentName += ", " + department.name;
        Map<String, String> params = new HashMap<>(1);
        // Locale.US keeps the lowercasing independent of the device locale.
        params.put("category", parentName.toLowerCase(Locale.US));
        DefaultNavigationTracker.getInstance()
                                .sendEvent(activity.getString(R.string.button_name_subdepartamento), params, false);
    }

    void trackHubView(DepartmentMenuItem.Department rootDepartment) {
        AnalyticsTracker.getInstance()
                        .trackMenuViewAll(activity, rootDepartment);
    }

    void trackPath(DepartmentMenuItem.Department department, boolean departmenthub) {
        // Adds one colon-separated segment per level. For example, "menu" plus a department named
        // " TV " becomes "menu:TV".
        omnitureNav += ":" + department.name.trim();
        AnalyticsTracker.getInstance()
                        .trackMenuCategory(activity, omnitureNav, departmenthub);
    }

    /**
     * Being sticky, this subscriber still receives a 1902 result that was posted before it
     * registered. Every other status is ignored.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult event) {
        switch (event.status) {
            case 1902: {
                DepartmentMenuItem.SubMenuItem subMenu = (DepartmentMenuItem.SubMenuItem) event.body;

                view.hideLoading();
                if (hasItems(subMenu)) {
                    // Only a non-empty result replaces the stored sub-menu. An empty reply shows
                    // the empty state but keeps the old sub-menu.
                    this.subMenu = subMenu;
                    List<DepartmentMenuItem.Department> departments = filterDepartments(subMenu.items, subMenu.totais);
                    view.showDepartments(rootDepartment, departments, firstLevel);
                } else {
                    view.showEmptyState();
                }
                break;
            }
        }
    }

    /**
     * Each department copies its total from the first totals entry with the same categoryId. It is
     * kept only if it has children or a positive total. For example, a leaf with categoryId 7 is
     * dropped when the entry is {7, 0} and kept with total 12 when it is {7, 12}. Departments are
     * changed in place, and an unmatched leaf keeps its previous total. Both lists must be
     * non-null.
     */
    List<DepartmentMenuItem.Department> filterDepartments(List<DepartmentMenuItem.Department> departments, List<DepartmentMenuItem.Totais> totals) {
        List<DepartmentMenuItem.Department> out = new ArrayList<>();

        for (int i = 0; i < departments.size(); i++) {
            DepartmentMenuItem.Department department = departments.get(i);

            for (int j = 0; j < totals.size(); j++) {
                DepartmentMenuItem.Totais totais = totals.get(j);
                if (totais.categoryId == department.categoryId) {
                    department.total = totais.total;
                    break;
                }
            }

            if ((department.children != null && !department.children.isEmpty()) || department.total > 0) {
                out.add(department);
            }
        }

        return out;
    }

    /**
     * A 1902 error ends loading and shows the empty state; the stored sub-menu is left as it is.
     */
    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult event) {
        if (event.getStatus() == 1902) {
            view.hideLoading();
            view.showEmptyState();
        }
    }

    /**
     * Implemented by the screen. hideLoading and showDefaultMessage, which are called above, come
     * from FragmentHost or its supertypes.
     */
    public interface DepartmentMenuView extends FragmentHost {
        void showEmptyState();

        void showDepartments(DepartmentMenuItem.Department rootDepartment, List<DepartmentMenuItem.Department> departments, boolean first);

        void showLoading();

        void showContent();
    }
}
