package br.com.miroro.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.miroro.WalmartApp;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.util.UtmTracker;

import com.facebook.applinks.AppLinkData;

import java.util.HashMap;

/**
 * A proxy activity that routes deeplink targets
 */
public class FacebookDeeplinkActivity extends Activity {

    UtmTracker preferences;

    private Uri lastUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalmartApp.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onResume() {
        // Each resume both asks for deferred App Link data and checks the intent's own URI.
        super.onResume();

        fetchAppLinkData();

        handleIntentData();
    }

    private void handleIntentData() {
        // Compared by reference, so the same intent URI object is routed only once across resumes.
        if (lastUri != getIntent().getData()) {

            lastUri = getIntent().getData();
            // Only URIs with scheme "walmartbr" and host "app" are routed.
            if (lastUri != null && lastUri.getScheme().equals("walmartbr") && lastUri.getHost().equals("app")) {
                routeToPath(lastUri.getPath());
            }
        }
    }

    private void routeToPath(String deeplink) {
        // remove slash from deeplink start
        if (deeplink.startsWith("/")) {
            deeplink = deeplink.substring(1);
        }
        routeDeeplink( deeplink );
    }

    /**
     * Fetches the deferred App Link data and routes to the path
     * of its target_url, finishing when there is none
     */
    private void fetchAppLinkData() {
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null && appLinkData.getArgumentBundle() != null) {
                    Bundle bundle = appLinkData.getArgumentBundle();
                    String deepLink = getTargetPath(bundle);
                    routeDeeplink(deepLink);
                } else {
                    // With no deferred data this proxy finishes, whatever the intent URI did.
                    finish();
                }
            }
        });
    }

    private void routeDeeplink(String deepLink) {

        HashMap<String, String> params = preferences.extractUtmParams(deepLink);

        // UTM values are saved only when "utm" appears anywhere in the link, case-sensitive.
        if (deepLink.contains("utm")) {
            preferences.saveUtm(params.get("utm_source"), params.get("utm_medium"), params.get("utm_campaign"));
            UtmTracker.setUtmEnabled(true);
        }

        // The first key found wins: productId, then productSku, then searchQuery. With none,
        // nothing is opened and this method does not finish. Non-numeric IDs open nothing.
        try {
            if( params.get("productId") != null ) {
                openProductDetails(Long.parseLong(params.get("productId")), false);
            } else if( params.get("productSku") != null ) {
                openProductDetails(Long.parseLong(params.get("productSku")), true);
            } else if( params.get("searchQuery") != null ) {
                openSearch(params.get("searchQuery"));
            }
        } catch (NumberFormatException e) {
            // not a numeric id, nothing to open
        }

    }

    private String getTargetPath(Bundle bundle) {
        String targetPath = "";
        String target = bundle.getString("target_url");
        if (target != null && !target.isEmpty()) {
            // Keeps the text after the last "/app/". For example, "x/app/Search" gives "Search".
            // Without "/app/", the whole target is kept. A null or empty target
            // gives "".
            String[] result = target.split("/app/");
            targetPath = result.length > 0 ? result[result.length - 1] : "";
        }
        return targetPath;
    }

    private void openProductDetails(long productId, boolean productSku) {
        Intent intent = new Intent(this, ProductDetailsActivity.class);

        if( productSku ) {
            // The same long goes under "product_sku" or "product_id" depending on the flag.
            intent.putExtra("product_sku", productId);
        } else {
            intent.putExtra("product_id", productId);
        }

        // CLEAR_TOP, then finish, so this proxy never stays on the back stack after routing.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openSearch(String searchQuery) {
        Intent intent = SearchActivity.createIntent(this, null, null, searchQuery);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
