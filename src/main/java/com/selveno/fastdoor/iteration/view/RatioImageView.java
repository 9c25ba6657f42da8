/*
 * Sizes itself to half its width whenever a width is known.
 */
package com.selveno.fastdoor.iteration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width (the courier page header: width : height = 2 : 1).
 */
public class RatioImageView extends ImageView {

    /** height / width */
    private static final float RATIO = 0.5f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a usable width there is nothing to scale from, so the normal ImageView measuring
        // applies.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height spec is ignored. Example: a width of 720 gives a height of 360.
        setMeasuredDimension(width, Math.round(width * RATIO));
    }
}
