/*
 * Drives the web content activity for several content types, the plain URL page and the deep-link
 * proxy, against a local shop API server started once per class. Content pages are built from
 * intents carrying an html_type and an optional extra. Checks read the HTML last handed to the web
 * view's shadow. Deep links are built from the proxy activity's own manifest filter, resolved like
 * a link opened by the system, and followed by capturing the activity the proxy starts before it
 * finishes.
 */
package br.com.miroro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.home.FacebookDeeplinkActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.search.SearchActivity;
import stubserver.ShopApiServer;

/** The web content page for each content type, the URL page and deep links. */
@RunWith(RobolectricTestRunner.class)
public class WebContentJobsTest {

    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds the content page for one html_type; a null extraKey leaves the intent with the type
     * alone, as for the warranty licence.
     */
    private static WebviewContentActivity page(int type, String extraKey, String extraValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewContentActivity.class);
        intent.putExtra("html_type", type);
        if (extraKey != null) {
            intent.putExtra(extraKey, extraValue);
        }
        return Robolectric.buildActivity(WebviewContentActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    /** The HTML the web view was last given, once it has some. */
    private static String shown(Activity activity, int id) {
        // The load arrives asynchronously, so this waits up to 5 seconds; if none arrives, it
        // returns null rather than failing.
        Apps.waitFor(() -> web(activity, id).getLastLoadDataWithBaseURL() != null, 5000);
        ShadowWebView.LoadDataWithBaseURL data = web(activity, id).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void theWarrantyLicenceAndASellersPageComeFromTheServer() {
        // Type 6 fills the zoom web view, while type 7 with a seller_id fills the product content
        // view.
        WebviewContentActivity licence = page(6, null, null);
        assertTrue(shown(licence, R.id.wbvZoom).contains("Termos da garantia estendida"));

        WebviewContentActivity seller = page(7, "seller_id", "2");
        assertTrue(shown(seller, R.id.wbvProductContent).contains("Loja parceira desde 2012."));
    }

    @Test
    public void aGlobalProductsSpecificationSwitchesToTheTranslationAndBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewContentActivity.class);
        intent.putExtra("html_type", 4);
        intent.putExtra("product_id", 1001L);
        intent.putExtra("is_global", true);
        intent.putExtra("html_content", "<html><body>Original</body></html>");
        // A global product's specification, type 4 with inline HTML, shows the translate bar and
        // starts on the HTML it was given.
        WebviewContentActivity spec = Robolectric.buildActivity(WebviewContentActivity.class, intent).setup().get();
        assertEquals(spec.getString(R.string.product_specification_title), spec.getTitle().toString());
        assertEquals(View.VISIBLE, spec.findViewById(R.id.lytTranslate).getVisibility());
        assertTrue(shown(spec, R.id.wbvProductContent).contains("Original"));

        // The first click replaces the original with a translation, so that change is awaited. The
        // second click is checked at once, so going back must reload the original without waiting.
        spec.findViewById(R.id.seekBarCustom).performClick();
        assertTrue(Apps.waitFor(() -> !shown(spec, R.id.wbvProductContent).contains("Original"), 5000));
        spec.findViewById(R.id.seekBarCustom).performClick();
        assertTrue(shown(spec, R.id.wbvProductContent).contains("Original"));
    }

    @Test
    public void theUrlPageLoadsItsAddressAndShowsItsMessageWhenItFails() {
        Context app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only launches the page from the host; the intent it started is captured and built,
        // so the page gets exactly the extras start put there.
        WebviewActivity.start(host, R.string.stamp_title, server.baseUrl() + "img/stamp", R.string.stamp_load_error);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.stamp_title), page.getTitle().toString());
        ShadowWebView web = web(page, R.id.webview_page);
        assertEquals(server.baseUrl() + "img/stamp", web.getLastLoadedUrl());

        // The web view client's error callback is invoked directly, as a failed load would invoke
        // it, and the page must then show the message id that was passed to start.
        web.getWebViewClient().onReceivedError((WebView) page.findViewById(R.id.webview_page), -2, "offline",
                server.baseUrl() + "img/stamp");
        TextView error = (TextView) page.findViewById(R.id.webview_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.stamp_load_error), error.getText().toString());
    }

    /** Opens the link as the system does: the link built from the manifest's filter, resolved as an implicit intent. */
    private static Activity proxy(String path) {
        Context app = RuntimeEnvironment.getApplication();
        IntentFilter filter = shadowOf(app.getPackageManager()).getIntentFiltersForActivity(
                new ComponentName(app, FacebookDeeplinkActivity.class)).get(0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filter.getDataScheme(0) + "://"
                + filter.getDataAuthority(0).getHost() + path)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the implicit intent checks that the manifest routes such links to the proxy;
        // the class name is then set so the built activity receives the same explicit intent.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(FacebookDeeplinkActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(FacebookDeeplinkActivity.class, intent).setup().get();
    }

    private static Intent follow(String path) {
        Activity proxy = proxy(path);
        // A one-slot array lets the lambda record the started intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        Apps.waitFor(() -> (next[0] = shadowOf(proxy).getNextStartedActivity()) != null, 3000);
        // The proxy must finish once it has forwarded the link.
        assertTrue(proxy.isFinishing());
        return next[0];
    }

    @Test
    public void productLinksByIdAndBySkuAndASearchLinkOpenTheirScreens() {
        Intent byId = follow("/productId=1003");
        assertEquals(ProductDetailsActivity.class.getName(), byId.getComponent().getClassName());
        assertEquals(1003L, byId.getLongExtra("product_id", 0));

        Intent bySku = follow("/productSku=2003");
        assertEquals(ProductDetailsActivity.class.getName(), bySku.getComponent().getClassName());
        assertEquals(2003L, bySku.getLongExtra("product_sku", 0));

        // Only the searchQuery value up to the next ampersand reaches the search screen: here the
        // action is ft=tv, and the utm_source pair is left out.
        Intent search = follow("/searchQuery=ft=tv&utm_source=news");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ft=tv", search.getStringExtra("action"));
    }

    @Test
    public void aLinkWithAWordForItsIdOpensNothingAndAnEmptyTrackingValueIsSkipped() {
        // A non-numeric id starts nothing; this is checked right after setup, without waiting.
        assertNull(shadowOf(proxy("/productId=abc")).getNextStartedActivity());

        // An empty utm_source value still lets the search link through to the search screen.
        Intent search = follow("/searchQuery=tv&utm_source=");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
