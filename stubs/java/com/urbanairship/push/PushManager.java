// Stand-in for com.urbanairship.push.PushManager of the Urban Airship SDK (not served by any registry).
// Keeps the user-notifications switch and a channel id made once per process.
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {

    private boolean userNotificationsEnabled;
    private final String channelId = UUID.randomUUID().toString();

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public String getChannelId() {
        return channelId;
    }
}
