/*
 * Base for dialog fragments. It inflates the subclass's layout, then calls initArgument and
 * initView in that order before handing the view to the framework.
 */
package com.selveno.fastdoor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that inflates getLayoutId(), reads its arguments, then sets up its views.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	private View rootView;

	public abstract int getLayoutId();

	public void initArgument() {
	}

	public void initView(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		// Arguments are read before initView, so views can be set up from them.
		initArgument();
		initView(savedInstanceState);
		return rootView;
	}

	/**
	 * Searches the inflated layout; usable only after onCreateView has run, since rootView is null
	 * before.
	 */
	public View findViewById(int id) {
		return rootView.findViewById(id);
	}
}
