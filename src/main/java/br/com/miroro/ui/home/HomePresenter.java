/*
 * Drives the home screen by requesting setup data and two home payloads, counting requests against
 * responses, and rendering once both homes have answered. refreshHome resets the counters, then
 * refreshShelves counts two requests and fires both home calls. Each success or error with status
 * 800 or 801 counts one response and passes through onMainHome or onSecondaryHome to
 * onLoadComplete. Results arrive through onSuccessEvent and onErrorEvent, keyed by status code,
 * which also cover setup (701), a WishlistSku (1700) and personal data (201). The last home of
 * each kind that had showcases is kept and reused when a later call fails or returns none.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import br.com.miroro.WalmartApp;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.data.checkout.CheckoutTracking;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.navigation.home.Home;
import br.com.miroro.data.navigation.home.Showcases;
import br.com.miroro.data.retargeting.Retargeting;
import br.com.miroro.data.setup.Banners;
import br.com.miroro.data.setup.Errata;
import br.com.miroro.data.setup.Setup;
import br.com.miroro.data.setup.Skin;
import br.com.miroro.data.wishlist.FavoriteCache;
import br.com.miroro.data.wishlist.WishlistSku;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.navigation.NavigationRequester;
import br.com.miroro.retargeting.RetargetingTracker;
import br.com.miroro.wishlist.WishlistRepository;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.DateHelper;
import br.com.miroro.util.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Home presenter
 */
public class HomePresenter extends BasePresenter {

    /**
     * Shelf position given to every non-click retargeting event.
     */
    public static final Integer UNDEFINED_POSITION = -1;

    /**
     * Read in renderHomes to decide whether the secondary home's showcases are shown.
     */
    AppStorage settings;

    private final HomeView view;

    FeedbackRequester analytics;

    NavigationRequester showcaseLoader;

    /**
     * Used by loadUserData to fetch favorites once a guid is saved.
     */
    WishlistRepository sessionStore2;

    /**
     * Set from the setup result; while null, the background and showcase colors fall back to the
     * fixed gray built by toArgbColor.
     */
    private Skin skin;

    RetargetingTracker retargetingTracker;

    /**
     * Only replaced by a non-null setup value, so banners from an earlier setup stay in use.
     */
    private Banners banners;

    /**
     * onLoadComplete renders when responseCount reaches requestCount; both are reset to zero
     * before each refresh and after each render.
     */
    private int responseCount;
    private int requestCount;

    /**
     * Set only by successful 800 and 801 responses; renderHomes needs both set before it shows the
     * empty state, and then clears them.
     */
    private boolean secondaryHomeLoaded = false;
    private boolean mainHomeLoaded = false;

    /**
     * A response without showcases leaves the previously stored home in place, so an error or an
     * empty reply re-renders the last good data.
     */
    private Home mainHome;
    private Home secondaryHome;

    public HomePresenter(Context context, HomeView view) {
        super(context, view);
        this.view = view;
        // Injection happens only when the application singleton exists; otherwise the injected
        // fields stay null, and trackLaunch and refreshShelves then do nothing.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
    }

    public void trackLaunch() {
        if (analytics != null) {
            analytics.getSetup("android", getDeviceInfo());
        }
    }

    /**
     * One request is counted for each call below, so onLoadComplete waits for both home
     * responses.
     */
    public void refreshShelves() {
        // Without a loader no request is counted, so requestCount stays 0 and the next
        // onLoadComplete renders at once.
        if (showcaseLoader != null) {
            incrementRequests();
            incrementRequests();
            String region = getRegion();
            showcaseLoader.requestDynamicHome(region, router.getToken());

            showcaseLoader.requestStaticHome();
        }
    }

    private String getDeviceInfo() {
        return AppUtils.getAppVersion(context);
    }

