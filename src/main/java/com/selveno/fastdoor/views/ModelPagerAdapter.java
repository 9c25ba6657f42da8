/*
 * Serves a ViewPager its fragment pages by passing the page count, each page's fragment and each
 * page's title straight to a PagerModelManager at every call; the adapter keeps no copy, so its
 * answers follow the manager's current lists.
 */
package com.selveno.fastdoor.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment pager adapter over the pages of a PagerModelManager.
 */
public class ModelPagerAdapter extends FragmentPagerAdapter {

	private final PagerModelManager manager;

	public ModelPagerAdapter(FragmentManager fm, PagerModelManager manager) {
		super(fm);
		this.manager = manager;
	}

	@Override
	public Fragment getItem(int position) {
		return manager.getItem(position);
	}

	@Override
	public int getCount() {
		return manager.getFragmentCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return manager.getTitle(position);
	}
}
