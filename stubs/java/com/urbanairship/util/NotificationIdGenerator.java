// Stand-in for com.urbanairship.util.NotificationIdGenerator of the Urban Airship SDK (not served by any registry).
package com.urbanairship.util;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIdGenerator {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    public static int nextID() {
        return NEXT_ID.getAndIncrement();
    }
}
