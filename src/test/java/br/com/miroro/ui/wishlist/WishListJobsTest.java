/*
 * Exercises favourite hearts end to end in Robolectric against a ShopApiServer started once for
 * the class, so accounts and wish lists changed by one test stay on the server for the next. The
 * helpers find views by the text they show: heartOf climbs from a card title to its heart, filled
 * reads the heart's state, and selectAndAct ticks a wish-list row and taps an action-mode entry.
 * The tests poll with Apps.waitFor because search results, heart toggles and the wish list all
 * load asynchronously.
 */
package br.com.miroro.ui.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.Screens;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.search.SearchActivity;
import stubserver.ShopApiServer;

/** Favourite hearts on search cards, the wishlist and its tour. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for every card of a list to be laid out
public class WishListJobsTest {

    /**
     * Product titles from the server's catalog; cards and rows are found by exactly this text.
     */
    private static final String TV32 = "Smart TV LED 32 polegadas HD Visio";
    private static final String TV50 = "Smart TV LED 50 polegadas 4K Visio";
    private static final String MICRO = "Micro-ondas 30 litros Gelomax";
    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new account with an empty wish list (set up on the stand-in directly). */
    private static void newUser(String email) throws Exception {
        // Creates the account straight on the server's users endpoint, without the app's sign-up
        // screens; the email is spliced into the JSON unescaped, so it must not contain quotes.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/mobile/v1/users").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"email\":\"" + email + "\",\"password\":\"senha123\",\"firstName\":\"Teste\"}")
                .getBytes(StandardCharsets.UTF_8));
        // A 200 means the account exists; signing in then goes through the app.
        assertEquals(200, c.getResponseCode());
        Screens.signIn(email, "senha123");
    }

    private static SearchActivity search(String term) {
        return Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication(), term, null, null)).setup().get();
    }

    /** The heart on the search card whose title is shown with this text. */
    private static View heartOf(Activity activity, String title) {
        View text = Screens.findText(activity.getWindow().getDecorView(), title);
        // Walks up the parent chain and returns the heart of the nearest ancestor that contains
        // one, which is that title's card; it yields null while the title is not on screen yet,
        // and the waitFor loops rely on that.
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.imgFavorite) != null) {
                return v.findViewById(R.id.imgFavorite);
            }
        }
        return null;
    }

    private static boolean filled(View heart) {
        // A heart counts as filled only when its filled image is visible and the heart is enabled;
        // either condition alone does not pass.
        return heart.findViewById(R.id.favorite_heart_filled).getVisibility() == View.VISIBLE && heart.isEnabled();
    }

    private static WishListActivity wishList() {
        return Robolectric.buildActivity(WishListActivity.class).setup().get();
    }

    /** Ticks the row of the product with this title and taps the action-mode entry with this text. */
    private static void selectAndAct(Activity list, String title, int action) {
        View name = Screens.findText(list.getWindow().getDecorView(), title);
        View row = name;
        // Climbs from the title to the first ancestor that holds the row's checkbox, so the title
        // must already be on screen.
        while (row.findViewById(R.id.favorite_card_check) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.favorite_card_check).performClick();
        // Waits up to 2000 ms for the action entry's label to show before tapping it.
        Apps.waitFor(() -> Screens.shows(list.getWindow().getDecorView(), list.getString(action)), 2000);
        Screens.findText(list.getWindow().getDecorView(), list.getString(action)).performClick();
    }

    @Test
    public void twoHeartsFromASearchAppearInTheWishlistThenOneIsRemovedAndOneBought() {
        Screens.signIn("bruno@example.com", "segredo456");
        SearchActivity results = search("tv");
        assertTrue(Apps.waitFor(() -> heartOf(results, TV32) != null
                && heartOf(results, TV50) != null, 5000));
        View first = heartOf(results, TV32);
        View second = heartOf(results, TV50);
        first.performClick();
        second.performClick();
        // Both hearts are tapped before either toggle is awaited, so the wait checks that both end
        // up filled.
        assertTrue(Apps.waitFor(() -> filled(first) && filled(second), 5000));

        WishListActivity list = wishList();
        View root = list.getWindow().getDecorView();
        assertTrue(Apps.waitFor(() -> Screens.shows(root, TV32) && Screens.shows(root, TV50), 5000));

        selectAndAct(list, TV32, R.string.wish_dialog_remove);
        assertTrue(Screens.dialogShows(list.getString(R.string.wish_dialog_remove)));
        // The dialog's confirm button has the same label as the action entry, so the text is
        // looked up inside the latest dialog's window rather than in the list.
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                list.getString(R.string.wish_dialog_remove)).performClick();
        assertTrue(Apps.waitFor(() -> !Screens.shows(root, TV32), 5000));

        selectAndAct(list, TV50, R.string.wishlist_action_bought);
        // Marking the product as bought drops it from the default list; picking the filter's
        // second option shows it again.
        assertTrue(Apps.waitFor(() -> !Screens.shows(root, TV50), 5000));
        assertTrue(Screens.pick(root.findViewById(R.id.filter_container), 1)); // "Já comprados"
        assertTrue(Apps.waitFor(() -> Screens.shows(root, TV50), 2000));
    }

    @Test
    public void signedOutHeartAsksForLoginThenApplies() {
        SearchActivity results = search("micro");
        assertTrue(Apps.waitFor(() -> heartOf(results, MICRO) != null, 5000));
        View heart = heartOf(results, MICRO);
        heart.performClick();
        // Checked without waiting: a signed-out tap starts the login screen at once, and the heart
        // stays empty.
        Intent login = shadowOf(results).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(filled(heart));

        Screens.signIn("ana@example.com", "senha123");
        // Handing RESULT_OK back for the login intent makes the search screen apply the pending
        // heart now that a session exists.
        shadowOf(results).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(Apps.waitFor(() -> filled(heart), 5000));
        WishListActivity list = wishList();
        assertTrue(Apps.waitFor(() -> Screens.shows(list.getWindow().getDecorView(), MICRO), 5000));
    }

    @Test
    public void emptyWishlistShowsTheTourWhichEndsAtHome() throws Exception {
        // A fresh email gives an account whose wish list is empty, whatever the other tests of
        // this class added.
        newUser("eva@example.com");
        WishListActivity list = wishList();
        assertTrue(Apps.waitFor(() -> list.findViewById(R.id.wishlist_tour_view_pager) != null, 5000));
        ViewPager pager = list.findViewById(R.id.wishlist_tour_view_pager);
        // Jumps to the last page, where the finish button is.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Polls a condition that never holds, so this is a fixed 200 ms pause that lets the page
        // change settle before the button is searched.
        Apps.waitFor(() -> false, 200);
        Screens.findText(pager, list.getString(R.string.wishlist_tour_finish)).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
