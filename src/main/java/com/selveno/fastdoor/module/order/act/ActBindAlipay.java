/*
 * Lets the user view, bind or change the Alipay account and real name used for payouts. When
 * opened with flag_checked set, the form starts empty and editable; otherwise checkAccountId loads
 * the saved account, and setViewStatus locks the fields if one exists. The submit button toggles:
 * while bound it only unlocks the fields, and while unlocked it calls bind, which checks the input
 * and sends the binding request. flag_bind, bind_id and bind_name hold the state the server last
 * confirmed, and they drive both the view and the no-change check.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.PayAccount;
import com.selveno.fastdoor.bean.PayAlipay;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.util.ResUtil;
import com.selveno.fastdoor.module.order.tasknew.bindingAccountReq;
import com.selveno.fastdoor.module.order.tasknew.bindingAccountRes;
import com.selveno.fastdoor.module.order.tasknew.bindingAccountTask;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountData;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountReq;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountRes;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

/**
 * 
 * Description: 绑定支付宝
 *
 */
public class ActBindAlipay extends Activity implements View.OnClickListener{

	private Button btn_back, btn_submit;
	private EditText tv_pay_id;
	private EditText tv_pay_name;
	/**
	 * True while a complete account is shown as bound; setViewStatus reads it to lock the fields
	 * and set the button label.
	 */
	private boolean flag_bind;

	/**
	 * Last confirmed account id and name; they stay null until loaded or bound, so the equality
	 * check in bind fails on a first-time binding.
	 */
	private String bind_id;
	private String bind_name;
	private boolean flag_checked;
	/**
	 * Withdrawal amount, passed on unchanged to ActWithDraw when binding happens inside the
	 * withdrawal flow.
	 */
	private String amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		amount = getIntent().getStringExtra("amount");
		flag_checked = getIntent().getBooleanExtra("flag_checked", false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bind_alipay);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		tv_pay_id = (EditText) findViewById(R.id.tv_pay_id);
		tv_pay_name = (EditText) findViewById(R.id.tv_pay_name);
		
		if(flag_checked) {
			// 绑定了以后返回
			setViewStatus();
		}else {
			// 我的
			checkAccountId();
		}
	}
	
	private void checkAccountId() {
		getPayAccountReq req = new getPayAccountReq();
		// User id 0 is sent if no id is stored.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		
		getPayAccountTask task = new getPayAccountTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, getPayAccountRes>() {

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(getPayAccountRes result) {
				// Only response code "0000" counts as success; any other code, or a null result,
				// leaves the form as it is with no message.
				if(result != null && "0000".equals(result.getRespcd())) {
					getPayAccountData data = result.getData();
					PayAccount payAccount = data.getData();
					if(payAccount != null) {
						PayAlipay zfb  = payAccount.getZfb();
						// Both id and name must be non-empty to count as bound, and the
						// assignments follow the short-circuit, so with an empty id bind_name is
						// not updated. For example, a zfb with a non-empty id and an empty name
						// gives flag_bind false and clears both fields.
						flag_bind = (zfb != null && !TextUtils.isEmpty(bind_id = zfb.getId()) 
								&& !TextUtils.isEmpty(bind_name = zfb.getName()));
						tv_pay_id.setText(flag_bind ? bind_id : "");
						tv_pay_name.setText(flag_bind ? bind_name : "");
						
						setViewStatus();
					}
				}
			}

			@Override
			public void onTaskFailed(getPayAccountRes result, Exception e) {
				Tips.tipShort(ActBindAlipay.this, "网络异常，请检查网路");
			}
			
		});
	}
	
	private void setViewStatus() {
		// Bound gives grey, disabled fields and "修改账户"; unbound gives dark, editable fields and
		// "绑定".
		int color = ResUtil.getColor(flag_bind ? R.color.qf_gray_8a : R.color.qf_text_black_49);
		tv_pay_id.setTextColor(color);
		tv_pay_name.setTextColor(color);
		tv_pay_id.setEnabled(!flag_bind);
		tv_pay_name.setEnabled(!flag_bind);
		btn_submit.setText(flag_bind ? "修改账户" : "绑定");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit :
			if(flag_bind) {
				// Clearing the flag only unlocks editing; nothing is sent until a later tap
				// reaches bind.
				flag_bind = false;
				setViewStatus();
			}else {
				bind();
			}
			break;

		default:
			break;
		}
	}
	
	private void bind() {
		bindingAccountReq req = new bindingAccountReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		
		String pay_id = this.tv_pay_id.getText().toString().trim();
		if(TextUtils.isEmpty(pay_id)) {
			Tips.tipShort(this, "支付宝账号不能为空");
			return;
		}
		String pay_name = this.tv_pay_name.getText().toString().trim();
		if(TextUtils.isEmpty(pay_name)) {
			Tips.tipShort(this, "真实姓名不能为空");
			return;
		}
		// Submitting the already confirmed values relocks the form without sending a request.
		if(pay_id.equals(bind_id) && pay_name.equals(bind_name)) {
			Tips.tipShort(this, "账户信息无变化，无需重复绑定");
			flag_bind = true;
			setViewStatus();
			return;
		}
		req.setPay_id(pay_id);
		req.setReal_name(pay_name);
		req.setType(1); // 1 支付宝 (Confige.bindingAccount)
		
		bindingAccountTask task = new bindingAccountTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, bindingAccountRes>() {

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(bindingAccountRes result) {
				if(result != null && "0000".equals(result.getRespcd())) {
					Tips.tipShort(ActBindAlipay.this, "绑定成功");
					// From the account screen, the new values become the confirmed state; from the
					// withdrawal flow, the entered account and amount go to ActWithDraw and this
					// screen closes.
					if(!flag_checked) {
						// 绑定，设置绑定状态
						flag_bind = true;
						bind_id = pay_id;
						bind_name = pay_name;
						setViewStatus();
					}else {
						// 绑定并提现
						Intent i = new Intent(ActBindAlipay.this, ActWithDraw.class);
						i.putExtra("zfb", tv_pay_id.getText().toString());
						i.putExtra("amount", amount);
						startActivity(i);
						finish();
					}
				}
				if(result != null && !"0000".equals(result.getRespcd())) {
					// Code "2002" opens the login screen without finishing this one; any other
					// code shows the server's error text.
					if("2002".equals(result.getRespcd())) {
						Tips.tipShort(ActBindAlipay.this, "用户登录过期");
						Intent i = new Intent(ActBindAlipay.this,ActLogin.class);
						startActivity(i);
					}else {
						Tips.tipShort(ActBindAlipay.this, result.getResperr());
					}
					
				}
			}

			@Override
			public void onTaskFailed(bindingAccountRes result, Exception e) {
				Tips.tipShort(ActBindAlipay.this, "网络异常，请检查网络");
			}
			
		});
	}

}
