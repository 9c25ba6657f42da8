package com.selveno.fastdoor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages of a fragment pager: one fragment and one title per page.
 */
public class PagerModelManager {

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();

	/**
	 * Adds one page of the given fragment class per value; each value goes into the fragment's
	 * arguments under "data", each title (same index) names the page.
	 */
	public PagerModelManager addCommonFragment(Class<? extends Fragment> cls, List<Integer> args,
			List<String> titles) {
		for (int i = 0; i < args.size(); i++) {
			try {
				Fragment f = cls.newInstance();
				Bundle b = new Bundle();
				b.putInt("data", args.get(i));
				f.setArguments(b);
				fragments.add(f);
				this.titles.add(titles != null && i < titles.size() ? titles.get(i) : "");
			} catch (Exception e) {
				throw new RuntimeException("cannot create " + cls.getName(), e);
			}
		}
		return this;
	}

	public PagerModelManager addFragment(Fragment f, String title) {
		fragments.add(f);
		titles.add(title);
		return this;
	}

	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public String getTitle(int position) {
		return titles.get(position);
	}

	public int getFragmentCount() {
		return fragments.size();
	}

	public List<String> getTitleList() {
		return titles;
	}
}
