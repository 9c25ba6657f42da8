/*
 * Uses reflection to swap the private scroller inside ViewPager for one whose every scroll lasts a
 * fixed time, so page changes animate over that duration.
 */
package com.selveno.fastdoor.views.springindicator.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page change can be slowed down to a fixed duration (fixScrollSpeed).
 */
public class ScrollerViewPager extends ViewPager {

	private static final int DEFAULT_DURATION = 600;

	public ScrollerViewPager(Context context) {
		super(context);
	}

	public ScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void fixScrollSpeed() {
		fixScrollSpeed(DEFAULT_DURATION);
	}

	/** Puts a scroller with the given duration in place of the pager's own. */
	public void fixScrollSpeed(int duration) {
		try {
			// Looks the field up by name; if it is missing or can't be set, the exception is
			// swallowed and paging keeps its normal speed.
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			f.set(this, new FixedSpeedScroller(getContext(), duration));
		} catch (Exception e) {
			// keep the default scroller
		}
	}

	private static class FixedSpeedScroller extends Scroller {
		private final int duration;

		FixedSpeedScroller(Context context, int duration) {
			super(context, new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					// Quintic ease-out: t = 0.5 maps to 1 - 0.5^5 = 0.96875, so most of the
					// distance is covered early.
					t -= 1.0f;
					return t * t * t * t * t + 1.0f;
				}
			});
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int d) {
			// The requested duration d is ignored in favour of the fixed one.
			super.startScroll(startX, startY, dx, dy, duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
