// Stand-in for the Sobot chat SDK's ToastUtil (not served here): shows a short Toast.
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
