package br.com.miroro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ShopApiServer;

/**
 * The README's start command (not part of the test run): starts the stand-in API server, launches an activity (the
 * launcher by default, or -Dactivity=CLASS with -Dextras=key=value;key=value), follows the screens it opens and saves
 * a PNG of each under target/screens/. A screen that opens nothing by itself gets a tap on the first view named in
 * -Dclick (view id names, comma-separated; by default the tour's skip button). A screen named in -Dback (simple class
 * names, by default the login that home opens after the tour) is left with the back key, and the screen under it is
 * pictured again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("activity", "br.com.miroro.ui.splash2.SplashActivity"));
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        int screens = Integer.getInteger("screens", 5);
        Activity previous = null;
        for (int i = 1; intent != null && i <= screens; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent[] next = new Intent[1];
            long wait = Long.getLong("wait", 4000);
            Apps.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, wait);
            android.view.View tap = next[0] == null ? findView(activity, System.getProperty("click", "tour_skip")) : null;
            if (tap != null) {
                Apps.screenshot(activity, i + "-" + type.getSimpleName() + "-before-tap");
                tap.performClick();
                Apps.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, wait);
            }
            Apps.waitFor(() -> false, Long.getLong("settle", 2000)); // lets the screen fill in before the picture
            System.out.println("screen " + i + ": " + type.getName() + " -> "
                    + Apps.screenshot(activity, i + "-" + type.getSimpleName()));
            if (previous != null && ("," + System.getProperty("back", "NewLoginActivity") + ",")
                    .contains("," + type.getSimpleName() + ",")) {
                shadowOf(previous).receiveResult(intent, Activity.RESULT_CANCELED, null);
                activity.finish();
                Activity under = previous;
                Apps.waitFor(() -> (next[0] = shadowOf(under).getNextStartedActivity()) != null, Long.getLong("settle", 2000));
                System.out.println("back to " + under.getClass().getName() + " -> "
                        + Apps.screenshot(under, i + "-back-" + under.getClass().getSimpleName()));
            }
            previous = activity;
            intent = next[0];
        }
    }

    private static android.view.View findView(Activity activity, String names) {
        for (String name : names.split(",")) {
            int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            android.view.View view = id == 0 ? null : activity.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
