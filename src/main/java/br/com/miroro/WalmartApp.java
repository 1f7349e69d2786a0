/*
 * Application class whose onCreate stores itself as the static instance, starts crash reporting,
 * and builds the dependency component, which then injects session and cart. Unless sSkipSetup is
 * set, it then runs third-party SDK and session setup. The component must be built before that
 * block, because clearCache, resetServicePrefsTime and ensureDeviceId all dereference session.
 */
package br.com.miroro;

import br.com.miroro.di.AppComponent;
import br.com.miroro.di.AppComponentImpl;
import br.com.miroro.di.module.RootModule_ModelFactory;
import br.com.miroro.di2.AppModule;
import br.com.miroro.di2.EventBusModule;
import br.com.miroro.di2.ManagerModule;
import br.com.miroro.di2.NetworkModule;
import br.com.miroro.data.wishlist.FavoriteCache;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.HtmlUtils;
import br.com.miroro.util.SessionManager;
import br.com.miroro.ui.views.WalmartPushNotificationFactory;

import com.analytics.sdk.Analytics;
import com.crashlytics.android.Crashlytics;
import com.urbanairship.UAirship;

import timber.log.Timber;
import io.fabric.sdk.android.Fabric;

import java.util.UUID;

public class WalmartApp extends android.support.multidex.MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static WalmartApp instance;
    protected static boolean sSkipSetup = false;
    protected AppStorage session;
    protected SessionManager cart;

    public static synchronized WalmartApp getInstance() {
        return instance;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fabric.with(this, new Crashlytics());
        initAppComponent();

        if(!sSkipSetup) {
            com.facebook.FacebookSdk.sdkInitialize(this.getApplicationContext());
            com.facebook.appevents.AppEventsLogger.activateApp(this);
            UAirship.takeOff(this);
            UAirship.shared().getPushManager()
                    .setNotificationFactory(new WalmartPushNotificationFactory(this));
            session.clearCache();
            applyCustomUrl();

            session.resetServicePrefsTime();
            ensureDeviceId();

            Analytics.start(this, "YOUR_ANALYTICS_API_KEY");
        }

        Timber.plant(new CrashReportingTree());
    }

    /** A tree which drops every log message. */
    private static class CrashReportingTree extends Timber.Tree {
        @Override protected void log(int priority, String tag, String message, Throwable t) {
        }
    }

    /**
     * Returns an empty string, rather than failing, when cart has not been injected.
     */
    public String getCartSessionId() {
        return (this.cart == null) ? "": this.cart.getPid();
    }

    private void initAppComponent(){
        appComponent = AppComponentImpl.builder()
                .appModule(new AppModule(this))
                .eventBusModule(new EventBusModule())
                .modelFactory(new RootModule_ModelFactory())
                .networkModule(new NetworkModule())
                .managerModule(new ManagerModule())
                .build();

        appComponent.inject(this);
    }

    public AppComponent getAppComponent(){
        return this.appComponent;
    }


    /**
     * Generates and stores a random UUID only when no device id is stored, so an existing id is
     * kept.
     */
    public void ensureDeviceId() {
        String deviceId = getAppDeviceId();
        if (deviceId==null) {
            deviceId = UUID.randomUUID().toString();
            session.setDeviceId(deviceId);
            Timber.i("%s", deviceId);
        }
    }

    /**
     * The trimmed value is passed to AppConfig.setLogTag only in debug mode, and only when the
     * stored value is a URL whose trimmed form contains no spaces.
     */
    public void applyCustomUrl() {
        if(AppConfig.isDebugMode()){
            String customUrl = session.getDefaultString("productCustomUrl");
            if (HtmlUtils.isUrl(customUrl) && !customUrl.trim().contains(" ")) {
                AppConfig.setLogTag(customUrl.trim());
            }
        }
    }

    /**
     * Unlike getCartSessionId, this does not null-check cart.
     */
    public void clearSession() {
        cart.clearSession();
        FavoriteCache.cleanFavCache(getApplicationContext());
    }

    /**
     * Trace: with no stored value it writes "true" and returns true; a stored "true" returns true;
     * any other value returns false; a null session returns false without writing anything.
     */
    public boolean isFirstLaunch() {
        boolean result = false;
        if (session!=null) {
            String b = session.getNotification();
            if (b==null) {
                session.setNotification(String.valueOf(true));
            }
            result = (b==null) || b.equals("true");
        }
        return result;
    }

    public String getAppDeviceId() {
        return session.getDeviceId();
    }

}
