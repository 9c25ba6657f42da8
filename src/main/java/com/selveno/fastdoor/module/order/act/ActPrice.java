/*
 * Loads the price rule web page for the user's stored city group inside this screen's WebView.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.net.ApiConstant;

/**
 * Price rules: the server's price rule page (ApiConstant.priceRule) for the current city group.
 */
public class ActPrice extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price);
		findViewById(R.id.btn_back).setOnClickListener(this);
		WebView wb = (WebView) findViewById(R.id.wb);
		// Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
		// a browser.
		wb.setWebViewClient(new WebViewClient());
		// The URL is the stored base url, then priceRule, then the group id, e.g. "?group_id=3".
		// Unset prefs give "" and 0.
		wb.loadUrl(App.pref.getString(Confige.Key.url, "") + ApiConstant.priceRule
				+ "?group_id=" + App.pref.getInt(Confige.Key.group_id, 0));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
