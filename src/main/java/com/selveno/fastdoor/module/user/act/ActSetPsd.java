/*
 * Lets a logged-in user set a new password. onClick checks the two entries in order (not empty, at
 * least six characters, equal), then the stored user id, and only after all pass does reset build
 * a ResetPasswdReq and run ResetPasswdTask. The task's handler drives a single lazily created
 * ProgressDialog, which dismiss hides on every outcome and again in onDestroy.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.user.task.ResetPasswdReq;
import com.selveno.fastdoor.module.user.task.ResetPasswdTask;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

/**
 * Change password: the new password typed twice is sent with resetPasswd (user_id, password).
 */
public class ActSetPsd extends Activity implements View.OnClickListener {
	private EditText et_pwd;
	private EditText et_pwd2;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setpsd);
		findViewById(R.id.btn_back).setOnClickListener(this);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_confirm:
				String pwd = et_pwd.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					Tips.tipShort(this, "密码不能为空");
					break;
				}
				// Length counts Java chars, so "abc12" (5) is rejected and "abc123" (6) goes on to
				// the match check.
				if (pwd.length() < 6) {
					Tips.tipShort(this, "密码太短了，最少6位");
					break;
				}
				if (!pwd.equals(et_pwd2.getText().toString())) {
					Tips.tipShort(this, "两次输入的密码不一致");
					break;
				}
				// A user id of 0 or below, including the default when the key is absent, is taken
				// as not logged in, so no request is sent.
				if (App.pref.getInt(Confige.Key.user_id, 0) <= 0) {
					Tips.tipShort(this, "请先登录");
					break;
				}
				reset(pwd);
				break;
			default:
				break;
		}
	}

	private void reset(final String pwd) {
		ResetPasswdReq req = new ResetPasswdReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setPassword(pwd);
		ResetPasswdTask task = new ResetPasswdTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, BaseResponse>() {
			@Override
			public void onTaskStart() {
				// The dialog is built once and reused if reset runs again, so repeated submits
				// show the same dialog instead of stacking new ones.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(ActSetPsd.this);
					mProgressDialog.setCanceledOnTouchOutside(false);
				}
				mProgressDialog.setMessage("正在修改...");
				mProgressDialog.show();
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFinish(BaseResponse result) {
				dismiss();
				// Only respcd "0000" counts as success; any other code shows the server's resperr
				// and keeps the screen open for another try.
				if (result != null && "0000".equals(result.getRespcd())) {
					Tips.tipLong(ActSetPsd.this, "密码修改成功");
					finish();
				} else {
					Tips.tipLong(ActSetPsd.this, result != null ? result.getResperr() : "网络错误");
				}
			}

			@Override
			public void onTaskFailed(BaseResponse result, Exception e) {
				dismiss();
				Tips.tipLong(ActSetPsd.this, "网络错误");
			}
		});
	}

	private void dismiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides a dialog that is still showing so it is not left attached to the destroyed
		// activity.
		dismiss();
	}
}
