package com.selveno.fastdoor.iteration.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selveno.fastdoor.R;

/**
 * Hosts one fragment in R.id.fl_main_content. Extras: "fragmentName" (full class name, or simple
 * name of a class in iteration.fragment), "intent_back" (title), "intent_show_right" and
 * "intent_right" (right-hand menu text). The fragment reads the other extras through
 * getActivity().getIntent() and sets the result through the activity. Clicks on the menu go to
 * the fragment when it is a View.OnClickListener.
 */
public class NewPageActivity extends FragmentActivity implements View.OnClickListener {

	public static final String KEY_FRAGMENT_NAME = "fragmentName";
	private static final String FRAGMENT_PACKAGE = "com.selveno.fastdoor.iteration.fragment.";

	public TextView tv_right_menu;
	private TextView tv_title;
	private Fragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_page);
		findViewById(R.id.btn_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right_menu = (TextView) findViewById(R.id.tv_right_menu);
		tv_right_menu.setOnClickListener(this);

		String title = getIntent().getStringExtra("intent_back");
		tv_title.setText(title == null ? "" : title);
		boolean showRight = getIntent().getBooleanExtra("intent_show_right", false);
		String right = getIntent().getStringExtra("intent_right");
		if (!TextUtils.isEmpty(right)) {
			tv_right_menu.setText(right);
		}
		tv_right_menu.setVisibility(showRight || !TextUtils.isEmpty(right) ? View.VISIBLE : View.GONE);

		if (savedInstanceState == null) {
			contentFragment = createFragment(getIntent().getStringExtra(KEY_FRAGMENT_NAME));
			if (contentFragment == null) {
				finish();
				return;
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_main_content, contentFragment).commit();
		} else {
			contentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
		}
	}

	private Fragment createFragment(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		String className = name.indexOf('.') < 0 ? FRAGMENT_PACKAGE + name : name;
		try {
			return (Fragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	public Fragment getContentFragment() {
		return contentFragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
			return;
		}
		if (contentFragment instanceof View.OnClickListener) {
			((View.OnClickListener) contentFragment).onClick(v);
		}
	}
}
