package com.selveno.common.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds styled text for a TextView: SpanUtils.with(tv).append(..).setClickSpan(..).create().
 * Each setXxx applies to the text of the append just before it.
 */
public class SpanUtils {

	private final TextView mTextView;
	private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
	private int mLastStart = 0;

	private SpanUtils(TextView textView) {
		mTextView = textView;
	}

	public static SpanUtils with(TextView textView) {
		return new SpanUtils(textView);
	}

	public SpanUtils append(CharSequence text) {
		mLastStart = mBuilder.length();
		if (text != null) {
			mBuilder.append(text);
		}
		return this;
	}

	/**
	 * Makes the last appended text clickable, drawn in color, underlined or not.
	 */
	public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.onClick(widget);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(color);
				ds.setUnderlineText(underline);
			}
		};
		mBuilder.setSpan(span, mLastStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	/** Sets the text on the TextView (with link handling when a click span was set). */
	public SpannableStringBuilder create() {
		if (mTextView != null) {
			if (mBuilder.getSpans(0, mBuilder.length(), ClickableSpan.class).length > 0) {
				mTextView.setMovementMethod(LinkMovementMethod.getInstance());
				mTextView.setHighlightColor(Color.TRANSPARENT);
			}
			mTextView.setText(mBuilder);
		}
		return mBuilder;
	}
}
