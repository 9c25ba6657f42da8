/*
 * Shows a list of orders with their finish time, fee, addresses, amount to collect and amount to
 * pay in, and lets the courier submit the account for any order whose account flag is 0. getView
 * binds each row through a ViewHolder cached in the view's tag. Rows with flag 0 get green,
 * clickable collect and submit views; rows with any other flag are greyed and their click
 * listeners are cleared. Tapping submit calls submitAccount, which builds a request from stored
 * preferences and the order's fields, then runs a task that shows a shared progress dialog while
 * it works. On success the order's flag becomes 1 and the list is refreshed, so that row redraws
 * greyed.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.dialogs.MyAlertDialog_Num;
import com.selveno.fastdoor.module.order.task.SubmitOrderAccountReq;
import com.selveno.fastdoor.module.order.task.SubmitOrderAccountTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.lazy_sina.ImageLoader;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.List;

public class AdapterOrderH extends ArrayAdapter<Order>
{
	/**
	 * The host Activity, used for colours, dialogs, toasts and starting the login screen.
	 */
	private Activity context;
	private ImageLoader mImageLoader;
	private List<Order> list;
	private LayoutInflater mInflater;

	public static String order_id = "";
	public static int ship_id = 0;

	public AdapterOrderH(Activity context, List<Order> list)
	{
		super(context, R.layout.item_order_h, list);
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance();

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once, then the holder is stored in the
		// tag. A recycled row reads the holder back from the tag instead.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_order_h, parent,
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
			holder.et_collect = (TextView) convertView
					.findViewById(R.id.et_collect);
			holder.tv_payment = (TextView) convertView
					.findViewById(R.id.tv_payment);//待缴款
			holder.tv_account_flag = (TextView) convertView
					.findViewById(R.id.tv_account_flag);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final Order o = getItem(position);
		if (o != null)
		{
			holder.tv_orderid.setText("完成时间 " + o.getOrder_dtime());
			holder.tv_income.setText("跑腿费 " + o.getIncome() + "元");

			holder.tv_order_id.setText("订单号:" + o.getOrder_id());
			holder.tv_shopname.setText(o.getOrder_info());
			holder.tv_pickup_addr.setText(o.getPickup_addr());
			holder.tv_delivery_addr.setText(o.getDelivery_addr());

			// Flag 0 is the only value that counts as not yet submitted; any other value takes the
			// greyed branch. Each branch sets both the text and the listeners, so a recycled view
			// does not keep a clickable state left over from another order.
			if (o.getAccount_flag() == 0)
			{

				holder.et_collect.setText("应收款￥" + o.getCollect());
				// A fresh listener is made on each bind and holds this row's holder and order. A
				// recycled view therefore acts on the order it now shows, not on the one it showed
				// before.
				CollectClickListener collectListener = new CollectClickListener();
				collectListener.setHolder(holder);
				collectListener.setOrder(o);
				holder.et_collect.setOnClickListener(collectListener);
				holder.et_collect.setTextColor(context.getResources().getColor(
						R.color.qf_green));
				holder.tv_payment.setText("待缴款￥" + o.getPayment());
				holder.tv_account_flag.setTextColor(context.getResources()
						.getColor(R.color.qf_green));

				holder.tv_account_flag.setText("提交");
				holder.tv_account_flag.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						submitAccount(o);

					}
				});

			}
			else
			{
				holder.et_collect.setTextColor(context.getResources().getColor(
						R.color.qf_abaaaa));
				holder.et_collect.setText("应收款￥" + o.getCollect());
				holder.et_collect.setOnClickListener(null);

				holder.tv_payment.setTextColor(context.getResources()
						.getColor(R.color.qf_abaaaa));
				holder.tv_payment.setText("待缴款￥" + o.getPayment());
				holder.tv_account_flag.setTextColor(context.getResources()
						.getColor(R.color.qf_abaaaa));
				holder.tv_account_flag.setText("已提交");
				holder.tv_account_flag.setOnClickListener(null);
			}

		}

		return convertView;
	}

	private void submitAccount(final Order order)
	{
		SubmitOrderAccountReq req = new SubmitOrderAccountReq();
		// If a preference is missing, the user id and coordinates fall back to 0.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
		req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
		req.setOrder_id(order.getOrder_id());
		req.setShip_id(order.getShip_id());
		req.setCollect_amount(order.getCollect());
		Logger.e("collect***********" + order.getCollect());
		req.setPay_amount(order.getPayment());
		req.setReason(order.getReason());
		Logger.e("Reason***********" + order.getReason());
		// A reason is required. When it is null or empty, TextUtils.isEmpty returns true, a tip is
		// shown and no request is sent.
		if (!TextUtils.isEmpty(order.getReason()))
		{

			SubmitOrderAccountTask task = new SubmitOrderAccountTask();
			task.setReq(req);
			task.execute(new AsyncTaskHandler<Void, Void, BaseResponse>()
			{
				@Override
				public void onTaskFailed(BaseResponse r, Exception exception)
				{
					Tips.tipShort(context, "网络错误");
					dismissProgressDialog();
				}

				@Override
				public void onTaskFinish(BaseResponse rs)
				{
					dismissProgressDialog();
					// Response code "0000" takes the success branch. A null response only
					// dismisses the progress dialog and shows nothing.
					if (rs != null && "0000".equals(rs.getRespcd()))
					{
						Tips.tipShort(context, "提交成功");
						// Setting the flag to 1 and then calling notifyDataSetChanged makes
						// getView take the greyed branch. That branch removes the submit listener,
						// so this row cannot send the account again.
						order.setAccount_flag(1);
						notifyDataSetChanged();
					}
					else if (rs != null && !"0000".equals(rs.getRespcd()))
					{
						// Code "2002" shows a login-expired tip and opens ActLogin. Any other code
						// shows the server's error text.
						if ("2002".equals(rs.getRespcd()))
						{
							Tips.tipShort(context, "用户登录过期");
							Intent i = new Intent(context, ActLogin.class);
							context.startActivity(i);
						}
						else
						{
							Tips.tipShort(context, rs.getResperr());
						}
					}
				}

				@Override
				public void onTaskProgress(Void... value)
				{
				}

				@Override
				public void onTaskStart()
				{
					showProgressDialog("正在提交...");
				}
			}, new Void[] {});
		}
		else
		{
			Tips.tipShort(context, "应缴费备注为必填,请填写");
		}
	}

	/**
	 * Declared public because MyAlertDialog_Num receives the whole holder through setVh.
	 */
	public class ViewHolder
	{
		private TextView tv_godetail;
		private TextView tv_orderid;
		private TextView tv_order_id;
		private TextView tv_shopname;
		private TextView tv_income;
		private TextView tv_pickup_addr;
		private TextView tv_delivery_addr;
		public TextView et_collect;
		private TextView tv_payment;
		private TextView tv_account_flag;

	}

	/**
	 * Holds one row's holder and order so that the number dialog is built for the row that was
	 * tapped.
	 */
	private class CollectClickListener implements View.OnClickListener
	{
		ViewHolder holder;
		Order order;

		public ViewHolder getHolder()
		{
			return holder;
		}

		public void setHolder(ViewHolder holder)
		{
			this.holder = holder;
		}

		public Order getOrder()
		{
			return order;
		}

		public void setOrder(Order order)
		{
			this.order = order;
		}

		@Override
		public void onClick(View view)
		{
			// Builds the dialog with the Activity and hands it this row's holder and order.
			MyAlertDialog_Num dialog = new MyAlertDialog_Num(context);
			dialog.setVh(getHolder());
			dialog.setOrder(getOrder());

		}
	}

	/**
	 * The count and items come from the same list passed to the constructor, so the caller's
	 * changes to that list appear after notifyDataSetChanged.
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Order getItem(int position)
	{
		return list.get(position);
	}

	/**
	 * Only one progress dialog exists per adapter. It is created on first use and reused by every
	 * submit.
	 */
	private ProgressDialog mProgressDialog;

	public final void showProgressDialog(String message)
	{
		// Any exception raised while creating or showing the dialog is logged and swallowed, so
		// the submit task still goes ahead.
		try
		{
			if (mProgressDialog == null)
			{
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
		catch (Exception e)
		{
			Logger.exception(e);
		}
	}

	public void dismissProgressDialog()
	{

		// Does nothing if the dialog was never created.
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
	}
}
