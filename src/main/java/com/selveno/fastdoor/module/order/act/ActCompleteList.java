/*
 * Shows the completed-orders screen with a month label that starts at the current month in GMT+8.
 * Tapping the label opens a date picker whose day column is hidden on some API levels. Choosing a
 * date stores its year and month, updates the label, clears the adapter if one exists and calls
 * getCompletedOrder, which onCreate also calls once at startup.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderH;

import java.util.Calendar;
import java.util.Date;

public class ActCompleteList extends Activity implements View.OnClickListener {
	// 已完成订单列表
	private Button btn_back;// 按钮控件
	private LinearLayout ll_tips1_anim;
	private ImageView iv_tips1_anim;
	private ListView lv_complete; // 列表控件
	private TextView tv_month;
	/**
	 * Selected year and 1-based month, shared by onCreate and the date callback.
	 */
	private int year;
	private int month;

	private AdapterOrderH adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complete_order);// 初始化视图

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
		iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);

		lv_complete = (ListView) findViewById(R.id.lv_complete);
		Time now = new Time("GMT+8");
		now.setToNow();
		year = now.year;
		// Time.month is 0-based: March gives 2, shown as "3月".
		month = now.month + 1;
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_month.setText(month + "月");
		tv_month.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Calendar calendar = Calendar.getInstance();
				Date date = new Date();
				// The dialog opens at today's date from a fresh Calendar, not at the stored year
				// and month.
				DatePickerDialog dialog = new DatePickerDialog(ActCompleteList.this, new DatePickerDialog.OnDateSetListener() {

			           @Override
			           public void onDateSet(DatePicker view, int year,
			                                 int monthOfYear, int dayOfMonth) {
			               ActCompleteList.this.year = year;
			               // monthOfYear is 0-based as well, so December (11) is stored as 12.
			               month = monthOfYear+1;
			               tv_month.setText(month + "月");
			               if (adapter != null)
								adapter.clear();
			               getCompletedOrder();
			           }
			       }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
			                       calendar.get(Calendar.DAY_OF_MONTH));
				calendar.setTime(date);
			           dialog.setTitle("请选择月份");
			           dialog.show();
			           int sdkVersion = getSDKVersionNumber();
					   // Hiding the day depends on child positions inside the picker: below API 11
					   // the day is child 2 of its first child.
					   if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
					           // 低于版本11的解决方法。隐藏日
							   ViewGroup rootView = (ViewGroup) dialog.getDatePicker()
								                   .getChildAt(0);
							   rootView.getChildAt(2).setVisibility(View.GONE); //隐藏日
							} else if (sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkVersion < Build.VERSION_CODES.KITKAT_WATCH) {
							// 此法的缺点在于如果系统改变了根布局的顺序，那么它便失效了。
							   ViewGroup rootView = (ViewGroup) dialog.getDatePicker()
							                    .getChildAt(0);
								       // Only for API 15 to 19 is the day one level deeper; other
								       // levels keep the day visible.
								       ViewGroup llDateView = (ViewGroup) rootView.getChildAt(0);
								       llDateView.getChildAt(2).setVisibility(View.GONE); //隐藏日
							}
				
			}
			
		});
		getCompletedOrder();
	}

	/**
	 * Depth-first search that returns the first DatePicker under group, or null for a null group
	 * or no match.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getCompletedOrder() {
	}

	/**
	 * 获取当前API版本号
	 * @return  ：返回当前API 版本号
	 */
	public static int getSDKVersionNumber() {
		 // Returns Build.VERSION.SDK_INT, falling back to 0 if a NumberFormatException is caught.
		 int sdkVersion;
		 try {
			 sdkVersion = Build.VERSION.SDK_INT;
		 } catch (NumberFormatException e) {
			 sdkVersion = 0;
		 }
		 return sdkVersion;
	}
}
