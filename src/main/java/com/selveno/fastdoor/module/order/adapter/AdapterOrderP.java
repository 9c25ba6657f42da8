/*
 * Binds a list of open delivery orders to rows that show shop, tags, pay, addresses, distances and
 * time, and lets a courier dial the supplier, pass the order to the host's sound and player hooks,
 * or grab the order. getView recycles rows through a ViewHolder and gives each row click listeners
 * that close over that row's Order. A grab tap checks the stored user id, copies the order's keys
 * into the static fields, then completeFetch sends them in a CompleteFetchTask while a progress
 * dialog shows. On a success response the order is removed from the shared list and the IgrabOrder
 * from setGrabListener is told, so that listener must be set before any grab.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActTasks;
import com.selveno.fastdoor.module.order.task.CompleteFetchData;
import com.selveno.fastdoor.module.order.task.CompleteFetchReq;
import com.selveno.fastdoor.module.order.task.CompleteFetchRes;
import com.selveno.fastdoor.module.order.task.CompleteFetchTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.lazy_sina.ImageLoader;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.List;

public class AdapterOrderP extends ArrayAdapter<Order> {

	/**
	 * The same list object is handed to the ArrayAdapter constructor, so the remove call in
	 * completeFetch shrinks what getCount and getItem read here.
	 */
	private List<Order> list;
	/**
	 * Kept as ActTasks rather than a plain Context because row clicks call its setSoundListener,
	 * onPlayer and startActivityForResult.
	 */
	private ActTasks context;
	private LayoutInflater mInflater;
	/**
	 * Created on the first showProgressDialog call and reused for every later request.
	 */
	private ProgressDialog mProgressDialog;
	private ImageLoader mImageLoader;

	/**
	 * Set on every grab tap; completeFetch builds its request from them straight away. Being
	 * static, they are shared by all instances and a later tap overwrites them before an earlier
	 * request finishes, so the callback works on the order passed to completeFetch instead.
	 */
	public static String order_id = "";
	public static int ship_id = 0;
	public static int index = 0;

	/**
	 * Receives each order that a grab request confirmed.
	 */
	private IgrabOrder grabListener;

	public IgrabOrder getGrabListener() {
		return grabListener;
	}

	public void setGrabListener(IgrabOrder grabListener) {
		this.grabListener = grabListener;
	}

	public AdapterOrderP(ActTasks context, List<Order> objects) {
		super(context, R.layout.item_order_p, objects);
		this.context = context;
		list = objects;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its views in a holder stored as the tag; a
		// recycled row gets them back from the tag without more lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_p, parent,
					false);
			holder = new ViewHolder();
			holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
			holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
			holder.tv_tag5 = (TextView) convertView.findViewById(R.id.tv_tag5);
			holder.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
			holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
			holder.tv_pickup_time = (TextView) convertView.findViewById(R.id.tv_pickup_time);
			holder.tv_pickup_addr = (TextView) convertView.findViewById(R.id.tv_pickup_addr);
			holder.tv_pickup_dist = (TextView) convertView.findViewById(R.id.tv_pickup_dist);
			holder.tv_delivery_addr = (TextView) convertView.findViewById(R.id.tv_delivery_addr);
			holder.tv_delivery_dist = (TextView) convertView.findViewById(R.id.tv_delivery_dist);
			holder.tv_orderinfo = (TextView) convertView.findViewById(R.id.tv_orderinfo);
			holder.tv_grab = (TextView) convertView.findViewById(R.id.tv_grab);
			holder.tv_delivery_time = (TextView) convertView.findViewById(R.id.tv_delivery_time);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.iv_down_sound = (ImageView) convertView.findViewById(R.id.iv_down_sound);
			holder.iv_down_talk = (ImageView) convertView.findViewById(R.id.iv_down_talk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry returns the row without rebinding any of its views.
		final Order o = getItem(position);
		if (o != null) {
			holder.tv_orderid.setText("订单号 " + o.getOrder_id());
			holder.tv_shopname.setText(o.getSupplier_name());
			holder.tv_orderinfo.setText(o.getOrder_info());
			// The empty-string prefix turns the expense into text whatever its type; an int passed
			// alone to setText would be read as a resource id.
			holder.tv_income.setText(""+o.getShip_expense());
			holder.tv_pickup_time.setText(o.getTime_past() + "发布");
			holder.tv_pickup_addr.setText(o.getPickup_addr());
			holder.tv_pickup_dist.setText("距你" + o.getPickup_dist() + "千米");
			holder.tv_delivery_addr.setText(o.getDelivery_addr());
			holder.tv_delivery_dist.setText("距发货" + o.getDelivery_dist()
					+ "千米");
			
			// All five tags are hidden first because a recycled row may still show the tags of an
			// earlier order; then one view per tag is shown, so three tags light tv_tag1 to
			// tv_tag3 and leave 4 and 5 gone, and any tag past the fifth has no case and is
			// skipped.
			holder.tv_tag1.setVisibility(View.GONE);
			holder.tv_tag2.setVisibility(View.GONE);
			holder.tv_tag3.setVisibility(View.GONE);
			holder.tv_tag4.setVisibility(View.GONE);
			holder.tv_tag5.setVisibility(View.GONE);
			if (o.getTags() != null) {
				for (int i = 0; i < o.getTags().size(); i++) {
					switch (i) {
					case 0:
						holder.tv_tag1.setVisibility(View.VISIBLE);
						holder.tv_tag1.setText(o.getTags().get(i).getVal());
						// Color.parseColor throws IllegalArgumentException for a colour string it
						// cannot read, which ends the bind of this row.
						holder.tv_tag1.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						Logger.d("tag 1--------- " + o.getTags().get(i).getVal());
						break;
					case 1:
						holder.tv_tag2.setVisibility(View.VISIBLE);
						holder.tv_tag2.setText(o.getTags().get(i).getVal());
						holder.tv_tag2.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						Logger.d("tag 2--------- " + o.getTags().get(i).getVal());
						break;
					case 2:
						holder.tv_tag3.setVisibility(View.VISIBLE);
						holder.tv_tag3.setText(o.getTags().get(i).getVal());
						holder.tv_tag3.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						Logger.d("tag 3--------- " + o.getTags().get(i).getVal());
						break;
					case 3:
						holder.tv_tag4.setVisibility(View.VISIBLE);
						holder.tv_tag4.setText(o.getTags().get(i).getVal());
						holder.tv_tag4.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						Logger.d("tag 4--------- " + o.getTags().get(i).getVal());
						break;
					case 4:
						holder.tv_tag5.setVisibility(View.VISIBLE);
						holder.tv_tag5.setText(o.getTags().get(i).getVal());
						holder.tv_tag5.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						Logger.d("tag 5--------- " + o.getTags().get(i).getVal());
						break;
					}
				}
			}
			// Flag 0 shows the pickup time and flag 1 the delivery time in the same view.
			if (o.getTime_flag() == 0) {
				holder.tv_delivery_time.setText(o.getPickup_time());
			} else if (1 == o.getTime_flag()) {
				holder.tv_delivery_time.setText(o.getDelivery_time());
			}
			
			holder.tv_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// ACTION_DIAL opens the dialer with the number filled in and places no call
					// itself; request code 1111 comes back to ActTasks.
					Intent dialIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + o.getSupplier_mobile()));
					context.startActivityForResult(dialIntent, 1111);
				}
			});
			
			holder.tv_grab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The default 0 stands for no stored login, so only a positive id lets the
					// grab go ahead; otherwise a tip shows and the login screen opens.
					int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
					if (courier_id > 0) {
						order_id = o.getOrder_id();
						ship_id = o.getShip_id();
						// Records the row position as it was at tap time.
						index = position;
						completeFetch(o);
					} else {
						Tips.tipShort(context, "请先登录");
						Intent i = new Intent(context, ActLogin.class);
						context.startActivity(i);
					}
				}
			});
			holder.iv_down_sound.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					context.setSoundListener(o.getOrder_id());
				}
			});
			// A non-empty preference string stored under the order id shows the talk button; its
			// click reads the string again, so the value current at tap time goes to onPlayer.
			if (TextUtils.isEmpty(App.pref.getString(o.getOrder_id(), ""))) {
				holder.iv_down_talk.setVisibility(View.GONE);
			} else {
				holder.iv_down_talk.setVisibility(View.VISIBLE);
				holder.iv_down_talk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						context.onPlayer(App.pref
								.getString(o.getOrder_id(), ""));
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views of one inflated row.
	 */
	private class ViewHolder {
		private TextView tv_shopname;
		private TextView tv_tag1;
		private TextView tv_tag2;
		private TextView tv_tag3;
		private TextView tv_tag4;
		private TextView tv_tag5;
		private TextView tv_orderid;
		private TextView tv_income;
		private TextView tv_pickup_time;
		private TextView tv_pickup_addr;
		private TextView tv_pickup_dist;
		private TextView tv_delivery_addr;
		private TextView tv_delivery_dist;
		private TextView tv_orderinfo;
		private TextView tv_grab;
		private TextView tv_delivery_time;
		private TextView tv_phone;
		private ImageView iv_logo;
		private ImageView iv_down_sound;
		private ImageView iv_down_talk;
	}

	@Override
	public int getCount() {
		// Reads the shared list, so the count drops as soon as a grabbed order is removed.
		return list.size();
	}

	@Override
	public Order getItem(int position) {
		return list.get(position);
	}

	/**
	 * Builds the grab request from the statics set by the last tap. Courier position falls back to
	 * 0 when no lat or lng is stored. On success the given order leaves the list.
	 */
	private void completeFetch(final Order order) {
		CompleteFetchReq req = new CompleteFetchReq();
		req.setOrder_id(order_id);
		req.setShip_id(ship_id);
		// Latitude and longitude are read as floats from preferences.
		req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
		req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		CompleteFetchTask task = new CompleteFetchTask();
		task.setReq(req);
		// onTaskStart shows the dialog and both onTaskFinish and onTaskFailed dismiss it, so each
		// request ends with the dialog closed.
		task.execute(new AsyncTaskHandler<Void, Void, CompleteFetchRes>() {
			@Override
			public void onTaskFailed(CompleteFetchRes result,
					Exception exception) {
				dismissProgressDialog();
				Tips.tipShort(context, "网络错误");
			}

			@Override
			public void onTaskFinish(CompleteFetchRes result) {
				dismissProgressDialog();
				// Code "0000" means success; if its data is null no tip shows and the order stays
				// in the list.
				if (result != null && "0000".equals(result.getRespcd())) {
					CompleteFetchData data = result.getData();
					if (data != null) {
						Tips.tipShort(context, "取货成功");
						// The order tapped, wherever it is now; setGrabListener must have been
						// called or this throws.
						remove(order);
						notifyDataSetChanged();
						getGrabListener().grabRefresh(order);
					}
				} else if (result != null && !"0000".equals(result.getRespcd())) {
					// Code "2100" sends the courier back to login; any other code shows the
					// server's resperr text.
					if ("2100".equals(result.getRespcd())) {
						Tips.tipShort(context, "用户登录过期");
						Intent i = new Intent(context, ActLogin.class);
						context.startActivity(i);
					} else {
						Tips.tipShort(context, result.getResperr());
					}
				} else {
					Tips.tipShort(context, "网络错误");
				}
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskStart() {
				showProgressDialog("正在处理...");
			}
		}, new Void[] {});
	}

	/**
	 * The dialog is indeterminate and does not close on an outside touch; each call replaces its
	 * message, and any exception from creating or showing it is logged and swallowed.
	 */
	public final void showProgressDialog(String message) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		} catch (Exception e) {
			Logger.exception(e);
		}
	}

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
}
