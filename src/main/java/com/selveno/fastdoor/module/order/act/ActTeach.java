/*
 * Shows the fixed tutorial layout; its only behaviour is the back button, which closes the screen.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selveno.fastdoor.R;

/**
 * Tutorial page ("新手教程") opened from the settings screen.
 */
public class ActTeach extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_teach);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
