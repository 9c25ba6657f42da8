/*
 * Shows the pickup and delivery addresses of an order with a marker for each on a Baidu map. The
 * map is centred on the midpoint of the two coordinates and keeps its zoom level.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.selveno.fastdoor.R;

/**
 * Route between two points of an order. Extras (all String): "pickup_addr" / "lat", "lng" for
 * the start, "delivery_addr" / "lat1", "lng1" for the end. Shows both places, each with a marker
 * on the map, which is centred between them.
 */
public class ActMap extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map);
		Intent i = getIntent();
		// Coordinates arrive as strings; parse() turns each one into a double.
		double startLat = parse(i.getStringExtra("lat")), startLng = parse(i.getStringExtra("lng"));
		double endLat = parse(i.getStringExtra("lat1")), endLng = parse(i.getStringExtra("lng1"));

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_start_addr)).setText(nonEmpty(i.getStringExtra("pickup_addr")));
		((TextView) findViewById(R.id.tv_end_addr)).setText(nonEmpty(i.getStringExtra("delivery_addr")));
		BaiduMap map = ((MapView) findViewById(R.id.map_view)).getMap();
		map.addOverlay(new MarkerOptions().position(new LatLng(startLat, startLng))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.men)));
		map.addOverlay(new MarkerOptions().position(new LatLng(endLat, endLng))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.men)));
		// Plain averages of the two points. Example: latitudes 30 and 32 centre on 31.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((startLat + endLat) / 2, (startLng + endLng) / 2)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	/**
	 * A missing, empty or malformed value becomes 0, which puts that marker at latitude or
	 * longitude 0 instead of failing.
	 */
	private static double parse(String s) {
		try {
			return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Replaces a missing address with a fixed placeholder text.
	 */
	private static String nonEmpty(String s) {
		return TextUtils.isEmpty(s) ? "未知地址" : s;
	}
}
