/*
 * Binds the user's finished orders to rows showing completion time, payout, order id, info and
 * both addresses. Rows recycle through a ViewHolder, and an order whose comment flag is 0 gets a
 * visible comment button that opens ActComment for a result with the order's ids and its row
 * position.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.module.order.act.ActComment;
import com.core.lazy_sina.ImageLoader;

import java.util.List;

public class AdapterUserOrderC extends ArrayAdapter<Order> {

	private List<Order> list;
	/**
	 * An Activity is needed because the comment button starts ActComment with
	 * startActivityForResult.
	 */
	private Activity context;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	public static String order_id = "";
	public static int ship_id = 0;

	public AdapterUserOrderC(Activity context, List<Order> objects) {
		super(context, R.layout.item_orderuser_c, objects);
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
			convertView = mInflater.inflate(R.layout.item_orderuser_c, parent,
					false);
			holder = new ViewHolder();
			holder.tv_orderid = (TextView) convertView
					.findViewById(R.id.tv_orderid);
			holder.tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			holder.tv_shopname = (TextView) convertView
					.findViewById(R.id.tv_shopname);
			holder.tv_income = (TextView) convertView
					.findViewById(R.id.tv_income);
			holder.tv_pickup_addr = (TextView) convertView
					.findViewById(R.id.tv_pickup_addr);
			holder.tv_delivery_addr = (TextView) convertView
					.findViewById(R.id.tv_delivery_addr);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order o = getItem(position);
		// A null entry returns the row without rebinding it.
		if (o != null) {
			holder.tv_orderid.setText("完成时间 " + o.getOrder_dtime());
			holder.tv_income.setText("支出 " + o.getPay_out() + "元");
			holder.tv_order_id.setText("订单号:" + o.getOrder_id());
			holder.tv_shopname.setText(o.getOrder_info());
			holder.tv_pickup_addr.setText(o.getPickup_addr());
			holder.tv_delivery_addr.setText(o.getDelivery_addr());

			// The else branch hides the button again, since a recycled row may still show it from
			// an order that had no comment.
			if (o.getComment_flag() == 0) {
				holder.tv_comment.setVisibility(View.VISIBLE);
				holder.tv_comment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, ActComment.class);
						i.putExtra("orderid", o.getOrder_id());
						// Ship and courier ids are sent as strings through the empty-string
						// prefix, while the position goes as an int under "index".
						i.putExtra("shipid", "" + o.getShip_id());
						i.putExtra("courierid", "" + o.getCourier_id());
						i.putExtra("index", position);
						// Request code 113 returns the result to the hosting activity, which can
						// use the "index" extra to find the row.
						context.startActivityForResult(i, 113);
					}
				});
			} else {
				holder.tv_comment.setVisibility(View.GONE);
			}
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
		private TextView tv_comment;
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
