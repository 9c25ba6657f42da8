// Stand-in for the EaseUI module's DrawableUtil (not served here): builds a filled rounded-rectangle drawable.
package com.easemob.easeui.utils;

import android.graphics.drawable.GradientDrawable;

public final class DrawableUtil {
    private DrawableUtil() {
    }

    public static GradientDrawable generateDrawable(int color, float cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        return d;
    }
}
