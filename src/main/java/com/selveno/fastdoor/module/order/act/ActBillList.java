/*
 * Lists the user's bills for the current month and year, and tapping one opens a side drawer with
 * that bill's history entries. initview binds the back button, the drawer and both lists, then
 * initData sends the request with the user id from preferences. A success response installs an
 * AdapterBill and an item listener that reads the tapped Bill's history from that adapter. A
 * non-empty history becomes an AdapterBillDay in the drawer's list. Response code "2002" opens the
 * login screen, and other failures show the server's error text.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Bill;
import com.selveno.fastdoor.bean.BillItem;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.adapter.AdapterBill;
import com.selveno.fastdoor.module.order.adapter.AdapterBillDay;
import com.selveno.fastdoor.module.order.tasknew.getMyBillData;
import com.selveno.fastdoor.module.order.tasknew.getMyBillReq;
import com.selveno.fastdoor.module.order.tasknew.getMyBillRes;
import com.selveno.fastdoor.module.order.tasknew.getMyBillTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;
import java.util.Calendar;

public class ActBillList extends Activity implements View.OnClickListener{

	private Button btn_back;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout left_slide;
	private ListView lv_bill;
	private ListView lv_bill_day;
	private ArrayList<Bill> list = new ArrayList<Bill>();
	private AdapterBill adapterBill;
	private AdapterBillDay adapterBillDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bill_list);

		initview();
	}

	private void initview() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		// Drawer callbacks keep the drawer unlocked while it moves and call initview_open when it
		// opens or closes.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Unlocking on every slide lets the user swipe the drawer shut after it was opened
				// from code.
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);// 让slide可以关闭
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				initview_open();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				initview_open();
			}
		});
		left_slide = (RelativeLayout) findViewById(R.id.left_slide);

		lv_bill = (ListView) findViewById(R.id.lv_bill);
		lv_bill_day = (ListView) findViewById(R.id.lv_bill_day);

		initData();

	}

	/**
	 * Builds the bill query for the stored user id, or 0 when none is stored, and the current
	 * calendar month.
	 */
	private void initData() {
		getMyBillReq req = new getMyBillReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		// Calendar.MONTH is zero-based, so in March it returns 2 and the request carries 3.
		req.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1); //月份是从0开始的
		req.setYear(Calendar.getInstance().get(Calendar.YEAR));

		getMyBillTask task = new getMyBillTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, getMyBillRes>(){

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskFinish(getMyBillRes result) {
				if(result!=null && "0000".equals(result.getRespcd())){ //成功状态
					getMyBillData data = result.getData();
					if(data!=null){
						ArrayList<Bill> bills = data.getData();
						// A null or empty bill list leaves lv_bill without an adapter or click
						// listener, so the screen shows no rows.
						if(bills!=null && bills.size() >0){
							adapterBill = new AdapterBill(ActBillList.this,bills);
							lv_bill.setAdapter(adapterBill);
							lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
														int position, long id) {

									// The bill is taken from adapterBill at the tapped position,
									// so the listener always reads the adapter set in this
									// response.
									Bill bill = adapterBill.getItem(position);
									ArrayList<BillItem> list = bill.getHistory();
									// An empty history shows a tip instead of opening an empty
									// drawer.
									if(list == null || list.size() ==0){
										Tips.tipShort(ActBillList.this,"账单为空");
									}else {

										// The drawer panel is made visible and unlocked before
										// openDrawer so the open can show it.
										left_slide.setVisibility(View.VISIBLE);
										mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
										mDrawerLayout.openDrawer(left_slide);

										if (list != null && list.size() > 0) {
											// A new day adapter replaces the previous one on each
											// tap, so the drawer shows only the latest tapped
											// bill's entries.
											adapterBillDay = new AdapterBillDay(ActBillList.this, list);
											lv_bill_day.setAdapter(adapterBillDay);
										}
									}
								}
							});
						}
					}

				}

				// Both checks need a non-null result, so a null response leaves the lists
				// untouched and shows no tip.
				if(result!=null && !"0000".equals(result.getRespcd())){ //失败状态
					if("2002".equals(result.getRespcd())){
						Tips.tipShort(ActBillList.this, "用户登录过期");
						Intent i = new Intent(ActBillList.this,ActLogin.class);
						// Login opens on top without finishing this screen, so going back returns
						// here.
						ActBillList.this.startActivity(i);
					}else{
						Tips.tipShort(ActBillList.this, result.getResperr());

					}


				}

			}

			@Override
			public void onTaskFailed(getMyBillRes result, Exception e) {


			}

			@Override
			public void onTaskProgress(Void... values) {

			}
		}, new Void[]{});
	}

	private void initview_open() {
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; it closes the screen.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

}
