/*
 * Shows one delivery order's details to a courier. onCreate reads the order id and ship id from
 * the launching intent, binds the views and calls getOrderDetail. That method sends a request
 * carrying the stored user id and courier position. Its callbacks run a loading animation and,
 * when the response code is "0000", store the returned OrderDetail in detail and fill the text
 * views and item list. onClick depends on that shared field: until a response with data arrives,
 * the phone and map rows do nothing, while back always closes the screen.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.OrderDetail;
import com.selveno.fastdoor.bean.OrderInfo;
import com.selveno.fastdoor.bean.OrderInfoJson;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.view.ExpandListView;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderInfo;
import com.selveno.fastdoor.module.order.task.GetOrderDetailReq;
import com.selveno.fastdoor.module.order.task.GetOrderDetailRes;
import com.selveno.fastdoor.module.order.task.GetOrderDetailTask;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;

/**
 * 订单详情
 *
 */
public class ActOrderDetailH extends Activity implements View.OnClickListener {

	/**
	 * Holds the data of the last successful response and stays null until then; onClick reads
	 * phone numbers, addresses and coordinates from it.
	 */
	OrderDetail detail;
	private TextView tv_income, tv_pickup_dist, tv_pickup_time, tv_shopname,
			tv_pickup_addr, tv_orderextend, tv_delivery_addr,
			tv_delivery_dist, tv_delivery_name, tv_order_ctime,
			tv_order_gtime, tv_order_ftime, tv_order_dtime;

