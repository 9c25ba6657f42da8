/*
 * Draws a horizontal progress bar as three pieces on one line: the reached bar, the percentage
 * text, then the unreached bar, with the text sliding right as progress grows. setMax and
 * setProgress check their input and redraw. onMeasure asks for the taller of the bar and the text
 * line plus padding. onDraw works the whole layout out again on every frame.
 */
package com.selveno.fastdoor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selveno.fastdoor.views.tagview.Utils;

/**
 * Horizontal progress bar with the percentage drawn at the head of the reached part:
 * [=======42%-------].
 */
public class NumberProgressBar extends View {

	private int max = 100;
	private int progress = 0;

	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barHeight = Utils.dp2px(2);
	private final float textOffset = Utils.dp2px(3);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		reachedPaint.setColor(0xFF3498DB);
		unreachedPaint.setColor(0xFFCCCCCC);
		textPaint.setColor(0xFF3498DB);
		textPaint.setTextSize(Utils.sp2px(12));
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		// Values of zero or below are ignored, so max stays at least 1 and the divisions in onDraw
		// never divide by zero.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Out-of-range values are dropped rather than clamped, leaving the old progress in place.
		if (progress >= 0 && progress <= max) {
			this.progress = progress;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = (int) Math.max(barHeight, textPaint.descent() - textPaint.ascent())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// Integer percentage, truncated: progress 7 of max 30 gives 700 / 30 = 23%.
		String text = (progress * 100 / max) + "%";
		float textWidth = textPaint.measureText(text);
		// The text width and its two gaps are taken out of the usable width, so at 100% the
		// reached bar ends just before the text and the text still fits inside the right padding.
		float barWidth = right - left - textWidth - textOffset * 2;
		if (barWidth < 0) barWidth = 0;
		float reachedEnd = left + barWidth * progress / max;
		if (reachedEnd > left) {
			canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
		}
		float textStart = reachedEnd + textOffset;
		canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textStart + textWidth + textOffset;
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
		}
	}
}
