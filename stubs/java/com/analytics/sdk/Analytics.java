// Stand-in for com.analytics.sdk.Analytics, an analytics SDK that no registry serves.
// start() only records the application context and key; nothing is sent anywhere.
package com.analytics.sdk;

import android.content.Context;

public class Analytics {

    private static Context context;
    private static String apiKey;

    public static void start(Context appContext, String key) {
        context = appContext.getApplicationContext();
        apiKey = key;
    }
}
