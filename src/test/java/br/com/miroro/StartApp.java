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
import org.robolectric.annotation.GraphicsMode;

import stubserver.ShopApiServer;

/**
 * The README's start command (not part of the test run): starts the stand-in API server, launches an activity (the
 * launcher by default, or -Dactivity=CLASS with -Dextras=key=value;key=value), follows the screens it opens and saves
 * a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        for (int i = 1; intent != null && i <= screens; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent[] next = new Intent[1];
            Apps.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null,
                    Long.getLong("wait", 4000));
            System.out.println("screen " + i + ": " + type.getName() + " -> "
                    + Apps.screenshot(activity, i + "-" + type.getSimpleName()));
            intent = next[0];
        }
    }
}
