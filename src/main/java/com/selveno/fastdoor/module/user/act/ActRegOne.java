package com.selveno.fastdoor.module.user.act;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.fragment.Certification2Fragment;

/**
 * Courier certification: hosts Certification2Fragment, which sets this screen's result and
 * finishes it when the submit is through.
 */
public class ActRegOne extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_one);
		findViewById(R.id.btn_back).setOnClickListener(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_content, new Certification2Fragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
