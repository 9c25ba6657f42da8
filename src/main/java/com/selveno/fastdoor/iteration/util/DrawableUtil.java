package com.selveno.fastdoor.iteration.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables built in code.
 */
public class DrawableUtil {

    private DrawableUtil() {
    }

    /** A rectangle filled with color, with rounded corners of the given radius in px. */
    public static GradientDrawable generateDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
