/*
 * Binds the three view fields of ShareOrderActivity for ButterKnife. bind looks up each id in the
 * given source and fails with the quoted field name when a view is missing. It then casts each
 * view into tvBack, btnShare and tvDes. unbind nulls those same fields, so the activity no longer
 * holds its views.
 */
package com.selveno.fastdoor.module.order.act;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class ShareOrderActivity$$ViewBinder<T extends com.selveno.fastdoor.module.order.act.ShareOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.btnShare = null;
    target.tvDes = null;
  }
}
