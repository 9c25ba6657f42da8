/*
 * Shows the account values kept in App.pref (mobile, nickname, invite code) in three read-only
 * text views and closes on the back button. Nothing is fetched or written here, and a key that is
 * absent shows as empty text, so the screen reflects whatever was last stored under those keys.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;

import android.widget.TextView;

/**
 * Account settings page of the drawer: shows the stored account (phone, nickname, invite code).
 */
public class ActRegTwo extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_two);
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_mobile)).setText(App.pref.getString(Confige.Key.mobile, ""));
		((TextView) findViewById(R.id.tv_nickname)).setText(App.pref.getString(Confige.Key.user_nickname, ""));
		((TextView) findViewById(R.id.tv_invite_code)).setText(App.pref.getString(Confige.Key.invite_code, ""));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
