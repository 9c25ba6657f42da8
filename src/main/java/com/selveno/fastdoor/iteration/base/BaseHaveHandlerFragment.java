package com.selveno.fastdoor.iteration.base;

import android.content.Context;

import com.google.gson.Gson;
import com.selveno.fastdoor.base.BaseResponse;

/**
 * A BaseFragment with its own loopj handler: mJsonHandler parses the reply into
 * getResponseClass() and passes a "0000" reply to onSuccess(T); other replies and failures show
 * the network tip (see BaseFDHttpResponseHandler).
 */
public abstract class BaseHaveHandlerFragment<T extends BaseResponse> extends BaseFragment {

	protected Gson mGson = new Gson();

	protected BaseFDHttpResponseHandler<T> mJsonHandler;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// the handler's tips need the host, so it is made once attached
		mJsonHandler = new BaseFDHttpResponseHandler<T>(context) {
			@Override
			protected void onSuccess(T response) {
				if (isAdded()) {
					BaseHaveHandlerFragment.this.onSuccess(response);
				}
			}

			@Override
			protected Class<T> getResponseClass() {
				return BaseHaveHandlerFragment.this.getResponseClass();
			}

			@Override
			protected String getHttpTaskName() {
				return BaseHaveHandlerFragment.this.getHttpTaskName();
			}
		};
	}

	protected abstract Class<T> getResponseClass();

	protected abstract void onSuccess(T response);

	protected String getHttpTaskName() {
		return "";
	}
}
