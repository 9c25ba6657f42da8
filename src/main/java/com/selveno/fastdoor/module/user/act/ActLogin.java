/*
 * Signs a user in with phone number and password, then caches the returned profile for the rest of
 * the app. onClick validates the input and calls login, which adds the client id, location, city
 * and district read from App.pref to the request and runs it as an async task. On a "0000"
 * response the session cookie and the returned fields are written to App.pref, the open ActMainNew
 * is asked to refresh its location, a broadcast is sent and the screen closes. Links lead to
 * registration, awaited with request code 100, and to password recovery.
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
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Merchant;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.user.task.LoginData;
import com.selveno.fastdoor.module.user.task.LoginReq;
import com.selveno.fastdoor.module.user.task.LoginRes;
import com.selveno.fastdoor.module.user.task.LoginTask;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.HashSet;
import java.util.List;

public class ActLogin extends Activity implements View.OnClickListener {
	private Button btn_back;
	private TextView btn_reg;
	private EditText et_tel;
	private EditText et_pwd;
	private Button btn_login;
	private ProgressDialog mProgressDialog;
	/**
	 * Overwritten from the launching intent and passed on to registration as is; null if the
	 * caller gave no such extra.
	 */
	private String flag = "";
	/**
	 * Taken from the launching intent and 0 when absent; only 2100 changes anything, making a
	 * successful login return RESULT_OK.
	 */
	private int fail;
	private TextView tv_findpsd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		flag = getIntent().getStringExtra("flag");

		fail = getIntent().getIntExtra("fail", 0);

		setContentView(R.layout.act_login);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_findpsd = (TextView) findViewById(R.id.tv_findpsd);
		tv_findpsd.setOnClickListener(this);
		initView();
	}

	private void initView() {
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_reg = (TextView) findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from registration (request 100) is passed up as this screen's own RESULT_OK,
		// so a newly registered user skips the login form.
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
			case R.id.btn_reg:
				Intent i = new Intent(this, ActReg.class);
				i.putExtra(Confige.Key.fromlogin, true);
				i.putExtra("flag", flag);
				// Started for a result so onActivityResult can see a successful registration.
				startActivityForResult(i, 100);
				break;
			case R.id.tv_findpsd:
				Intent findPsdIntent = new Intent(this, ActFindPsd.class);
				startActivity(findPsdIntent);
				break;
			case R.id.btn_login:
				String tel = et_tel.getText().toString();
				if (TextUtils.isEmpty(tel)) {
					Tips.tipShort(this, "手机号不能为空");
					break;
				}

				String pwd = et_pwd.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					Tips.tipShort(this, "密码不能为空");
					break;
				}

				// Length counts chars: "12345" is rejected here, while "123456" goes on to login.
				if (pwd.length() < 6) {
					Tips.tipShort(this, "密码太短了，最少6位");
					break;
				}

				login(tel, pwd);
				break;

			default:
				break;
		}
	}


	private void login(String tel, String pwd) {

		LoginReq req = new LoginReq();
		req.setMobile(tel);
		req.setPassword(pwd);
		req.setClientid(App.pref.getString(Confige.Key.clientId, ""));
		// Coordinates default to 0 and the strings to empty when nothing has been stored yet.
		req.setUser_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
		req.setUser_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
		req.setCity(App.pref.getString(Confige.Key.city, ""));
		req.setDistrict(App.pref.getString(Confige.Key.district, ""));
		LoginTask task = new LoginTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, LoginRes>() {

			@Override
			public void onTaskStart() {
				showProgressDialog("正在登录...");
			}

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(LoginRes loginRes) {
				dismissProgressDialog();

				// Only "0000" with non-null data counts as signed in; "0000" with null data just
				// dismisses the dialog and leaves the form open without a message.
				if (loginRes != null && "0000".equals(loginRes.getRespcd())) {
					LoginData data = loginRes.getData();
					if (data != null) {
						// The cookie is saved first so later requests carry the new session.
						HttpUtils.saveCookie(App.getInstances());

						// Each field uses its own edit and synchronous commit, so every value is
						// on storage before the next write starts.
						App.pref.edit().putInt(Confige.Key.user_id, data.getUser_id()).commit();

						App.pref.edit().putInt(Confige.Key.group_id, data.getGroup_id()).commit();

						App.pref.edit().putFloat(Confige.Key.amount_sum, data.getAmount_sum_f()).commit();

						App.pref.edit().putString(Confige.Key.mobile, et_tel.getText().toString()).commit();

						App.pref.edit().putInt(Confige.Key.courier_status, data.getCourier_status()).commit();

						Logger.e("fillin_flag save "+App.pref.getInt(Confige.Key.courier_status,0));

						App.pref.edit().putString(Confige.Key.invite_code, data.getInvite_code()).commit();

						App.pref.edit().putInt(Confige.Key.count, data.getCount()).commit();

						Merchant merchant = data.getMerchant_info();
						if (merchant != null) {
							App.pref.edit().putString(Confige.Key.supplier_name, merchant.getSupplier_name()).commit();
							App.pref.edit().putString(Confige.Key.supplier_addr, merchant.getSupplier_addr()).commit();
							App.pref.edit().putString(Confige.Key.supplier_mobile, merchant.getSupplier_mobile()).commit();
							App.pref.edit().putFloat(Confige.Key.supplier_lat, merchant.getSupplier_lat()).commit();
							App.pref.edit().putFloat(Confige.Key.supplier_lng, merchant.getSupplier_lng()).commit();
						}
						 List<String> pay_channel = data.getPay_channel();
						 if(pay_channel!=null){
						 // putStringSet needs a Set, so the list is copied into a HashSet;
						 // duplicate channels collapse and order is lost.
						 HashSet<String> set = new HashSet<String>(pay_channel);
						 App.pref.edit().putStringSet(Confige.Key.pay_channel, set).commit();
						 }

						 App.pref.edit().putString(Confige.Key.head_portrait_url, data.getHead_portrait_url()).commit();
						 App.pref.edit().putString(Confige.Key.user_nickname, data.getNickname()).commit();
						 // The int flag is stored as a boolean: 1 becomes true, any other value
						 // false.
						 App.pref.edit().putBoolean(Confige.Key.fillin_flag, data.getFillin_flag()==1?true:false).commit();
						 App.pref.edit().putInt(Confige.Key.user_gender, data.getGender()).commit();

						// Only the first ActMainNew in the app's activity list is asked for a new
						// location; if none is open, nothing happens.
						for (Activity activity : App.activityList) {
							if (activity instanceof ActMainNew) {
								((ActMainNew) activity).requestLocationNow();
								break;
							}
						}
                        Intent printIntent = new Intent("com.wpf.print");
                        sendBroadcast(printIntent);
						Tips.tipLong(ActLogin.this, "登录成功");
						if (2100 == fail) {
							setResult(Activity.RESULT_OK);
						}

						finish();
					}
				} else if (loginRes != null && !"0000".equals(loginRes.getRespcd())) {
					// A non-success code shows the server's error text and keeps the form for
					// correction.
					Tips.tipLong(ActLogin.this, loginRes.getResperr());
				}
			}

			@Override
			public void onTaskFailed(LoginRes loginRes, Exception e) {

				// On a transport failure nothing is stored and the form stays open.
				Tips.tipLong(ActLogin.this, "网络错误");
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Builds the dialog once and afterwards only replaces its message; exceptions are logged, not
	 * thrown.
	 */
	public final void showProgressDialog(String msg) {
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
		// Closes a dialog still showing if the activity is destroyed mid-request.
		dismissProgressDialog();
	}

}
