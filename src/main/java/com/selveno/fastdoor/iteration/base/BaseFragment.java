package com.selveno.fastdoor.iteration.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.user.act.ActLogin;

/**
 * Base of the fragments hosted by NewPageActivity. Subclasses build their views in initView()
 * and load in initData(), calling both themselves; mActivity is the host, set on attach.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
	}

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public void onClick(View v) {
	}

	/** Logged in = a user id is stored. */
	protected boolean isLogined() {
		return App.pref.getInt(Confige.Key.user_id, 0) > 0;
	}

	protected void goToLogin() {
		Intent i = new Intent(mActivity != null ? mActivity : getActivity(), ActLogin.class);
		startActivity(i);
	}
}
