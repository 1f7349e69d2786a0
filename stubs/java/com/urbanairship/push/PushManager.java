// Stand-in for com.urbanairship.push.PushManager of the Urban Airship SDK (not served by any registry).
// Keeps the user-notifications switch, a channel id made once per process and the app's notification factory.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private boolean userNotificationsEnabled;
    private final String channelId = UUID.randomUUID().toString();
    private NotificationFactory notificationFactory;

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public String getChannelId() {
        return channelId;
    }
}
