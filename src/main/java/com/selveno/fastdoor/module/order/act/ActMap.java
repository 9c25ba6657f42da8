package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.core.utils.Tips;

/**
 * Route between two points of an order. Extras (all String): "pickup_addr" / "lat", "lng" for
 * the start, "delivery_addr" / "lat1", "lng1" for the end. Shows both places and the straight
 * distance; btn_navi hands the end point to a map app.
 */
public class ActMap extends Activity implements View.OnClickListener {

	private double lat, lng, lat1, lng1;
	private String delivery_addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map);
		Intent i = getIntent();
		String pickup_addr = i.getStringExtra("pickup_addr");
		delivery_addr = i.getStringExtra("delivery_addr");
		lat = parse(i.getStringExtra("lat"));
		lng = parse(i.getStringExtra("lng"));
		lat1 = parse(i.getStringExtra("lat1"));
		lng1 = parse(i.getStringExtra("lng1"));

		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_navi)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_start_addr)).setText(nonEmpty(pickup_addr));
		((TextView) findViewById(R.id.tv_start_point)).setText(point(lat, lng));
		((TextView) findViewById(R.id.tv_end_addr)).setText(nonEmpty(delivery_addr));
		((TextView) findViewById(R.id.tv_end_point)).setText(point(lat1, lng1));
		TextView tv_distance = (TextView) findViewById(R.id.tv_distance);
		if (known(lat, lng) && known(lat1, lng1)) {
			tv_distance.setText(String.format("直线距离 %.2f千米", distanceKm(lat, lng, lat1, lng1)));
		} else {
			tv_distance.setText("位置未知");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_navi: {
			String label = TextUtils.isEmpty(delivery_addr) ? "" : "(" + Uri.encode(delivery_addr) + ")";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + lat1 + "," + lng1 + label));
			if (i.resolveActivity(getPackageManager()) != null) {
				startActivity(i);
			} else {
				Tips.tipShort(this, "没有可用的地图应用");
			}
			break;
		}
		default:
			break;
		}
	}

	private static double parse(String s) {
		try {
			return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean known(double la, double ln) {
		return la != 0 || ln != 0;
	}

	private static String nonEmpty(String s) {
		return TextUtils.isEmpty(s) ? "未知地址" : s;
	}

	private static String point(double la, double ln) {
		return known(la, ln) ? String.format("%.6f, %.6f", la, ln) : "";
	}

	/** Great-circle distance in km. */
	static double distanceKm(double la1, double ln1, double la2, double ln2) {
		double r = 6371.0;
		double dLat = Math.toRadians(la2 - la1);
		double dLng = Math.toRadians(ln2 - ln1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(la1))
				* Math.cos(Math.toRadians(la2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
