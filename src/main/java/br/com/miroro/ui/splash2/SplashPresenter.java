/*
 * Runs the splash flow. begin shows progress and asks the view for content, which leads to
 * requestSetup fetching the setup through analytics. A setup success (701) applies the splash
 * config: the image is loaded through Glide with caching off, and the background is shown.
 * checkSession then either requests the department menu (1900) and caches it as "home-menu", or
 * finishes straight away. finishSplash navigates to the tour or home only while the view is
 * active, and otherwise defers until the activity resumes. A setup error shows a popup, while a
 * menu error still finishes.
 */
package br.com.miroro.ui.splash2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import br.com.miroro.WalmartApp;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.data.setup.Setup;
import br.com.miroro.data.setup.Splash;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.department.DepartmentRequester;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SplashPresenter extends BasePresenter {

    /**
     * loader, analytics and eventBus7 are injected. They stay null when there is no app instance,
     * and then requestSetup, notifySessionReady and registration in the constructor do nothing.
     */
    DepartmentRequester loader;

    FeedbackRequester analytics;

    EventBus eventBus7;

    /**
     * Public, and set to null by detachView. Callbacks check it before use.
     */
    public SplashView view16;

    /**
     * Setup results count only after requestSetup. The flag is cleared on the first success, so a
     * repeated sticky event is ignored; an error keeps it for the retry.
     */
    private boolean setupRequested = false;
    private AppStorage session;
    /**
     * Kept so the asynchronous Glide callback can still read the background color.
     */
    private Splash splashConfig;

    public SplashPresenter(SplashView viewFragment, Context context, AppStorage session) {
        super(context, viewFragment);
        this.view16 = viewFragment;
        this.session = session;

        // Runs before injection, on the session passed in, so it does not depend on injected
        // fields.
        refreshSession();

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        if (eventBus7 != null && !eventBus7.isRegistered(this)) {
            eventBus7.register(this);
        }
    }

    void refreshSession() {
        session.resetServicePrefsTime();
    }

    public void begin() {
        register();
        view16.showDefaultMessage();
        view16.requestContent();
    }

    /**
     * Without analytics no request is sent and the flag stays false, so any 701 event is ignored.
     */
    void requestSetup() {
        if (analytics != null) {
            setupRequested = true;
            analytics.getSetup("android", getAppVersion());
        }
    }

    private String getAppVersion() {
        return AppUtils.getAppVersion(context);
    }

    void checkSession() {
        if (view16 != null) {
            // If departments are shown, the menu is fetched and finishSplash runs after it is
            // cached. Otherwise finishSplash runs at once.
            if (session.isShowDepartments()) {
                notifySessionReady();
            } else {
                finishSplash();
            }
        }
    }

    void notifySessionReady() {
        if (loader != null) {
            loader.requestMenu(true);
        }
    }

    void saveHomeMenu(String menuStr) {
        // A null or empty menu is not cached, but the splash still finishes.
        if (!AppUtils.isNullOrEmpty(menuStr)) {
            session.writeCacheFile("home-menu", menuStr);
        }
        finishSplash();
    }

    void finishSplash() {
        if (view16 != null) {
            // When the view says it cannot navigate now, showLoading2 makes the activity call
            // resumeNavigation on its next resume, which re-enters here.
            if (view16.showSubjectList()) {
                view16.hideLoading();
                openNextScreen();
                // The splash closes only after the next screen has been started.
                view16.finish();
            } else {
                view16.showLoading2();
            }
        }
    }

    void openNextScreen() {
        if (needsTour())
            view16.hideLoading2();
        else
            view16.openHome();
    }

    /**
     * A tour is needed when either boot marker is null. For example, first boot set but new-tour
     * null gives true.
     */
    boolean needsTour() {
        return session.getFirstBoot() == null
                || session.getBootNewTour() == null;
    }

    public void resumeNavigation() {
        finishSplash();
    }

    public void detachView() {
        unregister();
        view16 = null;
    }

    private void applySplash(Splash splash) {
        splashConfig = splash;
        loadSplashImage();
    }

    private void loadSplashImage() {
        // Memory and disk caching are both off, so the image is fetched on every start. The
        // callback can arrive after detachView, which is why view16 is checked inside it.
        if (splashConfig != null && splashConfig.getImage() != null && !splashConfig.getImage().isEmpty()) {
            Glide.with(context)
                    .load(splashConfig.getImage())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            Timber.d("Splash screen resource loaded");
                            if (view16 != null) {
                                view16.showBackground(resource, splashConfig.getBackgroundColor());
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Timber.e(e, "Error on load Splash screen resource");
                        }
                    });
        } else if (splashConfig != null) {
            view16.showBackground(null, splashConfig.getBackgroundColor());
        }
        // Runs right away without waiting for the image, so navigation can happen before the
        // background appears.
        checkSession();
    }

    @Override
    public void onSuccessEvent(PendingResult result) {
        super.onSuccessEvent(result);
        switch (result.getStatus()) {
            case 701:
                if (setupRequested) {
                    // getSplash may return null. applySplash then sets neither image nor color and
                    // goes straight to checkSession.
                    applySplash(((Setup) result.getBody()).getSplash());
                    setupRequested = false;
                }
                break;

            case 1900:
                DepartmentMenuItem menu = (DepartmentMenuItem) result.getBody();
                // The menu object is turned back into JSON with the shared Gson before caching.
                saveHomeMenu(JsonUtils.gson.toJson(menu));
                break;
        }
    }

    @Override
    public void onErrorEvent(ApiResult result) {
        super.onErrorEvent(result);
        switch (result.getStatus()) {
            case 701:
                // setupRequested stays set, so the answer to the popup's retry is still taken.
                if (setupRequested) {
                    showErrorPopup(result);
                }
                break;
            case 1900:
                // A failed menu request still ends the splash, so the cached menu is optional.
                finishSplash();
                break;
        }
    }

}
