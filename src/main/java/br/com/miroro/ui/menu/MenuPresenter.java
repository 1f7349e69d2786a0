/*
 * Drives the side menu. It decides what MenuView shows for the signed-in state, builds department
 * rows from a JSON menu cached under "home-menu", and turns menu taps into NewHomeActivity
 * navigation plus analytics calls. Dependencies are injected in the constructor, and the presenter
 * then registers on the event bus. Replies for the profile picture (status 603) and the department
 * menu (status 1900) arrive there as PendingResult or ApiResult events. A received menu is written
 * to the cache and redrawn from it, so every department redraw goes through loadHomeMenu.
 */
package br.com.miroro.ui.menu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.FacebookGraphService;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.data.user.FacebookPicture;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.contactform.ContactFormActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.DateHelper;
import br.com.miroro.util.FeatureFlags;
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.SessionManager;

public class MenuPresenter {

    /**
     * Callbacks the presenter uses to draw the menu. Every call assumes the implementing view has
     * already bound its widgets.
     */
    public interface MenuView extends FragmentHost {
        void setUserName(String firstname);
        void showDeveloperOptions();

        void loadProfileImage(String imageUrl);

        void showLogin();

        void hideLogin();

        void showAccount();

        void hideAccount();
        void clearDepartments();

        void showDefaultProfileImage();

        void showDepartment(DepartmentMenuItem.Department department);

        void showDepartmentWithImage(DepartmentMenuItem.Department department, String imageUrl);

        void showAllDepartments(DepartmentMenuItem.AllDepartments allDepartments);
        void clearSelection();
        void clearDepartmentSelection();

        void highlightFragment(Fragment currentFragment);

        boolean isAttached();
    }

    private MenuView view;
    private NewHomeActivity activity;

    /**
     * Prefix joined to each department's image name, and also to the selected-state image passed
     * to the submenu.
     */
    private String baseImageUrl;
    /**
     * Last menu parsed from the cache. trackDepartmentPosition looks up clicked departments in it.
     */
    private DepartmentMenuItem mainMenu;
    /**
     * Number of main departments plus one. It is 0 until a menu with main departments has been
     * shown.
     */
    private int mainDepartmentCount;

    /**
     * These fields are assigned directly by the injector, so none of them is private.
     */
    public AppStorage storage;

    public AnalyticsEvent tracker;
    SessionManager session;
    FacebookGraphService facebookService;
    EventBus eventBus;
    DepartmentRequester progressView;

