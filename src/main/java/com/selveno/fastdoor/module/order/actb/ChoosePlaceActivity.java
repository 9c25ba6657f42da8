/*
 * Lets the user pick a location and hands it back to the caller. onCreate wires the views and
 * centres the map on the start point. It also sets up a reverse geocoder and a suggestion search,
 * whose listeners fill centerAddr and the suggestions list. Opening the screen, or lifting a
 * finger from the map, reverse-geocodes center. Tapping a suggestion, or confirming once an
 * address is known, ends the screen through finishWith, which packs the result. onDestroy releases
 * both search objects.
 */
package com.selveno.fastdoor.module.order.actb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.core.utils.Tips;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place: by keyword search in the current city, or by moving the map and confirming its
 * centre. In: "st" (echoed back), optional start point "lat" and "lng" (or "lon"), else the last
 * fix. Out (RESULT_OK): "st", "lat", "lng" (double) and "addr" (the place's name/address).
 */
public class ChoosePlaceActivity extends Activity implements View.OnClickListener {

	/**
	 * Zoom is set to 16 and the centre is set in onCreate; later moves come only from the user's
	 * touch.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private EditText et_search;
	private TextView tv_center_addr;
	private ListView lv_suggest;
	/**
	 * Kept index-aligned with the adapter's rows: both are cleared and filled together in the
	 * suggestion listener, so a list position picks the matching entry here.
	 */
	private final List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
	private ArrayAdapter<String> suggestAdapter;
	private SuggestionSearch suggestionSearch;
	private GeoCoder geoCoder;
	/**
	 * Read from the "st" extra and put back unchanged into the result, so the caller can tell
	 * which of its pickers answered.
	 */
	private String sendOrTake;
	/**
	 * Starts as the start point and is replaced by the map target on each ACTION_UP; centerAddr
	 * changes only when the geocoder replies.
	 */
	private LatLng center;
	private String centerAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_place);
		sendOrTake = getIntent().getStringExtra("st");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_center_addr = (TextView) findViewById(R.id.tv_center_addr);
		lv_suggest = (ListView) findViewById(R.id.lv_suggest);
		// Backed by a new ArrayList so clear and add work; an adapter over a fixed-size list would
		// reject them.
		suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_suggest.setAdapter(suggestAdapter);
		lv_suggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuggestionResult.SuggestionInfo info = suggestions.get(position);
				if (info.pt != null) {
					finishWith(info.pt, info.key);
				}
			}
		});

		mMapView = (MapView) findViewById(R.id.place_bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		// Each coordinate falls back to the saved last fix. For lng, the "lng" extra wins, then
		// "lon", then the preference. Example: only "lon" = 116.4f is given, so lng becomes 116.4
		// widened from float.
		double lat = doubleExtra("lat", App.pref.getFloat(Confige.Key.key_lat, 0));
		double lng = doubleExtra("lng", doubleExtra("lon", App.pref.getFloat(Confige.Key.key_lng, 0)));
		// Reached when both values are 0, for example when the caller passes lat 0.0 and lng 0.0
		// explicitly; the saved fix then replaces them.
		if (lat == 0 && lng == 0) {
			lat = App.pref.getFloat(Confige.Key.key_lat, 0);
			lng = App.pref.getFloat(Confige.Key.key_lng, 0);
		}
		center = new LatLng(lat, lng);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		// Only ACTION_UP triggers a lookup, so dragging the map sends no requests; the map target
		// at release becomes the new center.
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					center = mBaiduMap.getMapStatus().target;
					locate(center);
				}
			}
		});

		geoCoder = GeoCoder.newInstance();
		// Only reverse lookups are issued, so the forward-geocode callback is left empty.
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// A failed or missing reply clears centerAddr, which makes the confirm button
				// refuse to finish.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					centerAddr = null;
					tv_center_addr.setText("未找到该位置的地址，请移动地图或搜索");
				} else {
					centerAddr = result.getAddress();
					tv_center_addr.setText(centerAddr);
				}
			}
		});
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult result) {
				// Each reply replaces the previous list. Suggestions without a point are skipped
				// in both collections, so the row indexes stay aligned.
				suggestions.clear();
				suggestAdapter.clear();
				List<SuggestionResult.SuggestionInfo> all = result == null ? null : result.getAllSuggestions();
				if (all != null) {
					for (SuggestionResult.SuggestionInfo info : all) {
						if (info.pt == null) {
							continue;
						}
						suggestions.add(info);
						// Row label is the key, plus two spaces and the district when one is
						// present. Example: key "A" with district "B" shows "A  B"; an empty
						// district shows just "A".
						suggestAdapter.add(info.key + (TextUtils.isEmpty(info.district) ? "" : "  " + info.district));
					}
				}
				suggestAdapter.notifyDataSetChanged();
				// With no usable suggestions the list is hidden and a toast says nothing was
				// found.
				lv_suggest.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
				if (suggestions.isEmpty()) {
					Tips.tipShort(ChoosePlaceActivity.this, "没有找到相关地点");
				}
			}
		});
		// Must run after geoCoder is created and its listener is set, because locate uses it; this
		// first lookup fills the address label for the start point.
		locate(center);
	}

	/** A start value given as float or double. */
	private double doubleExtra(String key, double def) {
		// getExtras is null when the intent has no extras at all. Any Number is accepted, so a
		// float, double or int extra works, while a String or a missing key gives def.
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		return o instanceof Number ? ((Number) o).doubleValue() : def;
	}

	/**
	 * Puts a placeholder in the label until the reverse-geocode reply overwrites it. centerAddr
	 * keeps its old value meanwhile.
	 */
	private void locate(LatLng point) {
		tv_center_addr.setText("正在获取地址...");
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	private void search() {
		String keyword = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			Tips.tipShort(this, "请输入地点名称");
			return;
		}
		// Searches within the saved city, falling back to location_city. Both may be empty, in
		// which case an empty city goes into the request.
		String city = App.pref.getString(Confige.Key.city, "");
		if (TextUtils.isEmpty(city)) {
			city = App.pref.getString(Confige.Key.location_city, "");
		}
		suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(keyword));
	}

	/**
	 * Returns lat and lng as doubles under "lat" and "lng", with addr taken either from the
	 * suggestion key or from the reverse-geocoded address.
	 */
	private void finishWith(LatLng point, String addr) {
		Intent data = new Intent();
		data.putExtra("st", sendOrTake);
		data.putExtra("lat", point.latitude);
		data.putExtra("lng", point.longitude);
		data.putExtra("addr", addr);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			search();
			break;
		case R.id.btn_confirm:
			// Confirming needs an address from the reverse geocoder; without one the user is asked
			// to choose a place.
			if (TextUtils.isEmpty(centerAddr)) {
				Tips.tipShort(this, "请选择地址");
			} else {
				finishWith(center, centerAddr);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both search objects are destroyed here because they were created in onCreate and live as
		// long as the screen.
		geoCoder.destroy();
		suggestionSearch.destroy();
	}
}
