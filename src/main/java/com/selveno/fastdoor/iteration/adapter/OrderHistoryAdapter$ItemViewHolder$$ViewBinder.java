/*
 * Binds the seven TextViews of an order-history child row into an ItemViewHolder, and releases
 * them again. bind finds and casts each field in turn. The quoted field description goes into
 * ButterKnife's error message when a view is missing. unbind nulls every field so the holder stops
 * referencing the row's views.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class OrderHistoryAdapter$ItemViewHolder$$ViewBinder<T extends OrderHistoryAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every id listed
    // here must exist in the item layout.
    view = finder.findRequiredView(source, R.id.tv_title_order_id, "field 'tvTitleOrderId'");
    target.tvTitleOrderId = finder.castView(view, R.id.tv_title_order_id, "field 'tvTitleOrderId'");
    view = finder.findRequiredView(source, R.id.tv_finish_time, "field 'tvFinishTime'");
    target.tvFinishTime = finder.castView(view, R.id.tv_finish_time, "field 'tvFinishTime'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.tv_delivery_addr, "field 'tvDeliveryAddr'");
    target.tvDeliveryAddr = finder.castView(view, R.id.tv_delivery_addr, "field 'tvDeliveryAddr'");
    view = finder.findRequiredView(source, R.id.tv_ship_expense, "field 'tvShipExpense'");
    target.tvShipExpense = finder.castView(view, R.id.tv_ship_expense, "field 'tvShipExpense'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
  }

  /**
   * Must null exactly the fields that bind set; a field bound above but not cleared here keeps its
   * view referenced.
   */
  @Override public void unbind(T target) {
    target.tvTitleOrderId = null;
    target.tvFinishTime = null;
    target.tvOrderInfo = null;
    target.tvDeliveryAddr = null;
    target.tvShipExpense = null;
    target.tvPayType = null;
    target.tvOrderStatus = null;
  }
}
