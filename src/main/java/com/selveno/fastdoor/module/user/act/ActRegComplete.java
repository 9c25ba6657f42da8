/*
 * Shows the screen that follows a registration or certification submission, picking the button
 * label and two message lines from the KEY_STATUS string extra. Whichever exit the user takes,
 * whether the back button view, the complete button or the hardware Back key, the activity sets
 * RESULT_OK and finishes. A caller that started it for a result therefore gets the same code each
 * way.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.user.task.LoginData;
import com.selveno.fastdoor.module.user.task.LoginReq;
import com.selveno.fastdoor.module.user.task.LoginRes;
import com.selveno.fastdoor.module.user.task.LoginTask;
import com.core.httpclient.HttpUtils;
import com.core.task.AsyncTaskHandler;

/**
 * 用户注册成功界面
 *
 */
public class ActRegComplete extends Activity implements View.OnClickListener {
	/**
	 * Extra key read in onCreate; its value must be one of the three FLAG_ strings below for the
	 * texts to change.
	 */
	public static final String KEY_STATUS = "key_status";
	/**
	 * Status for a user who is already certified: the second message line is hidden and the button
	 * reads as a confirmation.
	 */
	public static final String FLAG_FINISHED = "flag_finished";
	/**
	 * Both submit statuses give the button the same waiting-for-review label and differ only in
	 * their two message texts.
	 */
	public static final String FLAG_EDIT_SUBMIT = "flag_edit_submit";
	public static final String FLAG_NEW_SUBMIT = "flag_new_submit";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_complete);
		
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		TextView tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
		TextView tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
		Button btn_complete = (Button) findViewById(R.id.btn_complete);
		Intent intent = getIntent();
		// A missing intent or extra skips the switch and leaves the layout's own texts. The null
		// check also matters because a switch on a null String throws NullPointerException.
		if (intent != null && intent.getStringExtra(KEY_STATUS) != null) {
			String status = intent.getStringExtra(KEY_STATUS);
			// A String switch matches with equals, so the extra must equal a flag exactly, case
			// included; any other value falls to default and changes nothing.
			switch (status) {
			case FLAG_FINISHED:
				btn_complete.setText("确定");
				tv_msg1.setText("你已是认证骑士");
				tv_msg2.setVisibility(View.GONE);
				break;
			case FLAG_EDIT_SUBMIT:
				btn_complete.setText("等待审核");
				tv_msg1.setText("我们已经接到您的骑士技能认证申请，");
				tv_msg2.setText("将在3个工作日之内完成审核");
				break;
			case FLAG_NEW_SUBMIT:
				btn_complete.setText("等待审核");
				tv_msg1.setText("我们已经接到您的骑士认证申请，");
				tv_msg2.setText("将在3个工作日之内完成审核和培训");
				break;

			default:
				break;
			}
		}
		// The complete button gets its listener whatever the status, so it closes the screen even
		// when no text was set.
		btn_complete.setOnClickListener(this);
		initView();
		
	}

	private void initView() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Setting the result before finish makes the caller's onActivityResult receive
			// RESULT_OK rather than RESULT_CANCELED.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.btn_complete:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also reports RESULT_OK, the same as the two buttons.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(Activity.RESULT_OK);
			finish();
		}
		return false;
	}

	@SuppressWarnings("unused")
	private void login(String tel, String pwd) {
		LoginReq req = new LoginReq();
		req.setMobile(tel);
		req.setPassword(pwd);
		LoginTask task = new LoginTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, LoginRes>() {

			@Override
			public void onTaskStart() {
				
			}

			@Override
			public void onTaskFinish(LoginRes loginRes) {
				if(loginRes!=null&&"0000".equals(loginRes.getRespcd())){
					LoginData data = loginRes.getData();
					if (data != null) {
						HttpUtils.saveCookie(App.getInstances());
						App.pref.edit().putInt(Confige.Key.courier_status, data.getCourier_status()).commit();
						App.pref.edit().putFloat(Confige.Key.amount_sum, data.getAmount_sum_f()).commit();
						App.pref.edit().putString(Confige.Key.invite_code, data.getInvite_code()).commit();

						ActRegComplete.this.finish();
					}
				}
				
				
			}

			@Override
			public void onTaskFailed(LoginRes result, Exception exception) {

			}

			@Override
			public void onTaskProgress(Void... values) {

			}
		});
	}
}
