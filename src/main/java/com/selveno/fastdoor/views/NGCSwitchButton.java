package com.selveno.fastdoor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track (green when checked, grey when not) with a white knob on the
 * checked side. A tap toggles it and reports through OnCheckedChangeListener.
 */
public class NGCSwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public NGCSwitchButton(Context context) {
		this(context, null);
	}

	public NGCSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (52 * d), widthMeasureSpec);
		int h = resolveSize((int) (30 * d), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.parseColor("#6DC918") : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, paint);
	}
}
