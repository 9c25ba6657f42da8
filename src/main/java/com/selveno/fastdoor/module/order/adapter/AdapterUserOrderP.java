/*
 * Binds the user's orders that are still in progress to rows showing a status line, order id, info
 * and both addresses. Rows recycle through a ViewHolder, and the status text comes from the
 * order's delivery status code.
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

public class AdapterUserOrderP extends ArrayAdapter<Order> {

	private List<Order> list;
	private Activity context;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	public static String order_id = "";
	public static int ship_id = 0;

	public AdapterUserOrderP(Activity context, List<Order> objects) {
		super(context, R.layout.item_orderuser_p, objects);
		this.context = context;
		list = objects;
		mImageLoader = ImageLoader.getInstance();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its views as the tag; a recycled row reads them
		// back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_orderuser_p, parent,
					false);
			holder = new ViewHolder();
			holder.tv_orderid = (TextView) convertView
					.findViewById(R.id.tv_orderid);
			holder.tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			holder.tv_shopname = (TextView) convertView
					.findViewById(R.id.tv_shopname);
			holder.tv_pickup_addr = (TextView) convertView
					.findViewById(R.id.tv_pickup_addr);
			holder.tv_delivery_addr = (TextView) convertView
					.findViewById(R.id.tv_delivery_addr);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order o = getItem(position);
		// A null entry returns the row without rebinding it.
		if (o != null) {
			// Status 1 shows waiting for acceptance, 2 accepted and waiting for pickup, and 3 and
			// 5 share the picked-up, waiting-for-delivery text; other codes set no text here.
			switch (o.getDelivery_status()) {
			case 1:
				holder.tv_orderid.setText("待接单");
				break;
			case 2:
				holder.tv_orderid.setText("已接单，待取货");
				break;
			case 3:
			case 5:
				holder.tv_orderid.setText("已取货，待送货");
				break;
			}
			holder.tv_order_id.setText("订单号:" + o.getOrder_id());
			holder.tv_shopname.setText(o.getOrder_info());
			holder.tv_pickup_addr.setText(o.getPickup_addr());
			holder.tv_delivery_addr.setText(o.getDelivery_addr());

		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_orderid;
		private TextView tv_order_id;
		private TextView tv_shopname;
		private TextView tv_income;
		private TextView tv_pickup_addr;
		private TextView tv_delivery_addr;
		private TextView tv_godetail;
	}

	@Override
	public int getCount() {
		// Reads the list given to the constructor.
		return list.size();
	}

	@Override
	public Order getItem(int position) {
		return list.get(position);
	}
}
