// Stand-in for com.urbanairship.UAirship of the Urban Airship SDK (not served by any registry).
// Only the members the app calls: takeOff(Application), shared(), shared(OnReadyCallback), getPushManager().
package com.urbanairship;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static final UAirship INSTANCE = new UAirship();

    private final PushManager pushManager = new PushManager();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    /** The stand-in needs no configuration or network: taking off leaves the one instance ready. */
    public static void takeOff(android.app.Application application) {
    }

    public static UAirship shared() {
        return INSTANCE;
    }

    /** The stand-in is always ready, so the callback runs at once. */
    public static void shared(OnReadyCallback callback) {
        callback.onAirshipReady(INSTANCE);
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
