/*
 * First step of sign-up. "Get code" asks the server to send an SMS code, disables the button, and
 * on success starts a 60-second countdown that re-enables it. "Next" validates the form and checks
 * the code with the server. Once the code is accepted, the phone, password and invite code are
 * forwarded to the step-2 form. An OK result from step 2 closes this screen with OK too. onDestroy
 * cancels the timer and closes the progress dialog.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFDTask;
import com.selveno.fastdoor.module.user.task.CheckVerifycodeReq;
import com.selveno.fastdoor.module.user.task.GetMsgReq;
import com.selveno.fastdoor.module.user.task.GetMsgRes;
import com.selveno.fastdoor.module.user.task.GetMsgTask;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

/**
 * Registration step 1: phone, SMS code, password and invite code. A checked code opens step 2
 * (SignupStep2Fragment) with mobile, pwd and invited_code; its OK result is passed on.
 */
public class ActReg extends Activity implements View.OnClickListener {
	/**
	 * Request code for step 2, matched again in onActivityResult so unrelated results are ignored.
	 */
	private static final int REQUEST_STEP2 = 101;
	/** Step 2 form, hosted by NewPageActivity. */
	private static final String STEP2_FRAGMENT = "com.selveno.fastdoor.iteration.fragment.SignupStep2Fragment";

	private EditText et_tel;
	private EditText et_code;
	private EditText et_pwd;
	private EditText et_invite;
	private Button btn_getcode;
	/**
	 * Created lazily on first use and reused for later checks.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Kept so onDestroy can cancel a running countdown; stays null until a code has been sent.
	 */
	private CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);
		findViewById(R.id.btn_back).setOnClickListener(this);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_invite = (EditText) findViewById(R.id.et_invite);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_getcode: {
				String tel = et_tel.getText().toString().trim();
				if (TextUtils.isEmpty(tel)) {
					Tips.tipShort(this, "手机号不能为空");
					break;
				}
				getCode(tel);
				break;
			}
			case R.id.btn_next: {
				String tel = et_tel.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				// The password is not trimmed, so spaces count toward the 6-character minimum.
				// Example: " abc  " has length 6 and passes.
				String pwd = et_pwd.getText().toString();
				if (TextUtils.isEmpty(tel)) {
					Tips.tipShort(this, "手机号不能为空");
					break;
				}
				if (TextUtils.isEmpty(code)) {
					Tips.tipShort(this, "验证码不能为空");
					break;
				}
				if (TextUtils.isEmpty(pwd)) {
					Tips.tipShort(this, "密码不能为空");
					break;
				}
				if (pwd.length() < 6) {
					Tips.tipShort(this, "密码太短了，最少6位");
					break;
				}
				// The invite code is optional and may be an empty string; it is not checked here
				// and is only forwarded to step 2.
				checkCode(tel, code, pwd, et_invite.getText().toString().trim());
				break;
			}
			default:
				break;
		}
	}

	private void getCode(String tel) {
		GetMsgReq req = new GetMsgReq();
		req.setMobile(tel);
		GetMsgTask task = new GetMsgTask();
		task.setReq(req);
		// Disabled before sending so repeated taps cannot request several SMS codes. It is
		// re-enabled on failure or when the countdown ends.
		btn_getcode.setEnabled(false);
		task.execute(new AsyncTaskHandler<Void, Void, GetMsgRes>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFinish(GetMsgRes result) {
				// "0000" is the success code. A null result shows "网络错误"; otherwise the server's
				// resperr is shown.
				if (result != null && "0000".equals(result.getRespcd())) {
					Tips.tipShort(ActReg.this, "验证码已发送");
					startCountDown();
				} else {
					btn_getcode.setEnabled(true);
					Tips.tipShort(ActReg.this, result != null ? result.getResperr() : "网络错误");
				}
			}

			@Override
			public void onTaskFailed(GetMsgRes result, Exception e) {
				btn_getcode.setEnabled(true);
				Tips.tipShort(ActReg.this, "网络错误");
			}
		});
	}

	/** The code button stays disabled for 60 s after a code was sent. */
	private void startCountDown() {
		// Runs 60000 ms with 1000 ms ticks. The label shows whole seconds by integer division, for
		// example 59400 ms left gives "59秒后重发".
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_getcode.setText((millisUntilFinished / 1000) + "秒后重发");
			}

			@Override
			public void onFinish() {
				btn_getcode.setText("获取验证码");
				btn_getcode.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Only the phone and code go to the server here. The password and invite code are held and
	 * passed on to step 2 if the check succeeds.
	 */
	private void checkCode(final String tel, String code, final String pwd, final String invite) {
		CheckVerifycodeReq req = new CheckVerifycodeReq();
		req.setMobile(tel);
		req.setVerifycode(code);
		// A plain BaseFDTask typed with BaseResponse, since only respcd and resperr are read from
		// this reply.
		BaseFDTask<CheckVerifycodeReq, BaseResponse> task = new BaseFDTask<>(Confige.checkVerifycode,
				BaseResponse.class, "校验验证码");
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, BaseResponse>() {
			@Override
			public void onTaskStart() {
				showProgressDialog("正在验证...");
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFinish(BaseResponse result) {
				// The dialog is closed in both the finish and the failure callback, so it never
				// stays up after a reply.
				dismissProgressDialog();
				if (result != null && "0000".equals(result.getRespcd())) {
					// Step 2 is opened through NewPageActivity, which gets the fragment class name
					// plus the mobile, pwd and invited_code extras.
					Intent i = new Intent(ActReg.this, NewPageActivity.class);
					i.putExtra("fragmentName", STEP2_FRAGMENT);
					i.putExtra("intent_back", "完善资料");
					i.putExtra("mobile", tel);
					i.putExtra("pwd", pwd);
					i.putExtra("invited_code", invite);
					startActivityForResult(i, REQUEST_STEP2);
				} else {
					Tips.tipShort(ActReg.this, result != null ? result.getResperr() : "网络错误");
				}
			}

			@Override
			public void onTaskFailed(BaseResponse result, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(ActReg.this, "网络错误");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from step 2 ends step 1. Any other result leaves the form open for
		// editing.
		if (requestCode == REQUEST_STEP2 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void showProgressDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		// The isShowing check lets this be called even when no dialog was ever created or shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from touching the button of a destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
		// Closing the dialog here keeps it from outliving the activity's window.
		dismissProgressDialog();
	}
}
