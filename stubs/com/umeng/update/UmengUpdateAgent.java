// Stand-in for the Umeng update SDK's UmengUpdateAgent (discontinued, not served here): records each silentUpdate call, checks nothing.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
    private static int silentUpdateCalls;

    private UmengUpdateAgent() {
    }

    public static synchronized void silentUpdate(Context context) {
        silentUpdateCalls++;
    }

    /** How many times silentUpdate was called. */
    public static synchronized int getSilentUpdateCalls() {
        return silentUpdateCalls;
    }
}
