/*
 * Checks a preferences-backed cache store against its own EventBus. A timestamp key decides
 * freshness against a window in milliseconds. A cached object is handed back by posting a
 * PendingResult that carries the caller's status and the stored body. The nested subscriber keeps
 * the last posted result, so the test can see whether a post happened at all.
 */
package br.com.miroro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.miroro.data.setup.Alert;
import br.com.miroro.model.PendingResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheStoreTest {

    public static class Events {
        PendingResult last;

        @Subscribe
        public void onSuccessEvent(PendingResult result) {
            last = result;
        }
    }

    @Test
    public void entryIsFreshWithinItsWindowAndIsPostedBackAsAResult() {
        // A bus built here rather than the default one, so posts from other tests cannot reach
        // this subscriber.
        EventBus bus = EventBus.builder().build();
        Events events = new Events();
        bus.register(events);
        CacheStore<Alert> cache = new PreferencesCacheStore(bus,
                RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE));

        // With nothing stored yet, the time key counts as expired, and posting from the empty
        // cache delivers no result.
        assertTrue(cache.isExpired("setupTime", 60000L));
        cache.postCachedResponse("setupCache", 701, Alert.class);
        assertNull(events.last);

        Alert alert = new Alert();
        alert.setTitle("Aviso");
        cache.putObject("setupCache", "setupTime", alert);
        assertFalse(cache.isExpired("setupTime", 60000L));
        cache.postCachedResponse("setupCache", 701, Alert.class);
        assertEquals(701, events.last.getStatus());
        assertEquals("Aviso", ((Alert) events.last.getBody()).getTitle());

        // A time written 61000 ms ago is 1000 ms past the 60000 ms window, so it is expired; one
        // written 50000 ms ago is 10000 ms inside it, so it is fresh.
        cache.putLong("setupTime", System.currentTimeMillis() - 61000L);
        assertTrue(cache.isExpired("setupTime", 60000L));
        cache.putLong("setupTime", System.currentTimeMillis() - 50000L);
        assertFalse(cache.isExpired("setupTime", 60000L));
    }
}
