/*
 * Puts the group row's value TextView into a GroupViewHolder: bind finds the required view by id
 * and casts it into the holder field, and unbind clears that field again.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class OrderHistoryAdapter$GroupViewHolder$$ViewBinder<T extends OrderHistoryAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_val, "field 'tvVal'");
    target.tvVal = finder.castView(view, R.id.tv_val, "field 'tvVal'");
  }

  @Override public void unbind(T target) {
    target.tvVal = null;
  }
}
