/*
 * Shows one order's details and lets the user cancel it. onCreate reads the order id, ship id and
 * list index from the launching intent, binds the views, then requests the detail with
 * GetUserOrderDetailTask, using the user id stored in App.pref. A successful "ok" response fills a
 * four-step timeline chosen by the order's delivery status, plus the order text fields. The cancel
 * button sends CancelOrderTask. On success it sets App.flag_task, returns the index with RESULT_OK
 * and finishes. Both requests treat respcd "0000" as success and any other code as a server error.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.OrderDetail;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.task.CancelOrderData;
import com.selveno.fastdoor.module.order.task.CancelOrderReq;
import com.selveno.fastdoor.module.order.task.CancelOrderRes;
import com.selveno.fastdoor.module.order.task.CancelOrderTask;
import com.selveno.fastdoor.module.order.task.GetUserOrderDetailReq;
import com.selveno.fastdoor.module.order.task.GetUserOrderDetailRes;
import com.selveno.fastdoor.module.order.task.GetUserOrderDetailTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

public class ActOrderDetailB extends Activity implements View.OnClickListener {
	private RelativeLayout rl_cancle;
	private ProgressDialog mProgressDialog;
	private Button btn_back, btn_cancle;
	private TextView tv_cancle_time;
	private TextView tv_time1, tv_time2, tv_time3, tv_time4;
	private TextView tv_time_title1, tv_time_title2, tv_time_title3,
			tv_time_title4;
	private ImageView iv_line2, iv_line3, iv_line4;
	private ImageView iv_quan1, iv_quan2, iv_quan3, iv_quan4;
	private LinearLayout ll_time1, ll_time2, ll_time3, ll_time4;
	private TextView tv_order_id, tv_order_income, tv_order_info,
			tv_order_hopetime;
	private TextView tv_pickup_addr, tv_delivery_addr;
	/**
	 * Defaults to 0 when the intent has no "ship_id" extra, and is sent as-is in both the detail
	 * and cancel requests.
	 */
	private int ship_id;
	private String orderid;
	private String type;
	/**
	 * Replaced by the data of each successful detail response, and only read inside that same
	 * callback.
	 */
	private OrderDetail detail;
	private LinearLayout ll_tips1_anim;
	private ImageView iv_tips1_anim;
	/**
	 * Position supplied by the launching intent, defaulting to 0; it is echoed back unchanged in
	 * the result intent after a successful cancel.
	 */
	private int index;

	/**
	 * setContentView must run before initViews, because findViewById returns null without a
	 * layout. initViews must run before getOrderDetail, because the task's onTaskStart touches
	 * ll_tips1_anim and iv_tips1_anim.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		ship_id = i.getIntExtra("ship_id", 0);
		orderid = i.getStringExtra("orderid");
		type = i.getStringExtra("type");
		index = i.getIntExtra("index", 0);
		setContentView(R.layout.act_orderdetail_b);
		initViews();
		getOrderDetail(orderid, ship_id);

	}

	/**
	 * Binds only the cancel block, the loading animation and the four timeline rows. The order
	 * text views (id, income, info, hope time, addresses) stay null until the detail callback
	 * binds them after an "ok" response.
	 */
	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
		iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);
		rl_cancle = (RelativeLayout) findViewById(R.id.rl_cancle);
		tv_cancle_time = (TextView) findViewById(R.id.tv_cancle_time);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		ll_time1 = (LinearLayout) findViewById(R.id.ll_time1);
		tv_time_title1 = (TextView) findViewById(R.id.tv_time_title1);
		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		iv_quan1 = (ImageView) findViewById(R.id.iv_quan1);
		ll_time2 = (LinearLayout) findViewById(R.id.ll_time2);
		tv_time_title2 = (TextView) findViewById(R.id.tv_time_title2);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		iv_quan2 = (ImageView) findViewById(R.id.iv_quan2);
		iv_line2 = (ImageView) findViewById(R.id.iv_line2);
		ll_time3 = (LinearLayout) findViewById(R.id.ll_time3);
		tv_time_title3 = (TextView) findViewById(R.id.tv_time_title3);
		tv_time3 = (TextView) findViewById(R.id.tv_time3);
		iv_quan3 = (ImageView) findViewById(R.id.iv_quan3);
		iv_line3 = (ImageView) findViewById(R.id.iv_line3);
		ll_time4 = (LinearLayout) findViewById(R.id.ll_time4);
		tv_time_title4 = (TextView) findViewById(R.id.tv_time_title4);
		tv_time4 = (TextView) findViewById(R.id.tv_time4);
		iv_quan4 = (ImageView) findViewById(R.id.iv_quan4);
		iv_line4 = (ImageView) findViewById(R.id.iv_line4);
	}

	@Override
	public void onClick(View v) {
		// Only btn_back and btn_cancle register this listener, so other ids never arrive here.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_cancle:
			cancelOrder();
			break;
		}
	}

	private void cancelOrder() {
		CancelOrderReq req = new CancelOrderReq();
		req.setOrder_id(orderid);
		req.setShip_id(ship_id);
		// A missing stored user id is sent as 0.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		CancelOrderTask task = new CancelOrderTask();
		task.setReq(req);
		task.execute(
				new AsyncTaskHandler<Void, Void, CancelOrderRes>() {

					@Override
					public void onTaskStart() {
						// The dialog stays up until onTaskFailed or onTaskFinish dismisses it, and
						// it cannot be closed by touching outside it.
						showProgressDialog("正在取消");
					}

					@Override
					public void onTaskProgress(Void... values) {
					}

					@Override
					public void onTaskFailed(CancelOrderRes result,
							Exception e) {
						dismissProgressDialog();
						Tips.tipShort(ActOrderDetailB.this, "网络错误");
					}

					@Override
					public void onTaskFinish(CancelOrderRes result) {
						Logger.e("*xxxxxxxxxxxxxxxxxxxxxxxx");
						dismissProgressDialog();
						// There are three outcomes. "0000" with non-null data is a success. Any
						// other code shows the server's error text. A null result shows the
						// network-error tip. "0000" with null data only dismisses the dialog and
						// leaves the screen open.
						if (null != result
								&& "0000".equals(result.getRespcd())) {
							CancelOrderData data = result.getData();
							if (null != data) {
								Logger.e("*********************");
								// Sets the shared static flag in App before returning, so it is
								// already set when the caller's onActivityResult runs.
								App.flag_task = true;
								Intent i = new Intent();
								i.putExtra("index", index);
								// The result intent carries the same index this activity received,
								// so the caller gets back the value it passed in.
								setResult(Activity.RESULT_OK, i);
								finish();
							}
						} else if (null != result
								&& !"0000".equals(result.getRespcd())) {
							Logger.e("*********************null != result");
							Tips.tipShort(ActOrderDetailB.this,
									result.getResperr());
						} else {
							Logger.e("*********************null == result");
							Tips.tipShort(ActOrderDetailB.this, "网络错误");
						}
					}
				});
	}

	private void getOrderDetail(String orderid, int ship_id) {
		GetUserOrderDetailReq req = new GetUserOrderDetailReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setOrder_id(orderid);
		req.setShip_id(ship_id);
		GetUserOrderDetailTask task = new GetUserOrderDetailTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, GetUserOrderDetailRes>() {

			@Override
			public void onTaskStart() {
				ll_tips1_anim.setVisibility(View.VISIBLE);
				iv_tips1_anim.setVisibility(View.VISIBLE);
				// The cast assumes the ImageView's background is an AnimationDrawable. Any other
				// background would throw ClassCastException here and in both end callbacks.
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
						.getBackground();
				animationDrawable.start();
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFailed(GetUserOrderDetailRes result,
					Exception e) {
				ll_tips1_anim.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
						.getBackground();
				animationDrawable.stop();
				Tips.tipShort(ActOrderDetailB.this, "网络错误");
			}

			@Override
			public void onTaskFinish(GetUserOrderDetailRes result) {
				// The animation is stopped and its layout hidden before the response is inspected,
				// so every outcome leaves the loading state cleared.
				ll_tips1_anim.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
						.getBackground();
				animationDrawable.stop();
				if (null != result && "0000".equals(result.getRespcd())) {
					detail = result.getData();
					if (null != detail) {
						// Only "ok" fills the screen. "grabed" shows the loading layout again
						// without starting the animation. Any other status changes nothing.
						if ("ok".equals(detail.getStatus())) {
							Logger.e("d ! = null *********************************");
							tv_cancle_time.setText(detail.getWait_time());
							ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
							iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);
							tv_order_id = (TextView) findViewById(R.id.tv_order_id);
							tv_order_income = (TextView) findViewById(R.id.tv_order_income);
							tv_order_info = (TextView) findViewById(R.id.tv_order_info);
							tv_order_hopetime = (TextView) findViewById(R.id.tv_order_hopetime);
							tv_pickup_addr = (TextView) findViewById(R.id.tv_pickup_addr);
							tv_delivery_addr = (TextView) findViewById(R.id.tv_delivery_addr);
								switch (detail.getDelivery_status()) {
								case 1:
									tv_time1.setText(detail.getOrder_ctime());
									ll_time2.setVisibility(View.GONE);
									ll_time3.setVisibility(View.GONE);
									ll_time4.setVisibility(View.GONE);
									break;
								case 2:
									tv_time1.setText(detail.getOrder_ctime());
									tv_time2.setText(detail.getOrder_gtime());
									iv_line2.setVisibility(View.INVISIBLE);
									ll_time3.setVisibility(View.GONE);
									ll_time4.setVisibility(View.GONE);
									break;
								case 3:
									tv_time1.setText(detail.getOrder_ctime());
									tv_time2.setText(detail.getOrder_gtime());
									tv_time3.setText(detail.getOrder_ftime());
									iv_line3.setVisibility(View.INVISIBLE);
									ll_time4.setVisibility(View.GONE);
									break;
								case 4:
									rl_cancle.setVisibility(View.GONE);
									tv_time1.setText(detail.getOrder_ctime());
									tv_time2.setText(detail.getOrder_gtime());
									tv_time3.setText(detail.getOrder_ftime());
									tv_time4.setText(detail.getOrder_dtime());
									iv_line4.setVisibility(View.INVISIBLE);
									break;
								case 5:
									tv_time1.setText(detail.getOrder_ctime());
									tv_time2.setText(detail.getOrder_gtime());
									tv_time3.setText(detail.getOrder_ftime());
									iv_line3.setVisibility(View.INVISIBLE);
									ll_time4.setVisibility(View.GONE);
									break;
								case 6:
									rl_cancle.setVisibility(View.GONE);
									tv_time1.setText(detail.getOrder_ctime());
									tv_time2.setText(detail.getOrder_gtime());
									tv_time3.setText(detail.getOrder_ftime());
									tv_time4.setText(detail.getOrder_dtime());
									// Unlike case 4, which uses INVISIBLE and keeps the line's
									// space, GONE here removes the line from the layout entirely.
									iv_line4.setVisibility(View.GONE);
									break;
							}
							// Each field gets a fixed Chinese label prefix: order number, reward,
							// errand content and desired delivery time. The addresses are shown
							// without labels.
							tv_order_id.setText("订单号:" + detail.getOrder_id());
							tv_order_income.setText("酬劳:" + detail.getReward_info());
							tv_order_info.setText("跑腿内容:" + detail.getOrder_info());
							tv_order_hopetime.setText("希望送达时间:"
									+ detail.getDelivery_time());
							tv_pickup_addr.setText(detail.getPickup_addr());
							tv_delivery_addr.setText(detail.getDelivery_addr());
						}else if("grabed".equals(detail.getStatus())){
							ll_tips1_anim.setVisibility(View.VISIBLE);
						}
					}
				} else if (null != result
						&& !"0000".equals(result.getRespcd())) {
					// "2002" is treated as an expired login. It opens ActLogin on top of this
					// activity without finishing it.
					if("2002".equals(result.getRespcd())){
						Tips.tipShort(ActOrderDetailB.this, "用户登录过期");
						Intent i=new Intent(ActOrderDetailB.this,ActLogin.class);
						startActivity(i);
					}else{
						Tips.tipShort(ActOrderDetailB.this, result.getResperr());
					}
				} else {
					Tips.tipShort(ActOrderDetailB.this, "网络错误");
				}
			}

		});
	}

	/**
	 * Creates one indeterminate dialog on first use and reuses it afterwards, replacing only the
	 * message. Any exception from creating or showing it is logged, not rethrown.
	 */
	public final void showProgressDialog(String message) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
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
	 * Does nothing if showProgressDialog was never called, so failure and finish callbacks can
	 * call it unconditionally.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
