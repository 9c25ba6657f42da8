/*
 * Looks up colours and drawables through ContextCompat against the App instance, so callers need
 * no Context of their own.
 */
package com.selveno.fastdoor.iteration.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.selveno.fastdoor.App;

/**
 * Resources of the application context.
 */
public class ResUtil {

    private ResUtil() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.getInstance(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(App.getInstance(), drawableRes);
    }
}
