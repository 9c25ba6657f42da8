/*
 * Shows open delivery orders. Each row carries the shop, fee, pickup and delivery details, up to
 * four coloured tags and a grab button. Tapping grab checks the stored user id: a logged-in user
 * gets a confirm dialog whose confirm button calls grabOrder, and anyone else is sent to the login
 * screen. grabOrder sends the request through GrabOrderTask and shows a progress dialog while it
 * runs. On success it removes the order from the adapter, refreshes the list, passes the new count
 * to the listener and stores that count in App.pref. showProgressDialog and dismissProgressDialog
 * share one dialog that is created on first use.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.dialogs.MyAlertDialog;
import com.selveno.fastdoor.module.order.task.GrabOrderData;
import com.selveno.fastdoor.module.order.task.GrabOrderReq;
import com.selveno.fastdoor.module.order.task.GrabOrderRes;
import com.selveno.fastdoor.module.order.task.GrabOrderTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.lazy_sina.ImageLoader;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.List;

public class AdapterOrder extends ArrayAdapter<Order> {

	private LayoutInflater mInflater;
	private List<Order> list;
	private Activity context;
	/**
	 * Stays null until the first showProgressDialog call, then is reused for every later grab.
	 */
	private ProgressDialog mProgressDialog;
	private ImageLoader mImageLoader;
	/**
	 * Must be set through setListener before a grab succeeds, because the success path of
	 * grabOrder calls it.
	 */
	private IchangeTaskNum listener;

	public IchangeTaskNum getListener() {
		return listener;
	}

	public void setListener(IchangeTaskNum listener) {
		this.listener = listener;
	}

	public AdapterOrder(Activity context, List<Order> orders) {
		super(context, R.layout.item_order, orders);
		this.context = context;
		list = orders;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (null == convertView) {// 如果convertView为空，那么进行布局的初始化

			// Inflated only when the list has no row to recycle. All eleven views are looked up
			// once here and kept in the holder.
			convertView = mInflater.inflate(R.layout.item_order, parent, false);
			holder = new ViewHolder();
			holder.tv_shopname = ((TextView) convertView
					.findViewById(R.id.tv_shopname));
			holder.tv_income = ((TextView) convertView
					.findViewById(R.id.tv_income));
			holder.tv_pickup_time = ((TextView) convertView
					.findViewById(R.id.tv_pickup_time));
			holder.tv_pickup_addr = ((TextView) convertView
					.findViewById(R.id.tv_pickup_addr));
			holder.tv_pickup_dist = ((TextView) convertView
					.findViewById(R.id.tv_pickup_dist));

			holder.tv_delivery_addr = ((TextView) convertView
					.findViewById(R.id.tv_delivery_addr));
			holder.tv_delivery_dist = ((TextView) convertView
					.findViewById(R.id.tv_delivery_dist));

			holder.tv_orderinfo = ((TextView) convertView
					.findViewById(R.id.tv_orderinfo));

			holder.tv_grab = ((TextView) convertView.findViewById(R.id.tv_grab));
			holder.tv_delivery_time = ((TextView) convertView
					.findViewById(R.id.tv_delivery_time));

			holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
			holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
			convertView.setTag(holder);

		} else {// 如果convertView不为空

			holder = (ViewHolder) convertView.getTag();// 从convertView取得holder
														// ！Important

		}

		// Declared final because the grab click listener and the confirm dialog capture it and
		// pass it on to grabOrder.
		final Order o = getItem(position);// 取得数据进行ItemView显示内容的绑定

		if (o != null) {

			holder.tv_shopname.setText(o.getSupplier_name());
			holder.tv_orderinfo.setText(o.getOrder_info());
			holder.tv_income.setText(o.getShip_expense() + "元");
			holder.tv_pickup_time.setText(o.getTime_past() + "发布");
			holder.tv_pickup_addr.setText(o.getPickup_addr());
			// Distances are shown as given, followed by 千米. For example, 1.5 displays as
			// "距你1.5千米".
			holder.tv_pickup_dist.setText("距你" + o.getPickup_dist() + "千米");
			holder.tv_delivery_addr.setText(o.getDelivery_addr());
			holder.tv_delivery_dist.setText("距发货" + o.getDelivery_dist()
					+ "千米");
			// Tags fill tv_tag1..tv_tag4 by index. Only the first four are shown; entries past
			// index 3 are skipped by the switch. Rows are recycled, so all four are hidden first
			// and only those backed by a tag of this order are shown again.
			holder.tv_tag1.setVisibility(View.GONE);
			holder.tv_tag2.setVisibility(View.GONE);
			holder.tv_tag3.setVisibility(View.GONE);
			holder.tv_tag4.setVisibility(View.GONE);
			if (o.getTags() != null) {
				for (int i = 0; i < o.getTags().size(); i++) {
					switch (i) {
					case 0:
						holder.tv_tag1.setVisibility(View.VISIBLE);
						holder.tv_tag1.setText(o.getTags().get(i).getVal());
						// Color.parseColor throws IllegalArgumentException for a string it cannot
						// parse, such as one not in #RRGGBB or #AARRGGBB form and not a known
						// colour name.
						holder.tv_tag1.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						break;
					case 1:
						holder.tv_tag2.setVisibility(View.VISIBLE);
						holder.tv_tag2.setText(o.getTags().get(i).getVal());
						holder.tv_tag2.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						break;
					case 2:
						holder.tv_tag3.setVisibility(View.VISIBLE);
						holder.tv_tag3.setText(o.getTags().get(i).getVal());
						holder.tv_tag3.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						break;
					case 3:
						holder.tv_tag4.setVisibility(View.VISIBLE);
						holder.tv_tag4.setText(o.getTags().get(i).getVal());
						holder.tv_tag4.setBackgroundColor(Color.parseColor(o
								.getTags().get(i).getColor()));
						break;
					}
				}
			}
			// A time_flag of 0 shows the pickup time and 1 shows the delivery time.
			if (o.getTime_flag() == 0) {
				holder.tv_delivery_time.setText(o.getPickup_time());
			} else if (1 == o.getTime_flag()) {
				holder.tv_delivery_time.setText(o.getDelivery_time());
			}

			// A new listener is set on each bind and replaces the one a recycled row held, so the
			// button acts on the order now shown.
			holder.tv_grab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = App.pref.getInt(
							Confige.Key.user_id, 0);
					// A stored user id of 0, the default when none is saved, counts as not logged
					// in.
					if (id > 0) {
						final MyAlertDialog dialog = new MyAlertDialog(context);
						dialog.setDialog(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Logger.i("抢单" + o.getOrder_id() + "ship_id"
										+ o.getShip_id());
								// Only the confirm button starts the request, and the dialog is
								// dismissed before the request is sent.
								grabOrder(o.getOrder_id(), o.getShip_id(), o);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Logger.i("取消");
							}
						});
					} else {
						Tips.tipShort(context, "请先登录");
						// The login screen is started from the hosting activity, so after login
						// the user returns to this list.
						Intent i = new Intent(context, ActLogin.class);
						context.startActivity(i);
					}
				}
			});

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

	/**
	 * 优化1：采用ViewHolder避免findViewById调用过多:
	 * 
	 * @des ViewHolder
	 */
	private class ViewHolder {

		private TextView tv_shopname;
		private ImageView iv_logo;
		private TextView tv_income;
		private TextView tv_pickup_time;
		private TextView tv_pickup_addr;
		private TextView tv_pickup_dist;
		private TextView tv_delivery_addr;
		private TextView tv_delivery_dist;
		private TextView tv_orderinfo;
		private TextView tv_grab;
		private TextView tv_delivery_time;

		private TextView tv_tag1;
		private TextView tv_tag2;
		private TextView tv_tag3;
		private TextView tv_tag4;

	}

	private void grabOrder(String orderid, int ship_id, final Order order) {

		// 请求
		GrabOrderReq req = new GrabOrderReq();
		// The user id is read from preferences again at request time rather than passed in.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setOrder_id(orderid);
		req.setShip_id(ship_id);
		GrabOrderTask task = new GrabOrderTask();
		task.setReq(req);

		task.execute(new AsyncTaskHandler<Void, Void, GrabOrderRes>() {
			@Override
			public void onTaskStart() {
				showProgressDialog("正在抢单...");
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFinish(GrabOrderRes rs) {
				dismissProgressDialog();
				// Response code 0000 means the request was handled, and a grab also needs the data
				// status to be "ok". For example, respcd 0000 with status "ok" removes the row,
				// while respcd 0000 with any other status shows that status text as the message.
				if (rs != null && "0000".equals(rs.getRespcd())) {
					GrabOrderData data = rs.getData();
					if (data != null && "ok".equals(data.getStatus())) {
						Tips.tipShort(context, "抢单成功");
						// Removing through the superclass drops the order from the shown rows, and
						// notifyDataSetChanged redraws the list without it.
						remove(order);
						notifyDataSetChanged();
						// The count from the response is passed as the first argument, with 0 as
						// the second.
						getListener().changeNum(data.getCount(), 0);
						// The same count is saved under Confige.Key.count so it outlives this
						// adapter, and commit writes it synchronously.
						App.pref.edit()
								.putInt(Confige.Key.count, data.getCount())
								.commit();

					} else if (data != null && !"ok".equals(data.getStatus())) {
						Tips.tipShort(context, data.getStatus());
					}
				} else if (rs != null && !"0000".equals(rs.getRespcd())) {
					// Code 2002 is treated as an expired login and opens the login screen. Any
					// other code shows the server's error text.
					if ("2002".equals(rs.getRespcd())) {
						Tips.tipShort(context, "用户登录过期");
						Intent i = new Intent(context, ActLogin.class);
						context.startActivity(i);
					} else {
						Tips.tipShort(context, rs.getResperr());
					}
				}

			}

			@Override
			public void onTaskFailed(GrabOrderRes result, Exception e) {
				// The progress dialog is dismissed on failure as well, so it does not stay on
				// screen.
				Tips.tipShort(context, "网络错误");
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 显示进度框
	 */
	public final void showProgressDialog(String message) {
		// Any exception from creating or showing the dialog is logged rather than thrown to the
		// caller.
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setIndeterminate(true);// 设置成不明确指示
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			// The message is set on every call, so a reused dialog shows the latest text.
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		} catch (Exception e) {
			Logger.exception(e);
		}
	}

	public void dismissProgressDialog() {
		// Does nothing if no dialog has been created yet.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

}
