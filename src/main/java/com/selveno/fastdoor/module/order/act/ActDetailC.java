package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;

public class ActDetailC extends Activity implements View.OnClickListener{
	
	private Button btn_back;
	private WebView wb;
	String order_id;
	int ship_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detailc);
		order_id = this.getIntent().getStringExtra("order_id");
		ship_id = this.getIntent().getIntExtra("ship_id", 0);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		wb = (WebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Even an empty WebChromeClient lets the page's JavaScript alert and confirm dialogs
		// appear.
		wb.setWebChromeClient(new WebChromeClient(){
			
		});

		// The session is read from the first ';' segment of the stored cookie: for
		// "QFUSERSESSION=abc; path=/", cookie=abc is sent; with no session (not logged in) an
		// empty cookie is sent. ship_id defaults to 0.
		String[] session = App.pref.getString("cookieid", "").split(";")[0].split("QFUSERSESSION=");
		wb.loadUrl(App.pref.getString(Confige.Key.url,"")+"/flow/view/order_detail?order_id="+Uri.encode(order_id)+"&ship_id="+ship_id+"&cookie="+(session.length > 1 ? session[1] : ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back :
			finish();
			break;

		default:
			break;
		}
	}

}
