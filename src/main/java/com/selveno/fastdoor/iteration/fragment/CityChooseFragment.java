/*
 * Shows the group list in a grid and returns the tapped group to the caller. onCreateView finds
 * the views and runs initView, which reads the incoming group id, binds the adapter to the groups
 * list and sets the tap handler; onActivityCreated then runs initData, which fetches the list
 * using the saved location and refills groups from a "0000" reply. The adapter holds the same list
 * object, so groups is final and is only cleared and refilled, never replaced.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Group;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.adapter.CityChooseAdapter;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.module.user.task.GetGroupListData;
import com.selveno.fastdoor.module.user.task.GetGroupListReq;
import com.selveno.fastdoor.module.user.task.GetGroupListRes;
import com.selveno.fastdoor.module.user.task.GetGroupListTask;

import java.util.ArrayList;

/**
 * City chooser hosted by NewPageActivity. In: "currentGroup_id" (-1 = none) marks the current
 * group. Lists the open groups (Confige.getGroupList); a tap returns RESULT_OK with
 * "currentGroup_id", "currentCity" and "currentDistrict".
 */
public class CityChooseFragment extends BaseFragment {

	private GridView gv_city;
	private TextView tv_empty;
	private CityChooseAdapter adapter;
	private final ArrayList<Group> groups = new ArrayList<Group>();
	private int currentGroup_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_city_choose, container, false);
		gv_city = (GridView) root.findViewById(R.id.gv_city);
		tv_empty = (TextView) root.findViewById(R.id.tv_empty);
		initView();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	protected void initView() {
		// -1 when the caller passed no id; the same value is later put into the request.
		currentGroup_id = mActivity.getIntent().getIntExtra("currentGroup_id", -1);
		adapter = new CityChooseAdapter(mActivity, groups);
		adapter.setSelectGroupId(currentGroup_id);
		gv_city.setAdapter(adapter);
		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result reuses the input key "currentGroup_id", so a caller can pass the
				// returned id straight back in on the next visit.
				Group group = adapter.getItem(position);
				Intent data = new Intent();
				data.putExtra("currentGroup_id", group.getGroup_id());
				data.putExtra("currentCity", group.getCity());
				data.putExtra("currentDistrict", group.getDistrict());
				mActivity.setResult(Activity.RESULT_OK, data);
				mActivity.finish();
			}
		});
	}

	@Override
	protected void initData() {
		GetGroupListReq req = new GetGroupListReq();
		req.setCity(App.pref.getString(Confige.Key.location_city, null));
		req.setDistrict(App.pref.getString(Confige.Key.location_district, null));
		// Coordinates default to 0 when never saved; the location and shown city or district may
		// go out as null.
		req.setUser_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
		req.setUser_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
		req.setShow_city(App.pref.getString(Confige.Key.city, null));
		req.setShow_district(App.pref.getString(Confige.Key.district, null));
		// Ids of 0 or less, including the -1 default, are sent as 0, e.g. -1 becomes 0 while 12
		// stays 12.
		req.setGroup_id(currentGroup_id > 0 ? currentGroup_id : 0);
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
				// The task may finish after the fragment left its activity; mActivity and the
				// views are then left alone.
				if (!isAdded()) {
					return;
				}
				if (result == null) {
					Tips.tipShort(mActivity, "网络错误");
					return;
				}
				if (!"0000".equals(result.getRespcd())) {
					Tips.tipShort(mActivity, result.getResperr());
					return;
				}
				GetGroupListData data = result.getData();
				// Cleared before the refill so a repeated load replaces instead of appending; a
				// reply with no data leaves the grid empty and shows tv_empty.
				groups.clear();
				if (data != null && data.getData() != null) {
					groups.addAll(data.getData());
				}
				adapter.notifyDataSetChanged();
				tv_empty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onTaskFailed(GetGroupListRes result, Exception exception) {
				if (isAdded()) {
					Tips.tipShort(mActivity, "网络错误");
				}
			}
		});
	}
}
