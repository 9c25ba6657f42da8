package com.selveno.fastdoor.iteration.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.selveno.fastdoor.App;

/**
 * Resources of the app without a Context at hand.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(App.getInstance(), colorId);
    }

    /** The drawable, or null when it can't be loaded. */
    public static Drawable getDrawable(int drawableId) {
        try {
            return ContextCompat.getDrawable(App.getInstance(), drawableId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
