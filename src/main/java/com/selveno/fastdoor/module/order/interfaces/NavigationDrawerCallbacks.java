package com.selveno.fastdoor.module.order.interfaces;

/**
 * Receives the position of the drawer item the user picked.
 */
public interface NavigationDrawerCallbacks {
	/**
	 * Called when an item in the navigation drawer is selected.
	 */
	void onNavigationDrawerItemSelected(int position);
}
