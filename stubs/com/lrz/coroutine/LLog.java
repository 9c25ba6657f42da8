// Stand-in for the lrz coroutine library's LLog (not served here): logs through android.util.Log.
package com.lrz.coroutine;

import android.util.Log;

public final class LLog {
    private LLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
