/*
 * Runs the home screen and the screens around it in Robolectric against a local ShopApiServer
 * started once for the class. Tests build activities, act on their views and check the target and
 * extras of the next started Intent. Some tests read the server's private state by reflection,
 * either to see which request bodies it kept or to change the setup it serves. Push tests build
 * notifications from UAirship's factory and inspect the Intent behind each content PendingIntent
 * without sending it. One test stops and restarts the shared server and another edits its seed,
 * and each puts that state back before it ends.
 */
package br.com.miroro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.data.wishlist.FavoriteCache;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.authentication.Screens;
import br.com.miroro.ui.feedback.FeedbackActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.splash2.SplashActivity;
import br.com.miroro.util.AppStorage;
import stubserver.ShopApiServer;

/** Home, campaign banner, notification settings, feedback, push. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The feedback test reassigns this field when it restarts the server, so stopServer stops
     * whichever instance is current.
     */
    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        // The wait's result is not asserted here; on a timeout next[0] stays null and
        // assertNotNull below fails with a clearer message.
        Apps.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        assertNotNull("nothing opened", next[0]);
        // Components are compared by class name, so the check needs no resolved component.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A part of the stand-in server's state (its seed, the posts it kept). */
    private static Object shop(String field) throws Exception {
        // Reflection reads the server's private shop field and then the named field of that
        // object, so tests share the live objects the server uses; a change made to them, as the
        // alert test makes, reaches later requests.
        Field shop = ShopApiServer.class.getDeclaredField("shop");
        shop.setAccessible(true);
        Object state = shop.get(server);
        Field part = state.getClass().getDeclaredField(field);
        part.setAccessible(true);
        return part.get(state);
    }

    /** The body the server kept of the last post to a path with this part. */
    @SuppressWarnings("unchecked")
    private static String posted(String path) throws Exception {
        String body = null;
        // The loop runs over a copy of the list, so entries added meanwhile do not disturb it;
        // each match overwrites body, so the last match wins and null means none matched.
        for (JsonObject o : new java.util.ArrayList<>((List<JsonObject>) shop("notifications"))) {
            if (o.get("path").getAsString().contains(path)) {
                // String.valueOf turns the kept body into JSON text, which callers then search
                // with contains.
                body = String.valueOf(o.get("body"));
            }
        }
        return body;
    }

    private static NewHomeActivity home() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // More than two children counts as the shelves having arrived; the message names the
        // failure.
        assertTrue("no shelves", Apps.waitFor(() ->
                ((LinearLayout) home.findViewById(R.id.new_home_showcases)).getChildCount() > 2, 5000));
        return home;
    }

    @Test
    public void homeShowsTheServersBannerAndShelvesWhichOpenASearchAndAProduct() {
        NewHomeActivity home = home();
        View root = home.getWindow().getDecorView();
        assertTrue(Screens.shows(root, "Destaques"));
        assertTrue(Screens.shows(root, "Mais vendidos"));

        ViewPager banner = (ViewPager) home.findViewById(R.id.showcase_header_view_pager);
        // Clicking the first banner page starts a search whose action is the banner's query,
        // ft=tv.
        banner.getChildAt(0).performClick();
        assertEquals("ft=tv", next(home, SearchActivity.class).getStringExtra("action"));

        LinearLayout showcases = (LinearLayout) home.findViewById(R.id.new_home_showcases);
        ViewPager shelf = (ViewPager) showcases.getChildAt(1).findViewById(R.id.viewPagerHome);
        // The second card's list price must read "De R$" followed by digits and two decimals, with
        // either separator, and the actual text is shown if the check fails.
        String listPrice = ((TextView) shelf.getChildAt(1).findViewById(R.id.txt_original_price)).getText().toString();
        assertTrue(listPrice, listPrice.matches("De R\\$ \\d+[.,]\\d\\d"));
        // The click listener may sit on a nested view, so the first descendant of the first card
        // that has a listener is clicked.
        clickFirstClickable(shelf.getChildAt(0));
        assertEquals(1001L, next(home, ProductDetailsActivity.class).getLongExtra("product_id", 0));
    }

    @Test
    public void aSignedInUserSeesTheShelfOfTheirWishListAndTheirFavouritesAreKept() {
        Screens.signIn("ana@example.com", "senha123");
        NewHomeActivity home = home();
        assertTrue(Apps.waitFor(() -> Screens.shows(home.getWindow().getDecorView(), "Da sua lista de desejos"), 5000));
        // The favourites cache fills after home loads, so the wait covers both the cache existing
        // and it holding SKU 2003.
        assertTrue(Apps.waitFor(() -> FavoriteCache.getFromCache(home) != null
                && FavoriteCache.getFromCache(home).getSkusIds().contains(2003L), 5000));
    }

    private static boolean clickFirstClickable(View v) {
        // The search is depth-first: a view with a listener is clicked and its children are
        // skipped; otherwise each child is tried in order until one reports a click.
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        // The instanceof test inside the loop condition keeps a plain View from being cast to
        // ViewGroup.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (clickFirstClickable(((android.view.ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCreditCardCampaignFromTheSetupShowsOnHomeAndOpensItsPage() {
        // The splash runs first so the setup holding the credit card campaign is fetched and
        // stored before home is built; the result of its wait is not asserted.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Apps.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null, 5000);
        NewHomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.credit_card_promotion_content).getVisibility());

        home.findViewById(R.id.rel_promo_desc).performClick();
        Intent page = next(home, WebviewContentActivity.class);
        WebviewContentActivity content = Robolectric.buildActivity(WebviewContentActivity.class, page).setup().get();
        assertEquals("Cartão da loja", content.getTitle().toString());
        // The page gets its body as data with a base URL, so the text is looked for in that data
        // rather than in a loaded URL.
        assertTrue(shadowOf((android.webkit.WebView) content.findViewById(R.id.wbvProductContent))
                .getLastLoadDataWithBaseURL().data.contains("Consulte condições."));

        // Closing the banner hides the promo content on the same home instance.
        home.findViewById(R.id.btn_close_banner_promo).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.credit_card_promotion_content).getVisibility());
    }

    @Test
    public void theNotificationSwitchIsKeptAndASignedInUserRegistersThePushChannel() throws Exception {
        Screens.signIn("bruno@example.com", "segredo456");
        Activity host = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        SwitchCompat toggle = (SwitchCompat) host.findViewById(R.id.switchNotifications);
        assertTrue(toggle.isChecked());
        String channel = UAirship.shared().getPushManager().getChannelId();
        // The stored token joins the signed-in email and the push channel id with a comma, and
        // matching it shows that registration finished for this user.
        assertTrue(Apps.waitFor(() -> ("bruno@example.com," + channel).equals(new AppStorage().getUrbanLastUserToken()), 5000));
        // The channel id must also appear in the body the server kept for its devices endpoint.
        assertTrue(posted("v1/devices").contains(channel));

        toggle.performClick();
        // The setting is stored as the string "false", and a freshly built NotificationActivity
        // reads it back as unchecked.
        assertEquals("false", new AppStorage().getNotification());
        Activity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchNotifications)).isChecked());
    }

    @Test
    public void feedbackOffersARetryWhileTheServerIsDownThenReachesItAndIsThanked() throws Exception {
        // The port is saved so the restarted server listens where the app already points.
        int port = server.port();
        server.stop();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edtMessage)).setText("Gostei do app");
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        // While the server is down, the send shows the no-internet dialog, whose positive button
        // retries.
        assertTrue(Apps.waitFor(() -> Screens.dialogShows(feedback.getString(R.string.error_no_internet)), 5000));

        // Assigning the static field keeps stopServer pointed at the live instance.
        server = ShopApiServer.start(port);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositve).performClick();
        assertTrue(Apps.waitFor(() -> Screens.dialogShows(feedback.getString(R.string.popup_thanks_feedback)), 5000));
        // The kept body shows that the retry carried the typed message.
        assertTrue(posted("setup/feedback").contains("Gostei do app"));
    }

    @Test
    public void theSetUpsAlertIsShownOnTheScreenInFront() throws Exception {
        JsonObject alert = new JsonObject();
        alert.addProperty("title", "Aviso");
        alert.addProperty("message", "Manutenção às 23h");
        ((JsonObject) shop("seed")).getAsJsonObject("setup").add("alert", alert);
        // The alert goes into the live seed the server reads, and the finally block removes it so
        // later tests in the class do not get it.
        try {
            // NotificationActivity serves as the screen in front that must show the alert.
            Robolectric.buildActivity(NotificationActivity.class).setup();
            assertTrue(Apps.waitFor(() -> Screens.dialogShows("Manutenção às 23h"), 5000));
        } finally {
            ((JsonObject) shop("seed")).getAsJsonObject("setup").remove("alert");
        }
    }

    /** The notification built for a push with these extras (alert, then key/value pairs). */
    private static Notification pushed(NotificationFactory factory, String alert, String... extras) {
        Bundle bundle = new Bundle();
        bundle.putString(PushMessage.EXTRA_ALERT, alert);
        // Extras come as key and value pairs, so an odd count leaves a key with no value and
        // reading extras[i + 1] throws.
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        PushMessage message = new PushMessage(bundle);
        // getNextId gives the id the factory picks for this message, and that id is passed back in
        // to build the notification.
        return factory.createNotification(message, factory.getNextId(message));
    }

    /** The screen that notification opens. */
    private static Intent opened(NotificationFactory factory, String alert, String... extras) {
        // The saved Intent is read from the PendingIntent without sending it.
        return shadowOf(pushed(factory, alert, extras).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushOpensTheProductTheOrderASearchOrTheApp() {
        NotificationFactory factory = UAirship.shared().getPushManager().getNotificationFactory();
        Notification first = pushed(factory, "Oferta", "product_id", "1001");
        // A second push must leave unchanged what the first notification's content intent carries.
        pushed(factory, "Outra oferta", "product_id", "1002"); // a second push before the first is tapped
        Intent product = shadowOf(first.contentIntent).getSavedIntent();
        // A product push opens home first, and home then starts product details with product id
        // 1001.
        assertEquals(NewHomeActivity.class.getName(), product.getComponent().getClassName());
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, product).setup().get();
        assertEquals(1001L, next(home, ProductDetailsActivity.class).getLongExtra("product_id", 0));

        // No extras are given, so the account screen and order id 500001 come only from the alert
        // text.
        Intent order = opened(factory, "#500001 foi enviado");
        assertEquals(AccountActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(500001L, order.getLongExtra("order_id", 0));

        // The type extra "collection" makes the collection value, ft=tv, the search action.
        Intent search = opened(factory, "Semana da TV", "type", "collection", "collection", "ft=tv");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ft=tv", search.getStringExtra("action"));

        // With no extras and no order number in the alert, the push opens the splash.
        assertEquals(SplashActivity.class.getName(), opened(factory, "Olá").getComponent().getClassName());
    }
}
