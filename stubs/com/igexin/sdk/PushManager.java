// Stand-in for the Getui push SDK's PushManager (not served here): initialize records the context; getClientid returns the
// client id a run sets with setClientId (null before initialize or when none is set).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static String clientId;

    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The id the push service would have assigned to this device. */
    public static synchronized void setClientId(String id) {
        clientId = id;
    }

    public synchronized void initialize(Context context) {
        if (context != null) initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized String getClientid(Context context) {
        return initialized ? clientId : null;
    }
}