    public MenuPresenter(MenuView view, NewHomeActivity activity) {
        this.view = view;
        this.activity = activity;
        // Injection must come before the bus check, because eventBus is one of the injected
        // fields. Without an app instance nothing is injected and the presenter is not registered.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        // EventBus rejects registering the same subscriber twice, hence the guard.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Shows developer options in debug mode and sets the account header. Departments are drawn
     * from cache only when the stored show-departments flag is on.
     */
    public void loadMenu() {
        showDeveloperOptionsIfEnabled();
        updateAccountState();
        if (isConnected()) {
            loadHomeMenu();
        }
    }

    void showDeveloperOptionsIfEnabled() {
        if (isDeveloperModeEnabled()) {
            view.showDeveloperOptions();
        }
    }

    boolean isDeveloperModeEnabled() {
        return AppConfig.isDebugMode();
    }

    /**
     * Signed-in users get the picture request, the account row and a greeting with their first
     * name. Otherwise the login row replaces the account row. Each branch shows one row and hides
     * the other, so both are never visible together.
     */
    public void updateAccountState() {
        if (session.isSignedIn()) {
            loadProfilePicture();
            view.hideLogin();
            view.showAccount();
            view.setUserName(firstName(session.getName()));
        } else {
            view.hideAccount();
            view.showLogin();
        }
    }

    String firstName(String name) {
        // Takes the text before the first space, so "first second" gives "first". Null or empty
        // input gives "", and a leading space also gives "" because split's first element is then
        // empty.
        return TextUtils.isEmpty(name) ? "" : name.split(" ")[0];
    }

    boolean isConnected() {
        // Returns the stored flag that enables department rows; it does not check network state.
        return storage.isShowDepartments();
    }

    void loadHomeMenu() {
        // Rows are cleared before the cache is read, so an empty or missing cache leaves the
        // department list empty rather than showing old rows.
        view.clearDepartments();

        mainMenu = loadCachedMenu();
        if (mainMenu != null) {
            // Must be set before showMainDepartments, because showDepartments reads baseImageUrl.
            setBaseImageUrl(mainMenu.baseImageUrl);
            showMainDepartments(mainMenu);
            showAllDepartments(mainMenu);
        }
    }

    void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    DepartmentMenuItem loadCachedMenu() {
        String homeMenu = getCachedHomeMenu();
        // An empty or missing cache yields null, and loadHomeMenu then draws nothing.
        return isNotEmpty(homeMenu) ? JsonUtils.fromJson(homeMenu, DepartmentMenuItem.class) : null;
    }

    String getCachedHomeMenu() {
        // Same key as saveCachedMenu; the two must match.
        return storage.readCacheFile("home-menu");
    }

    void showMainDepartments(DepartmentMenuItem data) {
        if (hasMainDepartments(data)) {
            showDepartments(data.mainDepartments);
            mainDepartmentCount = data.mainDepartments.size() + 1;
        }
    }

    boolean hasMainDepartments(DepartmentMenuItem data) {
        return data.mainDepartments != null && !data.mainDepartments.isEmpty();
    }

    void showDepartments(List<DepartmentMenuItem.Department> departments) {
        // A row gets an image only when both the base and the department image are non-empty. For
        // example, "img/" and "tv.png" give "img/tv.png".
        boolean hasBaseUrl = hasBaseImageUrl();
        for (DepartmentMenuItem.Department department : departments) {

            if (hasBaseUrl && isNotEmpty(department.image)) {
                String imageUrl = String.format("%s%s", baseImageUrl, department.image);
                view.showDepartmentWithImage(department, imageUrl);
            } else {
                view.showDepartment(department);
            }
        }
    }

    boolean hasBaseImageUrl() {
        return isNotEmpty(baseImageUrl);
    }

    void showAllDepartments(DepartmentMenuItem data) {
        if (hasAllDepartments(data)) {
            showAllDepartmentsItem(data.allDepartments);
        }
    }

    boolean hasAllDepartments(DepartmentMenuItem data) {
        return data.allDepartments != null;
    }

    void showAllDepartmentsItem(DepartmentMenuItem.AllDepartments allDepartments) {
        view.showAllDepartments(allDepartments);
    }

    /**
     * Runs on every fragment resume: it re-highlights entries, then, if departments are enabled,
     * either requests a new menu or redraws from cache.
     */
    public void resume() {
        updateHeader();
        if (isConnected()) {
            refreshMenuIfStale();
        }
    }

    void updateHeader() {
        refreshSelection();
        view.highlightFragment(activity.getCurrentFragment());
    }

    void refreshMenuIfStale() {
        String lastRefresh = getRefreshTimestamp();
        // A missing timestamp, or one older than 15 minutes (900000 ms), triggers a new request.
        // Otherwise the cached menu is redrawn. In the request branch the rows already on screen
        // are left as they are.
        if (lastRefresh == null || isStale(lastRefresh, 15 * 60L * 1000L)) {
            saveRefreshTimestamp();
        } else {
            loadHomeMenu();
        }
    }

    String getRefreshTimestamp() {
        return storage.getDefaultString("refresh");
    }

    boolean isStale(String lastRefresh, long maxMillis) {
        // Long.valueOf throws NumberFormatException if the stored value is not numeric. For
        // example, stored 1000000 plus 900000 gives 1900000, and the menu is stale once the
        // current time exceeds that.
        long maxTs = (Long.valueOf(lastRefresh) + maxMillis);
        return currentTime() > maxTs;
    }

    long currentTime() {
        return DateHelper.nowMillis();
    }

    void saveRefreshTimestamp() {
        // The timestamp is stored when the request is made, so resumes during the next 15 minutes
        // redraw from cache whether or not new data arrived.
        progressView.requestMenu(true);
        storage.putDefaultString("refresh", String.valueOf(DateHelper.nowMillis()));
    }

    void saveCachedMenu(String json) {
        storage.writeCacheFile("home-menu", json);
    }

    /**
     * After this, the view and activity are null, so no view or click method may be called on this
     * presenter.
     */
    public void release() {
        view = null;
        activity = null;
        unregisterEventBus();
    }

    private String getStringRes(int resId) {
        return activity.getString(resId);
    }

    /**
     * Tracks the tap before navigating. Signed-in users get the account screen and others get the
     * login screen.
     */
    public void onAccountClick() {
        trackPageView(getStringRes(R.string.button_name_minha_conta));
        if (isLoggedIn()) {
            activity.openAccount2();
        } else {
            activity.openLogin(true);
        }
    }

    public void onOrdersClick() {
        if (isLoggedIn()) {
            activity.openOrders2();
        } else {
            // 272: request code for login started from the orders entry
            activity.openLogin(272);
        }
    }

    boolean isLoggedIn() {
        return session.isSignedIn();
    }

    public void onHomeClick() {
        activity.closeDrawer();
        activity.openHome();

        trackHomeClick();
    }

    public void onNotificationClick() {
        trackPageView(getStringRes(R.string.button_name_notificacao));
        // showFragment takes the fragment's simple class name. The menu's findViewForFragment maps
        // the shown fragment back to its entry by class.
        activity.showFragment("NotificationsFragment");
    }

    public void onHelpClick() {
        trackPageView(getStringRes(R.string.button_name_ajuda));
        activity.showFragment("HelpFragment");
    }

    public void onFeedbackClick() {
        trackPageView(getStringRes(R.string.button_name_enviar_feedback));
        activity.showFragment("FeedbackFragment");
    }

    public void onRateClick() {
        activity.openMarketPage();
    }

    public void onAboutClick() {
        trackPageView(getStringRes(R.string.button_name_sobre));
        activity.showFragment("AboutFragment");
    }

    public void onServiceClick() {
        trackPageView(getStringRes(R.string.button_name_atendimento));
        AnalyticsTracker.getInstance().trackMenuService(activity);
        activity.startActivity(new Intent(activity, ContactFormActivity.class));
    }

    public void onGoWalmartClick() {
        activity.openSite();
    }

    /**
     * Reports the department's position and click, then opens its first-level submenu. The
     * selected-state image is passed, with the department name used both as parent name and as nav
     * label.
     */
    public void onDepartmentClick(DepartmentMenuItem.Department department) {
        trackDepartmentPosition(department);
        trackDepartmentClick(department);
        activity.openSubMenu(baseImageUrl + department.imageSelected, department, null, true, department.name, department.name);
    }

    public void onAllDepartmentsClick(String pageType) {
        // productId is one past mainDepartmentCount. With 3 main departments the count is 4, so
        // this row reports 5, right after the last department's 4.
        tracker.setLabel("menu-lateral")
                .setProductId(mainDepartmentCount + 1).setPageType(pageType);
        activity.showFragment("AllDepartmentsFragment");
    }

    public void reload() {
        // Only refreshes selection highlighting.
        updateHeader();
    }

    void refreshSelection() {
        // Fixed entries are always cleared. Department rows are cleared only when both
        // hubsPreference and menuSelectedPreference are enabled.
        view.clearSelection();
        if (hasSavedMenuPreferences()) {
            view.clearDepartmentSelection();
        }
    }

    boolean hasSavedMenuPreferences() {
        FeatureFlags flags = AppConfig.getSessionInstance();
        return flags.isEnabled("hubsPreference", activity)
                && flags.isEnabled("menuSelectedPreference",activity);
    }

    void trackHomeClick() {
        // Home is sent as a category event with id "-1" and the localized home label as its
        // category.
        Map<String, String> map = new HashMap<>(1);
        map.put("id", "-1");
        map.put("category", getStringRes(R.string.btn_home));
        trackEvent(getStringRes(R.string.button_name_category), map);
    }

    void loadProfilePicture() {
        // With a social id, the picture is fetched asynchronously and handled by onSuccessEvent or
        // onErrorEvent under status 603. Without one, the default image is shown at once.
        if (session.hasSocialId()) {
            // 603: Facebook profile picture request
            facebookService.picture(session.getSocialId()).enqueue(new ResponseCallback<>(603));
        } else {
            view.showDefaultProfileImage();
        }
    }

    public void unregisterEventBus() {
        // The check makes repeated calls, such as one from release after an earlier unregister, do
        // nothing.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult queueResult) {
        // Status 603 carries the profile picture requested in loadProfilePicture.
        if (queueResult.getStatus() == 603) {
            FacebookPicture picture = (FacebookPicture) queueResult.body;
            showFacebookPicture(picture);
        }
        // 1900: department menu request
        if (queueResult.getStatus() == 1900) {
            DepartmentMenuItem menuItem = (DepartmentMenuItem) queueResult.body;
            if (menuItem != null) {
                // The menu is serialized back to JSON and cached, so that loadHomeMenu parses it
                // like any stored menu. The redraw runs only while a view exists and is attached;
                // otherwise the next loadHomeMenu picks up the cache.
                Gson gson = new Gson();
                String data = gson.toJson(menuItem);
                if (isNotEmpty(data)) {
                    saveCachedMenu(data);
                    if (view != null && view.isAttached()) {
                        loadHomeMenu();
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult errorResult) {
        if (errorResult.getStatus() == 603) {
            view.showDefaultProfileImage();
        }
    }

    void showFacebookPicture(FacebookPicture picture) {
        // Falls back to the default image when the reply holds no URL.
        if (picture.hasUrl()) {
            view.loadProfileImage(picture.getUrl());
        } else {
            view.showDefaultProfileImage();
        }
    }

    void trackPageView(String trackPage) {
        DefaultNavigationTracker.getInstance().trackEvent(trackPage);
    }

    void trackDepartmentPosition(DepartmentMenuItem.Department department) {
        // Positions start at 2, so the first main department reports 2 and the third reports 4. A
        // department not found in mainMenu reports nothing.
        if (mainMenu != null && hasMainDepartments(mainMenu)) {
            int index = mainMenu.mainDepartments.indexOf(department);
            if (index > -1) {
                tracker.setLabel("menu-lateral")
                        .setProductId(index + 2).setPageType(department.name);

            }
        }
    }

    void trackDepartmentClick(DepartmentMenuItem.Department department) {
        Map<String, String> map = new HashMap<>(1);
        map.put("category", department.name);
        trackEvent(getStringRes(R.string.button_name_departamento), map);
        // The click also goes to AnalyticsTracker, separate from the navigation-tracker event
        // above.
        AnalyticsTracker.getInstance().trackMenuDepartment(activity, department);
    }

    void trackEvent(String event, Map<String, String> dimensions) {
        DefaultNavigationTracker.getInstance().sendEvent(event, dimensions, false);
    }

    boolean isNotEmpty(String value) {
        // Both null and "" count as empty.
        return value != null && value.length() != 0;
    }
}
