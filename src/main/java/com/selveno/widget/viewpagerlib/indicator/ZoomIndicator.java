/*
 * Draws one small oval dot per page as a child view and marks the current one by scaling it by 1.5
 * and painting it white. setCount rebuilds the dots and selects index 0. After that, setSelected
 * takes any page position, even a negative one or one past count, and maps it onto a dot.
 */
package com.selveno.widget.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the dot of the current page is drawn larger and white.
 */
public class ZoomIndicator extends LinearLayout {

    private static final float SELECTED_SCALE = 1.5f;

    private int count;
    private int selected = -1;

    public ZoomIndicator(Context context) {
        this(context, null);
    }

    public ZoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Lays out count dots and selects the first. */
    public void setCount(int count) {
        this.count = count;
        removeAllViews();
        // Dot size is 6dp and each side margin is half of that, so neighbouring dots sit 6dp
        // apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(Color.parseColor("#99FFFFFF"));
            dot.setBackgroundDrawable(d);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        // Reset here so getSelectedIndex stays -1 when count is 0, because setSelected then
        // returns early.
        selected = -1;
        setSelected(0);
    }

    public int getCount() {
        return count;
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Marks the dot of page position (taken modulo the page count). */
    public void setSelected(int position) {
        if (count == 0) {
            return;
        }
        // Floor modulo: with count 3, position 7 gives 1, and position -1 gives (-1 % 3 + 3) % 3 =
        // 2.
        int index = ((position % count) + count) % count;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean on = i == index;
            dot.setScaleX(on ? SELECTED_SCALE : 1f);
            dot.setScaleY(on ? SELECTED_SCALE : 1f);
            ((GradientDrawable) dot.getBackground()).setColor(on ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        }
        selected = index;
    }
}
