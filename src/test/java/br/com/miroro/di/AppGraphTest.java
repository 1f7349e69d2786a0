/*
 * Starts the local shop API server once for the class, launches the splash screen through
 * Robolectric and waits on the default EventBus for the setup result that the screen's helper
 * requests. The application's component must be the generated implementation, and the result body
 * must be a Setup.
 */
package br.com.miroro.di;

import static org.junit.Assert.assertTrue;

import br.com.miroro.Apps;
import br.com.miroro.WalmartApp;
import br.com.miroro.data.setup.Setup;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.splash2.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopApiServer;

/** The Application builds the graph; a screen's injected lifecycle helper reaches the server through its requester. */
@RunWith(RobolectricTestRunner.class)
public class AppGraphTest {

    private static ShopApiServer server;

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static class Events {
        /**
         * Volatile because the post may be delivered on a thread other than the one polling this
         * field in waitFor.
         */
        volatile PendingResult setup;

        @Subscribe
        public void onSuccessEvent(PendingResult result) {
            // Only results with status 701 that carry a call are kept, so other results posted on
            // the shared bus are ignored.
            if (result.getStatus() == 701 && result.call != null) {
                setup = result;
            }
        }
    }

    @Test
    public void injectedScreenFetchesSetupFromServer() {
        Events events = new Events();
        EventBus bus = EventBus.getDefault();
        bus.register(events);
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(WalmartApp.getInstance().getAppComponent() instanceof AppComponentImpl);
            assertTrue(activity.lifecycleHelper != null);
            assertTrue(Apps.waitFor(() -> events.setup != null, 5000));
            assertTrue(events.setup.getBody() instanceof Setup);
        } finally {
            // The default bus outlives this test, so the subscriber is removed even when an
            // assertion fails.
            bus.unregister(events);
        }
    }
}
