/*
 * Finds the required view lv_wd_history in the source, casts it into the target's
 * ExpandableListView field lvWdHistory, and clears that field again on unbind.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class WithdrawFragment$$ViewBinder<T extends WithdrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_wd_history, "field 'lvWdHistory'");
    target.lvWdHistory = finder.castView(view, R.id.lv_wd_history, "field 'lvWdHistory'");
  }

  @Override public void unbind(T target) {
    target.lvWdHistory = null;
  }
}
