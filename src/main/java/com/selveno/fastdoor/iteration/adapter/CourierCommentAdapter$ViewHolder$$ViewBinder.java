/*
 * Binds the eight views of a courier comment row to the fields of
 * CourierCommentAdapter.ViewHolder. For each id, bind asks the finder for the view in source,
 * which fails when the layout lacks that view, then casts it to the field's type. unbind sets the
 * same eight fields back to null. The adapter's ViewHolder constructor triggers bind through
 * ButterKnife.bind, once for each new row view.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class CourierCommentAdapter$ViewHolder$$ViewBinder<T extends com.selveno.fastdoor.iteration.adapter.CourierCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names its field, so an error about a missing view points at the
    // field concerned.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
  }

  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.ratingBar = null;
    target.tvOrderInfo = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvContent = null;
    target.rlContent = null;
    target.tvMore = null;
  }
}
