/*
 * Builds in code a vertical stack of a white tab row, a 1dp divider and a ViewPager taking the
 * remaining height, then fills it from a map of titles to page views. setupLayout turns each
 * entry, in the map's iteration order, into a tab and a page. A tab click moves the pager, and the
 * pager's page changes recolour the tabs through select. The tabs and pages lists are shared by
 * setupLayout, the adapter and select.
 */
package com.selveno.fastdoor.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab row over a pager of plain views. setupLayout takes the pages in map order; each key is
 * the tab title behind a numeric sort prefix ("1待取货" shows as "待取货").
 */
public class ViewPagerIndicatorView extends LinearLayout {

	private static final int COLOR_SELECTED = Color.parseColor("#6DC918");
	private static final int COLOR_NORMAL = Color.parseColor("#494949");

	private LinearLayout tabRow;
	private ViewPager viewPager;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<View> pages = new ArrayList<View>();

	public ViewPagerIndicatorView(Context context) {
		this(context, null);
	}

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		initView();
	}

	/** (Re)builds the tab row and the pager; callers run it again after removeAllViews(). */
	public void initView() {
		// The lists are cleared along with the child views, so no tab or page from an earlier
		// build outlives the pager it belonged to.
		removeAllViews();
		tabs.clear();
		pages.clear();
		tabRow = new LinearLayout(getContext());
		tabRow.setOrientation(HORIZONTAL);
		tabRow.setBackgroundColor(Color.WHITE);
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
		View line = new View(getContext());
		line.setBackgroundColor(Color.parseColor("#F2F2F2"));
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
		viewPager = new ViewPager(getContext());
		viewPager.setId(View.generateViewId());
		// Height 0 with weight 1 makes the pager take all the height left after the tab row and
		// the divider.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	public void setupLayout(Map<String, View> map) {
		// Rebuilds only when the pager is missing or no longer a child of this view, for example
		// after a caller's removeAllViews().
		if (viewPager == null || viewPager.getParent() != this) {
			initView();
		}
		tabRow.removeAllViews();
		tabs.clear();
		pages.clear();
		int i = 0;
		for (Map.Entry<String, View> e : map.entrySet()) {
			final int position = i++;
			String key = e.getKey();
			TextView tab = new TextView(getContext());
			// Leading digits are stripped only when a non-digit follows them: "10全部" becomes "全部",
			// while an all-digit key such as "12" keeps its text because the lookahead never finds
			// a non-digit.
			tab.setText(key.replaceFirst("^\\d+(?=\\D)", ""));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			pages.add(e.getValue());
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = pages.get(position);
				// A page view may still be attached to some other parent, and addView throws for a
				// child that already has one, so it is detached first.
				if (v.getParent() instanceof ViewGroup) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabs.get(position).getText();
			}
		});
		// Colours the tabs for the current item right away, since onPageSelected reports only
		// later changes.
		select(viewPager.getCurrentItem());
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setCurrentItem(int position) {
		viewPager.setCurrentItem(position);
	}

	private void select(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			tabs.get(i).setSelected(i == position);
		}
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
