/*
 * Supplies application-level objects from the WalmartApp given at construction. These are the app
 * as a Context, default SharedPreferences, an AssetManager, and a SearchProductsPresenter built on
 * the app.
 */
package br.com.miroro.di2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import br.com.miroro.WalmartApp;
import br.com.miroro.ui.search.SearchProductsPresenter;

public class AppModule {

    private WalmartApp app;

    public AppModule(final WalmartApp app) {
        this.app = app;
    }

    public Context getContext() {
        return app;
    }

    /**
     * Reads the default preferences file of the context passed in, which need not be the stored
     * app.
     */
    public SharedPreferences getSharedPreferences(final Context application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    public AssetManager getAssets(final Context application) {
        return application.getAssets();
    }

    /**
     * Returns a new presenter on every call.
     */
    public SearchProductsPresenter createSearchLoader() {
        return new SearchProductsPresenter(app);
    }
}
