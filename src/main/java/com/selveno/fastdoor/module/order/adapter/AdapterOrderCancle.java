/*
 * Shows a read-only list of orders, putting each one's income, order number, order info and both
 * addresses into a recycled row layout. It has no click handling; getCount and getItem read the
 * same list that was handed to ArrayAdapter.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.core.lazy_sina.ImageLoader;

import java.util.List;

public class AdapterOrderCancle extends ArrayAdapter<Order> {

    private List<Order> list;
    private LayoutInflater mInflater;
    private Activity context;
    public static String order_id = "";
    public static int ship_id = 0;

    public AdapterOrderCancle(Activity context, List<Order> list) {
        // The list is kept as a field and also given to super, so changes made through
        // ArrayAdapter methods show up in getCount and getItem.
        super(context, R.layout.item_order_cancle, list);
        this.context = context;
        this.list = list;
        mImageLoader = ImageLoader.getInstance();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is supplied; otherwise its cached
        // ViewHolder is taken back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_cancle, parent, false);
            holder = new ViewHolder();
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
            holder.tv_pickup_addr = (TextView) convertView.findViewById(R.id.tv_pickup_addr);
            holder.tv_delivery_addr = (TextView) convertView.findViewById(R.id.tv_delivery_addr);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order o = getItem(position);
        // A null entry leaves a recycled row showing the previous order's values.
        if (o != null) {
            // Income is wrapped in a label and unit, so an income of 12.5 shows as "收入 12.5元".
            holder.tv_income.setText("收入 " + o.getIncome() + "元");
            holder.tv_order_id.setText("订单号:" + o.getOrder_id());
            // The view held as tv_shopname displays the order info, not a supplier name.
            holder.tv_shopname.setText(o.getOrder_info());
            holder.tv_pickup_addr.setText(o.getPickup_addr());
            holder.tv_delivery_addr.setText(o.getDelivery_addr());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Order getItem(int position) {
        return list.get(position);
    }

    private ImageLoader mImageLoader;

    private class ViewHolder {
        private TextView tv_order_id;
        private TextView tv_shopname;
        private TextView tv_income;
        private TextView tv_pickup_addr;
        private TextView tv_delivery_addr;

    }

}
