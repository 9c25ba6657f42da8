/*
 * Connects MyCouponActivity's three view fields to views of its layout: bind looks up each id in
 * source, fails through the finder when the view is missing, and casts it to the field's type.
 * unbind clears the same three fields, so the activity no longer holds those views.
 */
package com.selveno.fastdoor.iteration.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class MyCouponActivity$$ViewBinder<T extends com.selveno.fastdoor.iteration.activity.MyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_coupon, "field 'listCoupon'");
    target.listCoupon = finder.castView(view, R.id.list_coupon, "field 'listCoupon'");
    view = finder.findRequiredView(source, R.id.tv_coupon_back, "field 'tv_coupon_back'");
    target.tv_coupon_back = finder.castView(view, R.id.tv_coupon_back, "field 'tv_coupon_back'");
    view = finder.findRequiredView(source, R.id.tv_no_coupon, "field 'tvNoCoupon'");
    target.tvNoCoupon = finder.castView(view, R.id.tv_no_coupon, "field 'tvNoCoupon'");
  }

  @Override
  public void unbind(T target) {
    target.listCoupon = null;
    target.tv_coupon_back = null;
    target.tvNoCoupon = null;
  }
}
