/*
 * Drives the app's launch flow in Robolectric against a ShopApiServer that the class starts once
 * and both tests share. Each test builds SplashActivity, then follows the screens it opens:
 * nextScreen polls the activity's shadow, and the next activity is built from the captured intent.
 * The first test covers the first-start path and checks that a later start skips the tour. The
 * second covers the error popup and its retry.
 */
package br.com.miroro.ui.splash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import br.com.miroro.Apps;
import br.com.miroro.app.R;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.tour.TourActivity;
import br.com.miroro.util.AppStorage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopApiServer;

/** The app started from its launcher, as its host does; the first start caches the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Static so the class-level hooks and the tests see one server; the retry test replaces it,
     * and stopServer stops whichever instance is current.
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

    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // Polls for up to 5000 ms because the next screen is opened asynchronously; the
        // one-element array lets the lambda hand the intent out, since a lambda cannot assign a
        // local.
        Apps.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        assertNotNull("no screen opened after " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    @Test
    public void firstStartShowsTheTourThenHomeAndTheNextStartSkipsTheTour() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent tour = nextScreen(splash);
        assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());
        // The menu cache is checked as soon as the tour is opened, so the splash must have written
        // it by then.
        assertNotNull("the first start cached no department menu", new AppStorage().readCacheFile("home-menu"));

        Activity tourScreen = Robolectric.buildActivity(TourActivity.class, tour).setup().get();
        tourScreen.findViewById(R.id.tour_skip).performClick();
        Intent home = nextScreen(tourScreen);
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        Activity homeScreen = Robolectric.buildActivity(NewHomeActivity.class, home).setup().get();
        // Opened without anyone signed in, home moves straight on to the login screen.
        assertEquals(NewLoginActivity.class.getName(), nextScreen(homeScreen).getComponent().getClassName());

        // The splash is built again in the same test, so it sees what the first run stored and
        // goes to home without the tour.
        Activity secondStart = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NewHomeActivity.class.getName(), nextScreen(secondStart).getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheSplashOffersARetryThatWorksOnceItIsUp() {
        // The port is kept so the restarted server listens where the app's requests already go.
        int port = server.port();
        server.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Apps.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.error_communication_details),
                ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        // While the popup shows, the splash has opened no other screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Reassigned so stopServer stops this new instance rather than the stopped one.
        server = ShopApiServer.start(port);
        popup.findViewById(R.id.popup_positive).performClick();
        assertEquals(TourActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
