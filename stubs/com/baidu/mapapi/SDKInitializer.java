// Stand-in for the Baidu map SDK's SDKInitializer (not served here): records the application context the map classes use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static synchronized void initialize(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
