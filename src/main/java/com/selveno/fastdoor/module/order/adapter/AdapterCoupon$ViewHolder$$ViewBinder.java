/*
 * Fills the five view fields of an AdapterCoupon.ViewHolder from a row view, and clears them
 * again. bind looks up each view by its id through the Finder, which reports the given field name
 * if that view is absent. It then casts the view to TextView or ImageView and stores it on the
 * holder. unbind sets the same five fields back to null, so the holder stops referring to the
 * views.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class AdapterCoupon$ViewHolder$$ViewBinder<T extends AdapterCoupon.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            // One local is reused for every lookup, and each view is found and cast before the
            // next one is looked up.
            View view;
        view = finder.findRequiredView(source, R.id.coupon_title, "field 'couponTitle'");
        target.couponTitle = finder.<TextView>castView(view, R.id.coupon_title, "field 'couponTitle'");
        view = finder.findRequiredView(source, R.id.coupon_valid, "field 'couponValid'");
        target.couponValid = finder.<TextView>castView(view, R.id.coupon_valid, "field 'couponValid'");
        view = finder.findRequiredView(source, R.id.coupon_info, "field 'couponInfo'");
        target.couponInfo = finder.<TextView>castView(view, R.id.coupon_info, "field 'couponInfo'");
        view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
        target.ivSelect = finder.<ImageView>castView(view, R.id.iv_select, "field 'ivSelect'");
        view = finder.findRequiredView(source, R.id.coupon_amount, "field 'couponAmount'");
        target.couponAmount = finder.<TextView>castView(view, R.id.coupon_amount, "field 'couponAmount'");
        }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set.
        target.couponTitle = null;
        target.couponValid = null;
        target.couponInfo = null;
        target.ivSelect = null;
        target.couponAmount = null;
        }
}
