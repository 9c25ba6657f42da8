/*
 * Hosts the main screen, showing one of two fragments in R.id.container as a flippable card and
 * keeping the device location and the chosen service city in the shared preferences. On creation
 * it starts periodic location, registers the push client and picks the card from the identity
 * preference, which flipCard then toggles between 0 and 1. Each location fix stores the located
 * city, district and coordinates, asks the server for group (city) data while a user is logged in
 * and not yet checked, and posts a geo update. A group reply or the city chooser started with
 * request code 101 ends in setCity, which passes the city and group id to both fragment fields and
 * the preferences.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.fragment.CityChooseFragment;
import com.selveno.fastdoor.module.order.frag.FragA;
import com.selveno.fastdoor.module.order.frag.FragB;
import com.selveno.fastdoor.module.order.task.GeoUpdateReq;
import com.selveno.fastdoor.module.order.task.GeoUpdateRes;
import com.selveno.fastdoor.module.order.task.GeoUpdateTask;
import com.selveno.fastdoor.module.user.task.GetGroupListData;
import com.selveno.fastdoor.module.user.task.GetGroupListReq;
import com.selveno.fastdoor.module.user.task.GetGroupListRes;
import com.selveno.fastdoor.module.user.task.GetGroupListTask;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class ActMainNew extends FragmentActivity implements
		FragmentManager.OnBackStackChangedListener {
	/**
	 * Both instances are created anew in every onCreate, but one of them is added to the container
	 * only on a fresh start; after recreation the framework restores the fragment that was shown.
	 */
	private FragA fragA;
	private FragB fragB;

	LocationClient mLocClient;
	/**
	 * Set once a group reply carries a non-empty show_city; from then on, location fixes no longer
	 * request group data while this activity lives.
	 */
	private boolean isChecked = false;
	/**
	 * Time in milliseconds of the back press that showed the exit tip; it starts at 0, so the
	 * first press always shows the tip.
	 */
	private long mExitTime;

	public MyLocationListener myListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLocation();
		initPush();
		UmengUpdateAgent.silentUpdate(this);
		setContentView(R.layout.act_mainnew);
		fragA = (FragA) Fragment.instantiate(this, FragA.class.getName(), null);
		fragB = (FragB) Fragment.instantiate(this, FragB.class.getName(), null);
		if (savedInstanceState == null) {

			// identity 0 shows fragB and 1 shows fragA, and a missing key reads as 0; writing 0
			// back stores that default as an explicit value.
			if (App.pref.getInt(Confige.Key.identity, 0) == 0) {
				getFragmentManager().beginTransaction()
						.add(R.id.container, fragB).commit();
				App.pref.edit().putInt(Confige.Key.identity, 0).commit();

			} else {
				getFragmentManager().beginTransaction()
						.add(R.id.container, fragA).commit();
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selveno.fastdoor.updateGroup");

		getFragmentManager().addOnBackStackChangedListener(this);

		App.saveActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		App.activityList.remove(this);
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
	}

	// 2秒内连续按两次返回键则退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 5000 ms shows the tip and records 5000; a second press at 6500
			// ms is 1500 ms later, within 2000, and finishes; one at 7200 ms is 2200 ms later and
			// only shows the tip again. The back key is consumed either way.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Tips.tipShort(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPush() {
		PushManager pm = PushManager.getInstance();
		pm.initialize(this.getApplicationContext());
		// The client id is stored only when non-empty, so an id saved on an earlier run is kept;
		// updateInfo sends the stored one to the server.
		String clientId = pm.getClientid(getApplicationContext());
		Logger.e("clientId*********" + clientId);
		if (!TextUtils.isEmpty(clientId)) {
			App.pref.edit().putString(Confige.Key.clientId, clientId).commit();
		}
	}

	/**
	 * Sends a group request built from a location fix. A reply with a non-empty show_city either
	 * opens the city dialog, when it equals the "选择城市" marker, or applies the city through
	 * setCity, and in both cases sets isChecked. A null reply, null data, empty show_city or a
	 * failed task leaves isChecked false, so the next location fix asks again.
	 */
	private void initGroup(GetGroupListReq req) {
		GetGroupListTask task = new GetGroupListTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, GetGroupListRes>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(GetGroupListRes result) {
				// 取多地址显示数据
				if (result != null) {
					GetGroupListData data = result.getData();
					if (data != null) {
						String msg = data.getMsg();
						String show_city = data.getShow_city();
						String show_district = data.getShow_district();
						int group_id = data.getGroup_id();

						if (!TextUtils.isEmpty(msg)) {
							Tips.tipShort(ActMainNew.this, msg);
						}
						if (!TextUtils.isEmpty(show_city)) {
							if ("选择城市".equals(show_city)) {
								showCityChooseDialog(msg);

							} else {
								setCity(show_city, show_district, group_id);
							}
							isChecked = true;
						}
					}
				}

			}

			@Override
			public void onTaskFailed(GetGroupListRes result, Exception exception) {

			}
		});

	}

	/**
	 * Shows the server message with a dismiss button and a button that opens the city chooser
	 * page; its result comes back to onActivityResult under request code 101.
	 */
	private void showCityChooseDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("城市选择");
		builder.setMessage(msg);
		builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("选择已开通城市", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(ActMainNew.this,
						NewPageActivity.class);
				intent.putExtra("currentGroup_id", -1);
				intent.putExtra("fragmentName",
						CityChooseFragment.class.getSimpleName());
				intent.putExtra("intent_back", "城市选择");
				startActivityForResult(intent, 101);

			}
		});
		builder.show();

	}

	/*** 卡片翻转动画 **/
	public void flipCard() {
		// Replaces the shown card with the other fragment and records the new side: identity 0
		// (fragB shown) becomes 1 with fragA, and 1 becomes 0 with fragB. Any other stored value
		// matches neither branch, so nothing happens. Each flip is added to the back stack, so
		// popping it plays the left-flip animations.
		if (App.pref.getInt(Confige.Key.identity, 0) == 0) {
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.card_flip_right_in,
							R.anim.card_flip_right_out,
							R.anim.card_flip_left_in, R.anim.card_flip_left_out)
					// setCustomAnimations( enter, exit, popEnter, popExit)
					.replace(R.id.container, fragA).addToBackStack(null)
					.commit();
			App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		} else if (1 == App.pref.getInt(Confige.Key.identity, 0)) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.card_flip_right_in,
							R.anim.card_flip_right_out,
							R.anim.card_flip_left_in, R.anim.card_flip_left_out)
					.replace(R.id.container, fragB).addToBackStack(null)
					.commit();
			App.pref.edit().putInt(Confige.Key.identity, 0).commit();
		}
	}

	@Override
	public void onBackStackChanged() {

	}

	/**
	 * 定位服务
	 */
	private void initLocation() {
		// Requests high-accuracy fixes with GPS, full address and bd09ll coordinates every 300000
		// ms (5 minutes); each fix reaches MyLocationListener, and onDestroy stops the client.
		mLocClient = new LocationClient(this); // 声明LocationClient类
		myListener = new MyLocationListener();
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型为百度坐标
		option.setScanSpan(300000); // 设置扫描时间
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
		mLocClient.start(); // 开启定位
	}

	/**
	 * Asks the client started in onCreate for an extra fix outside the 5-minute cycle; the answer
	 * arrives in MyLocationListener like any other.
	 */
	public void requestLocationNow() {
		mLocClient.requestLocation();
	}

	/**
	 * Handles each fix; a null fix is only logged, and nothing is stored or sent for it.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String city;
			float lat;
			float lng;
			String district;

			if (location == null) {
				Logger.i("location is null");
			} else {
				city = location.getCity();
				district = location.getDistrict();
				// The double coordinates pass through their text form into floats, so both the
				// requests and the preferences get them at float precision.
				lat = Float.valueOf("" + location.getLatitude());
				lng = Float.valueOf("" + location.getLongitude());

				// 判断是否选择过，选择过不请求初始化group数据
				if (!isChecked) {
					// 判断是否登陆过
					if (App.pref.getInt(Confige.Key.user_id, 0) > 0) {
						// Runs only while not yet checked and while a stored user id is above 0.
						// It sends the live city, district and coordinates together with the last
						// chosen city, district and group id, which read as null, null and 0
						// before any choice.
						GetGroupListReq request = new GetGroupListReq();
						request.setCity(city);
						request.setDistrict(district);
						request.setUser_lat(lat);
						request.setUser_lng(lng);
						request.setShow_city(App.pref.getString(Confige.Key.city,
								null));
						request.setShow_district(App.pref.getString(
								Confige.Key.district, null));
						request.setGroup_id(App.pref.getInt(Confige.Key.group_id,
								0));
						initGroup(request);
					}
				}
				// 保存location的city
				App.pref.edit().putString(Confige.Key.location_city, city)
						.commit();

				App.pref.edit()
						.putString(Confige.Key.location_district, district)
						.commit();

				App.pref.edit()
						.putFloat(Confige.Key.key_lat, lat)
						.commit();
				App.pref.edit()
						.putFloat(Confige.Key.key_lng, lng)
						.commit();

				Logger.i("lat=" + lat + ",lng=" + lng);
				Logger.i("locationDistrict=" + district);
				Logger.i("locationCity=" + city);

				// 更新地理位置信息
				updateInfo();
			}

		}
	}

	private void updateInfo() {
		// Runs after the fix has been written to the preferences and reads the coordinates back
		// from them. It sends the user id, push client id and chosen city and district, not the
		// located ones. Nothing is sent when no user id above 0 is stored, and the reply and any
		// failure are ignored.
		int user_id = App.pref.getInt(Confige.Key.user_id, 0);
		if (user_id > 0) {
			GeoUpdateReq req = new GeoUpdateReq();
			req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
			req.setCity(App.pref.getString(Confige.Key.city, ""));
			req.setClientid(App.pref.getString(Confige.Key.clientId, ""));
			req.setUser_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
			req.setUser_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
			req.setDistrict(App.pref.getString(Confige.Key.district, ""));
			GeoUpdateTask task = new GeoUpdateTask();
			task.setReq(req);
			task.execute(new AsyncTaskHandler<Void, Void, GeoUpdateRes>() {

				@Override
				public void onTaskStart() {

				}

				@Override
				public void onTaskProgress(Void... value) {

				}

				@Override
				public void onTaskFinish(GeoUpdateRes result) {

				}

				@Override
				public void onTaskFailed(GeoUpdateRes result, Exception exception) {

				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ActMore (17) and ActLogin (100) are started by the fragments through this activity
		if (requestCode == 17 || requestCode == 100) {
			Fragment shown = getFragmentManager().findFragmentById(R.id.container);
			if (shown != null) {
				shown.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Only 113 and 101 are handled beyond the forwarding above, and only with RESULT_OK.
		if (RESULT_OK == resultCode) {
			// 删除下单成功的item
			if (requestCode == 113) {
				// A missing "index" extra falls back to 0 and removes the first item. The index
				// must be within the adapter's range. The list is the one of the FragA shown, which
				// after recreation is not the fragA field; before its first load it has no adapter.
				if (data != null) {
					int index = data.getIntExtra("index", 0);
					Fragment shown = getFragmentManager().findFragmentById(R.id.container);
					if (shown instanceof FragA && ((FragA) shown).adapter != null) {
						((FragA) shown).adapter
								.remove(((FragA) shown).adapter.getItem(index));
						((FragA) shown).adapter.notifyDataSetChanged();
					}
				}

			} else if (requestCode == 101) {

				if (data != null) {
					// A missing group id reads as 0 and a missing city or district as null; these
					// values are applied to both fragment fields and stored.
					int currentGroup_id = data.getIntExtra("currentGroup_id", 0);
					String currentCity = data.getStringExtra("currentCity");
					String currentDistrict = data
							.getStringExtra("currentDistrict");

					setCity(currentCity, currentDistrict, currentGroup_id);

					App.pref.edit()
							.putString(Confige.Key.district, currentDistrict)
							.commit();
					App.pref.edit()
							.putInt(Confige.Key.group_id, currentGroup_id)
							.commit();
					App.pref.edit()
							.putString(Confige.Key.city, currentCity).commit();

					Logger.d("  -- 城市选择 -- currentGroup_id ："
							+ currentGroup_id);
					Logger.d("  -- 城市选择 -- currentCity：" + currentCity);
					Logger.d("  -- 城市选择 -- currentDistrict："
							+ currentDistrict);
					if (fragB != null) {
						fragB.moveToCity(currentCity);
					}

				}
			}
		}
	}

	/**
	 * Updates the fragment instances held in the fields and stores city, district and group id;
	 * the next group request and geo update read these preferences back.
	 */
	private void setCity(String show_city, String show_district, int group_id) {
		if (fragA != null) {
			fragA.setSelectCity(show_city);
			fragA.setCurrentGroup_id(group_id);
		}
		if (fragB != null) {
			fragB.setSelectCity(show_city);
			fragB.setCurrentGroup_id(group_id);
		}
		App.pref.edit().putString(Confige.Key.city, show_city).commit();
		App.pref.edit().putString(Confige.Key.district, show_district).commit();
		App.pref.edit().putInt(Confige.Key.group_id, group_id).commit();

	}
}
