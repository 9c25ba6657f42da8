/*
 * Loads and shows one month of completed orders for the logged-in user, then lets the user switch
 * months. The fields year and month (1-based) are the shared state: onCreate sets them to the
 * current month, onCreateView binds the views and writes the month label, and onActivityCreated
 * runs the first fetch. Each fetch builds a fresh adapter and count texts from the reply,
 * replacing whatever was shown. Choosing a different month in the dialog updates year and month,
 * relabels the title bar, then fetches again.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.adapter.OrderHistoryAdapter;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.module.order.task.GetCompletedOrderReq;
import com.selveno.fastdoor.module.order.task.GetCompletedOrderRes;
import com.selveno.fastdoor.module.order.task.GetCompletedOrderTask;

import java.util.Calendar;
import java.util.List;

/**
 * 历史订单: the courier's finished orders of one month, grouped (group title "val"), with the
 * month's and today's counts. The month shows in the title bar's right menu; tapping it picks
 * another of the last twelve months.
 */
public class OrderHistoryFragment extends BaseFragment {

	/**
	 * initData always asks for page 1 with this size, so a month shows at most what that single
	 * page returns.
	 */
	private static final int PAGE_SIZE = 100;

	/**
	 * month is 1-based, e.g. March is 3; showMonth, initData and the month dialog all read these
	 * two fields.
	 */
	private int year, month;
	private TextView tvCountSum, tvCountDay;
	private ExpandableListView lvHistory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January's 0 becomes 1 to match the labels and the
		// "%02d" request format.
		month = c.get(Calendar.MONTH) + 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_history, container, false);
		tvCountSum = (TextView) view.findViewById(R.id.tv_count_sum);
		tvCountDay = (TextView) view.findViewById(R.id.tv_count_day);
		lvHistory = (ExpandableListView) view.findViewById(R.id.lv_order_history);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fetch starts only after the view exists, because its callback writes into the views
		// bound in onCreateView.
		initData();
	}

	@Override
	protected void initView() {
		showMonth();
	}

	@Override
	protected void initData() {
		GetCompletedOrderReq req = new GetCompletedOrderReq();
		req.setRider_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setPage_number(1);
		req.setPage_size(PAGE_SIZE);
		// The year is padded to four digits and the month to two, so month 7 is sent as "07".
		req.setMonth(String.format("%04d-%02d", year, month));
		GetCompletedOrderTask task = new GetCompletedOrderTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, GetCompletedOrderRes>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFailed(GetCompletedOrderRes res, Exception e) {
				// The task can finish after the fragment has been detached; the isAdded check
				// skips the toast in that case.
				if (isAdded()) {
					Tips.tipShort(mActivity, "网络错误");
				}
			}

			@Override
			public void onTaskFinish(GetCompletedOrderRes res) {
				if (!isAdded()) {
					return;
				}
				if (res == null) {
					Tips.tipShort(mActivity, "网络错误");
					return;
				}
				// "0000" is the only success code accepted; any other code shows the server's
				// error text and leaves the old list in place.
				if (!"0000".equals(res.getRespcd())) {
					Tips.tipShort(mActivity, res.getResperr());
					return;
				}
				GetCompletedOrderRes.DataEntity data = res.getData();
				// A reply without data still resets both counts to 0 and hands the adapter a null
				// list.
				List<GetCompletedOrderRes.DataDataEntity> list = data == null ? null : data.getData();
				tvCountSum.setText((data == null ? 0 : data.getCount_sum()) + "");
				tvCountDay.setText((data == null ? 0 : data.getCount_day()) + "");
				OrderHistoryAdapter adapter = new OrderHistoryAdapter(mActivity, list);
				lvHistory.setAdapter(adapter);
				// Only the first group is expanded, and only when the reply produced at least one
				// group.
				if (adapter.getGroupCount() > 0) {
					lvHistory.expandGroup(0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right_menu) {
			chooseMonth();
		}
	}

	private void showMonth() {
		// The label appears only when the host is NewPageActivity, which exposes tv_right_menu;
		// under any other host nothing is written.
		if (mActivity instanceof NewPageActivity) {
			((NewPageActivity) mActivity).tv_right_menu.setText(year + "年" + month + "月");
		}
	}

	/** The current month and the eleven before it. */
	private void chooseMonth() {
		// Each row is {year, 1-based month}; row 0 is the current month and row 11 is eleven
		// months back.
		final int[][] months = new int[12][2];
		String[] labels = new String[12];
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 12; i++) {
			months[i][0] = c.get(Calendar.YEAR);
			months[i][1] = c.get(Calendar.MONTH) + 1;
			labels[i] = months[i][0] + "年" + months[i][1] + "月";
			// Calendar.add carries into the year, so stepping back from month 1 gives month 12 of
			// the previous year.
			c.add(Calendar.MONTH, -1);
		}
		new AlertDialog.Builder(mActivity).setTitle("请选择月份")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the month already shown does nothing and triggers no new
						// request.
						if (year == months[which][0] && month == months[which][1]) {
							return;
						}
						year = months[which][0];
						month = months[which][1];
						showMonth();
						initData();
					}
				}).show();
	}
}
