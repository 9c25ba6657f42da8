/*
 * Measures and places child views in rows. onMeasure walks the visible children in order, starts a
 * new row when the next child plus spacing would pass the inner width, and stores the rows in
 * rows. onLayout reads those rows, so it relies on a prior measure pass. Children are centred
 * vertically on the tallest child of their row. When widening applies, they are remeasured to an
 * exact width before being placed.
 */
package com.selveno.fastdoor.iteration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, starting a new row when one no longer fits (tags).
 * With setIsFullHorizontal(true) the free space of each row is shared among its children so
 * that every row but the last fills the width.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Pixel gap between neighbours in a row; 0 until set.
     */
    private int horizontalSpacing;
    /**
     * Pixel gap between rows; none is added below the last row.
     */
    private int verticalSpacing;
    /**
     * Widening is on by default.
     */
    private boolean isFullHorizontal = true;

    /** Children of each row, filled by onMeasure. */
    private final List<List<View>> rows = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setIsFullHorizontal(boolean isFullHorizontal) {
        this.isFullHorizontal = isFullHorizontal;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width no row ever breaks, so all visible children share one row.
        // Example: width 300 with paddings of 10 and 10 gives 280.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // Rows are rebuilt from scratch on each measure pass.
        rows.clear();
        List<View> row = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no room and are never placed; INVISIBLE ones still take space.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example with spacing 10 and 280 available: three children 100 wide need 100, 210,
            // then 320, so the third starts row two.
            int needed = row.isEmpty() ? w : lineWidth + horizontalSpacing + w;
            // Because the row must be non-empty to break, a child wider than the line still gets a
            // row of its own.
            if (!row.isEmpty() && needed > maxLineWidth) {
                rows.add(row);
                widest = Math.max(widest, lineWidth);
                // Each finished row adds its height plus the vertical gap; the last row adds only
                // its height.
                height += lineHeight + verticalSpacing;
                row = new ArrayList<>();
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
            row.add(child);
        }
        if (!row.isEmpty()) {
            rows.add(row);
            widest = Math.max(widest, lineWidth);
            height += lineHeight;
        }

        // EXACTLY takes the given size. AT_MOST takes the widest row plus padding, capped at the
        // given size. UNSPECIFIED takes the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < rows.size(); i++) {
            List<View> row = rows.get(i);
            // Gaps come first, then widths. Example: two children 100 wide with spacing 10 use 210
            // of 280, so each gets (280 - 210) / 2 = 35 extra and becomes 135. Integer division
            // can leave a few pixels unused at the right.
            int used = horizontalSpacing * (row.size() - 1);
            int lineHeight = 0;
            for (View v : row) {
                used += v.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, v.getMeasuredHeight());
            }
            // the last row keeps its natural widths
            int extra = isFullHorizontal && i < rows.size() - 1 && available > used
                    ? (available - used) / row.size() : 0;
            int left = getPaddingLeft();
            for (View v : row) {
                int w = v.getMeasuredWidth() + extra;
                int h = v.getMeasuredHeight();
                // Remeasures at the widened size, so the child's own layout matches the bounds it
                // is given.
                if (extra > 0) {
                    v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
                // Example: in a row 40 high, a child 30 high starts 5 pixels down.
                int childTop = top + (lineHeight - h) / 2;
                v.layout(left, childTop, left + w, childTop + h);
                left += w + horizontalSpacing;
            }
            top += lineHeight + verticalSpacing;
        }
    }
}
