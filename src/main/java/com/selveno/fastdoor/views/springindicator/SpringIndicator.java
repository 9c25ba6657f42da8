/*
 * Builds a row of equal-width text tabs from a ViewPager's adapter and keeps their highlight in
 * step with the pager. setViewPager must be called after the pager has its adapter, because the
 * tabs are made once from its count and titles, and a later adapter change shows only after
 * another call. A tab click first asks the optional TabClickListener. Page changes recolour the
 * tabs through select.
 */
package com.selveno.fastdoor.views.springindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab row for a ViewPager: one tab per page (title from the adapter), the current one
 * highlighted; a tap on a tab moves the pager there.
 */
public class SpringIndicator extends LinearLayout {

	private static final int COLOR_SELECTED = Color.parseColor("#6DC918");
	private static final int COLOR_NORMAL = Color.parseColor("#999999");

	private ViewPager viewPager;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private TabClickListener tabClickListener;

	public SpringIndicator(Context context) {
		this(context, null);
	}

	public SpringIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setOnTabClickListener(TabClickListener listener) {
		this.tabClickListener = listener;
	}

	public List<TextView> getTabs() {
		return tabs;
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// Earlier tabs are cleared, so a repeated call rebuilds the row instead of appending to
		// it.
		removeAllViews();
		tabs.clear();
		PagerAdapter adapter = pager.getAdapter();
		// A pager with no adapter gives zero tabs.
		int n = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < n; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener a tap always moves the pager; with one, a true result
					// allows the move and false cancels it.
					if (tabClickListener == null || tabClickListener.onTabClick(position)) {
						viewPager.setCurrentItem(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Highlights the current page now, as the listener reports only later changes.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			TextView t = tabs.get(i);
			t.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			t.setSelected(i == position);
		}
	}
}