	private ExpandListView tv_orderinfo;
	private ImageView iv_tips1_anim;
	private LinearLayout ll_tips1_anim;
	/**
	 * Rebuilt for every successful response whose item list is non-empty, then set on the list
	 * view.
	 */
	private AdapterOrderInfo adapter_order_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// A missing extra gives ship_id 0 and orderid null, and both are passed to the request
		// unchanged.
		int ship_id = i.getIntExtra("ship_id", 0);
		String orderid = i.getStringExtra("orderid");
		// The layout must be inflated before any findViewById call below, or the lookups return
		// null.
		setContentView(R.layout.act_orderdetailh);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// The loading views are bound before the request starts because onTaskStart uses them at
		// once.
		ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
		iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);
		initview();

		getOrderDetail(orderid, ship_id);
	}

	private void initview() {
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_pickup_dist = (TextView) findViewById(R.id.tv_pickup_dist);
		tv_pickup_time = (TextView) findViewById(R.id.tv_pickup_time);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);//商家名称
		tv_pickup_addr = (TextView) findViewById(R.id.tv_pickup_addr);//上门取货的地址
		tv_orderextend = (TextView) findViewById(R.id.tv_orderextend);//其他信息
		tv_orderinfo = (ExpandListView) findViewById(R.id.tv_orderinfo);
		tv_delivery_addr = (TextView) findViewById(R.id.tv_delivery_addr);
		tv_delivery_dist = (TextView) findViewById(R.id.tv_delivery_dist);
		tv_delivery_name = (TextView) findViewById(R.id.tv_delivery_name);//收货人名字
		tv_order_ctime = (TextView) findViewById(R.id.tv_order_ctime);//下单时间
		tv_order_gtime = (TextView) findViewById(R.id.tv_order_gtime);//抢单时间
		tv_order_ftime = (TextView) findViewById(R.id.tv_order_ftime);//取货时间
		tv_order_dtime = (TextView) findViewById(R.id.tv_order_dtime);//完成时间


		// Every row registers this activity as its listener, and onClick dispatches on the clicked
		// view's id.
		RelativeLayout rl_pickup_phone = (RelativeLayout) findViewById(R.id.rl_pickup_phone);//取货
		rl_pickup_phone.setOnClickListener(this);
		RelativeLayout rl_pickup_map = (RelativeLayout) findViewById(R.id.rl_pickup_map);//取货
		rl_pickup_map.setOnClickListener(this);
		RelativeLayout rl_delivery_phone = (RelativeLayout) findViewById(R.id.rl_delivery_phone);//送货
		rl_delivery_phone.setOnClickListener(this);
		RelativeLayout rl_delivery_map = (RelativeLayout) findViewById(R.id.rl_delivery_map);//送货
		rl_delivery_map.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getOrderDetail(String orderid, int ship_id) {
		GetOrderDetailReq req = new GetOrderDetailReq();
		// User id and courier coordinates come from shared preferences and fall back to 0 and 0.0
		// when they were never saved.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setOrder_id(orderid);
		req.setShip_id(ship_id);
		req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0.0f));
		req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0.0f));

		GetOrderDetailTask task = new GetOrderDetailTask();
		task.setReq(req);
		// The request runs as a task, so views are filled only after onCreate returns; new Void[0]
		// passes no task parameters.
		task.execute(
				new AsyncTaskHandler<Void, Void, GetOrderDetailRes>() {

					@Override
					public void onTaskStart() {
						ll_tips1_anim.setVisibility(View.VISIBLE);
						iv_tips1_anim.setVisibility(View.VISIBLE);
						// The cast requires iv_tips1_anim to have an animation-list background in
						// the layout, or a ClassCastException is thrown.
						AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
								.getBackground();
						animationDrawable.start();
					}

					@Override
					public void onTaskProgress(Void... value) {
					}

					@Override
					public void onTaskFailed(GetOrderDetailRes result,
											 Exception exception) {
						// A failed task hides the loading container, stops the animation and shows
						// a generic network error toast.
						ll_tips1_anim.setVisibility(View.GONE);
						AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
								.getBackground();
						animationDrawable.stop();
						Tips.tipShort(ActOrderDetailH.this, "网络错误");
					}

					@Override
					public void onTaskFinish(GetOrderDetailRes result) {
						ll_tips1_anim.setVisibility(View.GONE);
						AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
								.getBackground();
						animationDrawable.stop();
						// Only the code "0000" counts as success. Any other code shows the
						// server's resperr text, and a null result shows the network error toast.
						if (result != null && "0000".equals(result.getRespcd())) {
							// detail is overwritten even when the response carries no data, so the
							// phone and map rows then stay inert.
							detail = result.getData();
							if (detail != null) {
								Logger.e("d ! = null *********************************");
								// Numbers are shown with unit suffixes, so an income of 12 reads
								// "12元" and a distance of 1.5 reads "1.5千米".
								tv_income.setText(detail.getIncome() + "元");
								tv_pickup_dist.setText(detail.getPickup_dist() + "千米");
								tv_pickup_time.setText(detail.getPickup_time());
								tv_shopname.setText(detail.getSupplier_name());

								OrderInfoJson orderInfoJson = detail.getOrder_info_json();
								if (orderInfoJson != null) {
									ArrayList<OrderInfo> items = orderInfoJson
											.getItems();
									// The list is built only when there are items; otherwise no
									// adapter is set and the list view keeps its previous state.
									if (items != null && items.size() > 0) {
										ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
										String order_style = detail
												.getOrder_style();
										// For the order style "商城", a header row labelled "类目" and
										// "价格" goes first, so three items become a four-row list.
										if ("商城".equals(order_style)) {
											OrderInfo o = new OrderInfo();
											o.setTitle("类目");
											o.setPrice("价格");
											list.add(o);
										}
										list.addAll(items);
										adapter_order_json = new AdapterOrderInfo(
												ActOrderDetailH.this, list,
												order_style);
										tv_orderinfo
												.setAdapter(adapter_order_json);
									}

								}

								// Other info is shown only when it is non-empty; otherwise the
								// view keeps the visibility the layout gives it.
								if (!TextUtils.isEmpty(detail.getOther_info())) {
									tv_orderextend.setVisibility(View.VISIBLE);
									tv_orderextend.setText(detail.getOther_info());
								}
								tv_pickup_addr.setText(detail.getPickup_addr());
								tv_delivery_addr.setText(detail.getDelivery_addr());
								// The delivery distance gets a prefix and a unit, so 2.5 becomes
								// "相距2.5千米".
								tv_delivery_dist.setText("相距"
										+ detail.getDelivery_dist() + "千米");

								tv_delivery_name.setText(detail.getReceiver_name());

								// Each timestamp is prefixed with its label and a space, and the
								// raw server value follows.
								tv_order_ctime.setText("下单时间 "
										+ detail.getOrder_ctime());
								tv_order_gtime.setText("抢单时间 "
										+ detail.getOrder_gtime());
								tv_order_ftime.setText("取货时间 "
										+ detail.getOrder_ftime());
								tv_order_dtime.setText("完成时间 "
										+ detail.getOrder_dtime());

							}
						} else if (result != null
								&& !"0000".equals(result.getRespcd())) {
							Tips.tipShort(ActOrderDetailH.this,
									result.getResperr());
						} else {
							Tips.tipShort(ActOrderDetailH.this, "网络错误");
						}
					}
				}, new Void[0]);

	}

	@Override
	public void onClick(View v) {
		// order details not loaded yet
		if (v.getId() != R.id.btn_back && detail == null) {
			return;
		}
		// Past the guard above, every case except back can dereference detail safely.
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rl_pickup_phone:
				// ACTION_DIAL opens the dialer with the supplier's number filled in but does not
				// place the call.
				Intent pickupDialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getSupplier_mobile()));
				pickupDialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(pickupDialIntent);
				break;
			case R.id.rl_pickup_map://上门取货地址
				Intent pickupMapIntent = new Intent(this, ActMap.class);
				// The pickup route starts at the courier's stored district and coordinates and
				// ends at the supplier's address and position. Floats become strings by
				// concatenation, so an unsaved latitude is sent as "0.0".
				pickupMapIntent.putExtra("pickup_addr", App.pref.getString(Confige.Key.district, ""));
				pickupMapIntent.putExtra("delivery_addr", detail.getPickup_addr());
				pickupMapIntent.putExtra("lat", "" + App.pref.getFloat(Confige.Key.key_lat, 0));
				pickupMapIntent.putExtra("lng", "" + App.pref.getFloat(Confige.Key.key_lng, 0));
				pickupMapIntent.putExtra("lat1", "" + detail.getSupplier_lat());
				pickupMapIntent.putExtra("lng1", "" + detail.getSupplier_lng());
				startActivity(pickupMapIntent);
				break;
			case R.id.rl_delivery_phone:
				// Opens the dialer with the receiver's number, the same way as the supplier's
				// phone row.
				Intent deliveryDialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getReceiver_mobile()));
				deliveryDialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(deliveryDialIntent);
				break;
			case R.id.rl_delivery_map://送货地址
				// The delivery route starts at the supplier and ends at the receiver. lat/lng hold
				// the start and lat1/lng1 the destination, the same as in the pickup case.
				Intent deliveryMapIntent = new Intent(this, ActMap.class);
				deliveryMapIntent.putExtra("pickup_addr", detail.getPickup_addr());
				deliveryMapIntent.putExtra("delivery_addr", detail.getDelivery_addr());
				deliveryMapIntent.putExtra("lat1", "" + detail.getReceiver_lat());
				deliveryMapIntent.putExtra("lng1", "" + detail.getReceiver_lng());
				deliveryMapIntent.putExtra("lat", "" + detail.getSupplier_lat());
				deliveryMapIntent.putExtra("lng", "" + detail.getSupplier_lng());
				startActivity(deliveryMapIntent);
				break;

			default:
				break;
		}
	}
}
