/*
 * One-method callback that receives a tab position and returns a boolean.
 */
package com.selveno.fastdoor.views.springindicator;

public interface TabClickListener {

    boolean onTabClick(int position);
}
