/*
 * Lets the user request a password reset by phone number. A confirm click checks that the number
 * is non-empty, then builds a request with that number and the stored user id and runs it as an
 * async task. The task callbacks show and hide one shared progress dialog, report the server's
 * answer as a toast and close the screen on success.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.user.task.RetrievePasswdReq;
import com.selveno.fastdoor.module.user.task.RetrievePasswdTask;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

public class ActFindPsd extends Activity implements View.OnClickListener {
	private Button btn_back;
	private EditText et_tel;
	private Button btn_confirm;
	/**
	 * Created lazily by showProgressDialog and reused, so repeated requests update one dialog
	 * instead of stacking new ones.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_findpwd);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		initView();
	}

	private void initView() {
		et_tel = (EditText) findViewById(R.id.et_tel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 100 has an effect: this screen then reports RESULT_OK to
		// its own caller and closes.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (requestCode == 100) {
					setResult(Activity.RESULT_OK);
					finish();
				}
				break;
			case Activity.RESULT_CANCELED:
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_confirm:
				String tel = et_tel.getText().toString();
				// Empty text stops here with a toast and sends nothing; any non-empty text, spaces
				// included, is sent unchanged.
				if (TextUtils.isEmpty(tel)) {
					Tips.tipShort(this, "手机号不能为空");
					break;
				}

				retrievePassword(tel);
				break;

			default:
				break;
		}
	}


	private void retrievePassword(String tel) {

		RetrievePasswdReq req = new RetrievePasswdReq();
		req.setMobile(tel);
		// Falls back to 0 when no user id has been stored.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id,0));
		RetrievePasswdTask task = new RetrievePasswdTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, BaseResponse>() {

			@Override
			public void onTaskStart() {
				showProgressDialog("正在登录...");
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(BaseResponse result) {
				dismissProgressDialog();

				// "0000" is the success code and any other code shows the server's error text; a
				// null result only dismisses the dialog.
				if (result != null && "0000".equals(result.getRespcd())) {
					Tips.tipLong(ActFindPsd.this, "密码发送成功");
					finish();
				} else if (result != null && !"0000".equals(result.getRespcd())) {
					Tips.tipLong(ActFindPsd.this, result.getResperr());
				}
			}

			@Override
			public void onTaskFailed(BaseResponse result, Exception e) {

				// A transport failure leaves the screen open so the user can retry.
				Tips.tipLong(ActFindPsd.this, "网络错误");
				dismissProgressDialog();
			}
		});
	}

	public final void showProgressDialog(String msg) {
		// Failures such as showing on a window that is already gone are logged instead of crashing
		// the screen.
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			mProgressDialog.setMessage(msg);
			mProgressDialog.show();
		} catch (Exception e) {
			Logger.exception(e);
		}
	}

	public void dismissProgressDialog() {
		try {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		} catch (Exception e) {
			Logger.exception(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing when the activity is destroyed mid-request.
		dismissProgressDialog();
	}

}