    public boolean canRetry() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A stored value of -1 means no attempt has been recorded, so a retry is allowed.
        // Otherwise more than 30 seconds must have passed; for example, stored 1,000,000 ms and
        // now 1,025,000 ms gives 25,000, which is not over 30,000, so the result is false.
        long tryAgainTime = preferences.getLong("tryAgainTime", -1);
        if (tryAgainTime != -1) {
            long currentTime = DateHelper.nowMillis();
            return currentTime - tryAgainTime > 30000L;
        }
        return true;
    }

    public void refreshHome() {
        trackLaunch();
        view.setRefreshing(false);
        view.setLoading(true);
        view.showLoading();
        // Order matters: the counters are cleared before refreshShelves counts its two requests.
        // Clearing them afterwards would leave requestCount at 0 and render on the first response.
        resetCounters();
        refreshShelves();
        loadUserData();
    }

    public void loadUserData() {
        // With a saved guid, favorites are fetched and the 1700 result is cached by saveFavorite.
        // Without a guid but signed in, personal data is requested with a token, and
        // onRegistrationComplete saves the guid and pid and calls this method again.
        final String guid = router.getGuid();
        if (guid != null) {
            sessionStore2.fetchFavoriteBySku(guid);
        } else if (router.isSignedIn()) {
            getValidToken(new SessionManager.TokenCallback() {
                @Override
                public void onToken(String token) {
                    // The 201 passed here is the same code that onSuccessEvent matches to hand the
                    // body to onRegistrationComplete.
                    final ResponseCallback<UserCompleteRegistration> callback = new ResponseCallback<>(201, false);
                    selfHelpService.getPersonalData(token).enqueue(callback);
                }
            });

        }
    }

    public void trackRetargetingShowcases(Home home) {
        if (home != null) {
            List<Showcases> showcases = home.getShowcases();
            if (showcases != null) {
                for (Showcases showcase : showcases) {
                    // Only showcases typed "retargeting", compared ignoring case, are reported; a
                    // null type is skipped.
                    if (showcase.getType() != null && showcase.getType().equalsIgnoreCase("retargeting")) {
                        trackShowcaseView(showcase.getId());
                    }
                }
            }
        }
    }

    public void trackShowcaseView(String shelfId) {
        retargetingTracker.trackRetargeting(buildRetargetingEvent(shelfId, "VIEW", "viewShelfProduct"));
    }

    /**
     * Source and shelf both carry the showcase id, and pid comes from the session. Any action
     * other than "CLICK" also gets sku and position "undefined" and shelf position -1, while
     * clicks leave those unset here.
     */
    public Retargeting buildRetargetingEvent(String showcaseId, String action, String event) {
        Retargeting r = new Retargeting();
        r.setPageType("Home");
        r.setEvent(event);
        r.setAction(action);
        r.setSource(showcaseId);
        r.setShelf(showcaseId);
        r.setPid(router.getPid());

        if (!action.equals("CLICK")) {
            r.setSku("undefined");
            r.setPosition("undefined");
            r.setShelfPosition(UNDEFINED_POSITION);
        }
        return r;
    }

    @Override
    public void onSuccessEvent(PendingResult result) {
        super.onSuccessEvent(result);
        // Status codes tie each result to its request: 701 for setup, 800 and 801 for the two
        // homes, 1700 for a WishlistSku and 201 for personal data; other codes get only the
        // superclass handling.
        switch (result.getStatus()) {
            case 701: {
                final Setup setup = (Setup) result.getBody();
                setSkin(setup.getSkin());
                applyErrata(setup.getErrata());
                setBanners(setup.getBanners());
                break;
            }
            case 800: {
                // The loaded flag is set before onMainHome so that renderHomes, reached in the
                // same call, already sees it.
                mainHomeLoaded = true;
                incrementResponses();
                onMainHome((Home) result.getBody());
                break;
            }
            case 801: {
                secondaryHomeLoaded = true;
                incrementResponses();
                onSecondaryHome((Home) result.getBody());
                break;
            }
            case 1700: {
                saveFavorite((WishlistSku) result.getBody());
                break;
            }
            case 201: {
                onRegistrationComplete((UserCompleteRegistration) result.getBody());
                break;
            }
        }
    }

    @Override
    public void onErrorEvent(ApiResult result) {
        super.onErrorEvent(result);
        // A home error still counts as a response and re-renders the stored home, so one failing
        // call cannot hold back the render. A setup error only shows a popup.
        switch (result.getStatus()) {
            case 701: {
                showErrorPopup(result);
                break;
            }
            case 800: {
                incrementResponses();
                showMainHome();
                break;
            }
            case 801: {
                incrementResponses();
                showSecondaryHome();
                break;
            }
        }
    }

    public void showSecondaryHome() {
        onSecondaryHome(secondaryHome);
    }

    public void showMainHome() {
        onMainHome(mainHome);
    }

    public void saveFavorite(WishlistSku sku) {
        FavoriteCache.saveCache(getContext(), sku);
    }

    public void onRegistrationComplete(UserCompleteRegistration userData) {
        // The guid and pid are saved before loadUserData runs again, because that method checks
        // router.getGuid() first.
        router.saveGuid(userData.guid);
        router.savePid(userData.pid);
        loadUserData();
        saveSocialId(userData);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public void applyErrata(Errata errata) {
        if (errata != null) {
            view.showErrata(errata);
        }
    }

    public void setBanners(Banners banners) {
        if (banners != null) {
            this.banners = banners;
        }
    }

    public void showTopBanner() {
        if (banners != null && banners.getTop() != null) {
            view.showBanners(banners.getTop(), true);
        }
    }

    public void showBottomBanner() {
        if (banners != null && banners.getBottom() != null) {
            view.showBanners(banners.getBottom(), false);
        }
    }

    void saveSocialId(UserCompleteRegistration userData) {
        // A user without a social id gets null saved in its place.
        if (userData.hasSocialId()) {
            router.saveSocialId(userData.social.id);
        } else {
            router.saveSocialId(null);
        }
    }

    public void onLoadComplete() {
        // For example, after refreshShelves requestCount is 2: the first home response (1 of 2)
        // waits, and the second (2 of 2) resets the counters and renders.
        if (responseCount >= requestCount) {
            resetCounters();
            finishMainLoad();
            renderHomes(mainHome, secondaryHome);
        }
    }

    private void finishMainLoad() {
        // Refreshing is switched off only when the main home has showcases; finishRefresh runs
        // either way.
        if (hasShowcases(mainHome)) {
            view.setRefreshing(false);
        }
        view.finishRefresh();
    }

    public void renderHomes(Home mainHome, Home secondaryHome) {
        applyBackground();

        if (hasShowcases(mainHome) || hasShowcases(secondaryHome)) {
            showTopBanner();

            List<Showcases> shelves = new ArrayList<>();

            // Secondary showcases are added first and only when settings.isShowDynamicHome() is
            // true; the combined list is then ordered by orderId.
            if (hasShowcases(secondaryHome) && (settings.isShowDynamicHome())) {
                shelves.addAll(secondaryHome.getShowcases());
            }

            if (hasShowcases(mainHome)) {
                shelves.addAll(mainHome.getShowcases());
            }

            //ordena referente aos outros
            sortShowcases(shelves);

            applyShowcaseColors(shelves);
            showBottomBanner();
            view.setLoading(false);
        } else {
            // With no showcases in either home, the empty state is shown only after both homes
            // loaded successfully. The flags are then cleared, so the next load must set both
            // again.
            if (mainHomeLoaded && secondaryHomeLoaded) {
                mainHomeLoaded = false;
                secondaryHomeLoaded = false;
                view.setLoading(false);
                view.setRefreshing(true);
            }
        }
    }

    /**
     * Collections.sort is stable, so equal orderIds keep insertion order, with secondary before
     * main. For example, secondary [2] and main [1, 2] become [1 main, 2 secondary, 2 main].
     * Integer.compare avoids the overflow that subtracting ids could cause.
     */
    public void sortShowcases(List<Showcases> shelves) {
        Collections.sort(shelves, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Showcases p1 = (Showcases) o1;
                Showcases p2 = (Showcases) o2;
                return Integer.compare(p1.getOrderId(), p2.getOrderId());
            }
        });
    }

    public void applyBackground() {
        if (skin != null) {
            view.setBackground(skin.getBackgroundColor());
        } else {
            // The components are red, green, blue and alpha, so this is an opaque light gray.
            view.setBackground(toArgbColor(new int[] {242, 242, 242, 255}));
        }
    }

    public boolean hasShowcases(Home home) {
        return ((home != null) && (home.getShowcases() != null) && (!home.getShowcases().isEmpty()));
    }

    public void applyShowcaseColors(List<Showcases> shelves) {
        for (Showcases shelf : shelves) {
            // Shelves with no items are not shown; without a skin the text color stays 0.
            if (!shelf.getShelfItems().isEmpty()) {
                int textColor = 0;
                int backgroundColor = 0;
                if (skin != null) {
                    textColor = skin.getTextShowcaseColor();
                    backgroundColor = skin.getBackgroundColor();
                } else {
                    backgroundColor = toArgbColor(new int[] {242, 242, 242, 255});
                }
                view.showShowcase(shelf, textColor, backgroundColor);
            }
        }
    }

    public void resetCounters() {
        this.requestCount = 0;
        this.responseCount = 0;
    }

    public void incrementResponses() {
        this.responseCount++;
    }

    public void incrementRequests() {
        this.requestCount++;
    }

    public void onSecondaryHome(Home home) {
        if (hasShowcases(home)) {
            trackRetargetingShowcases(home);
            this.secondaryHome = home;
        }
        onLoadComplete();
    }

    public void onMainHome(Home home) {
        if (hasShowcases(home)) {
            trackRetargetingShowcases(home);
            this.mainHome = home;
        }
        onLoadComplete();
    }

    /**
     * Retries at most once per 30 seconds. The time is saved right after refreshHome starts, so
     * the next canRetry measures from this attempt.
     */
    public void retryIfAllowed() {
        if (canRetry()) {
            refreshHome();
            saveTryAgainTime();
        }
    }

    public void saveTryAgainTime() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.edit().putLong("tryAgainTime", DateHelper.nowMillis()).apply();
    }

    /**
     * Expects red, green, blue and alpha in that order and reorders them for Color.argb. A null
     * array or any length other than 4 returns -2.
     */
    public int toArgbColor(int[] rgb) {
        if (rgb == null || rgb.length != 4) {
            return -2;
        }
        return Color.argb(rgb[3], rgb[0], rgb[1], rgb[2]);
    }

    public void onShelfClicked(String showcaseId) {
        // The clicked showcase is stored for checkout tracking before the click event is sent.
        CheckoutTracking.saveClickedShowcase(getContext(), showcaseId);
        retargetingTracker.trackRetargeting(buildRetargetingEvent(showcaseId, "CLICK", "clickShelfProduct"));
    }
}
