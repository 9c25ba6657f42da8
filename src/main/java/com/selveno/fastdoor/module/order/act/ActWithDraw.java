/*
 * Checks the entered amount against the bound account and the balance passed in, then sends a
 * withdrawal request for the stored user. A success closes the screen with RESULT_OK; other
 * replies show a tip or open the login screen.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Wallet;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.tasknew.applyWithdrawalsReq;
import com.selveno.fastdoor.module.order.tasknew.applyWithdrawalsRes;
import com.selveno.fastdoor.module.order.tasknew.applyWithdrawalsTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

/**
 * 提现: withdraws an amount of the wallet to the bound Alipay account.
 * Extras: zfb (the Alipay account), amount (the withdrawable balance as shown by the caller).
 */
public class ActWithDraw extends Activity implements View.OnClickListener {

	private Button btn_back, btn_all, btn_submit;
	private TextView tv_zfb, tv_balance;
	private EditText et_amount;

	private String zfb;
	/** The withdrawable balance; -1 when the caller's text was no number. */
	private float balance;
	/**
	 * Set in onTaskStart and cleared in both end callbacks, so repeated taps during a request are
	 * ignored.
	 */
	private boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_withdraw);
		zfb = getIntent().getStringExtra("zfb");
		// An unreadable balance becomes -1, which means unknown rather than zero.
		balance = parse(getIntent().getStringExtra("amount"));

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_zfb = (TextView) findViewById(R.id.tv_zfb);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		et_amount = (EditText) findViewById(R.id.et_amount);
		btn_back.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// A missing account shows an empty label; submit() refuses in that case.
		tv_zfb.setText("支付宝账号：" + (zfb == null ? "" : zfb));
		showBalance();
	}

	private void showBalance() {
		// Example: 12.5 shows as "12.5元", and -1 shows dashes.
		tv_balance.setText(balance < 0 ? "可提现金额：--" : "可提现金额：" + balance + "元");
	}

	/**
	 * Examples: " 12.5 " gives 12.5, while null, "" or "abc" give -1.
	 */
	private static float parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return -1;
		}
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_all:
			// Fills in the full balance, e.g. "100.0", only when it is known and positive. The
			// cursor is then moved to the end of the text.
			if (balance > 0) {
				et_amount.setText(String.valueOf(balance));
				et_amount.setSelection(et_amount.getText().length());
			}
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if (submitting) {
			return;
		}
		if (TextUtils.isEmpty(zfb)) {
			Tips.tipShort(this, "请先绑定支付宝账号");
			return;
		}
		// Text that is not a number parses to -1, so it is refused here together with 0 and
		// negatives.
		float amount = parse(et_amount.getText().toString());
		if (amount <= 0) {
			Tips.tipShort(this, "请输入提现金额");
			return;
		}
		// With an unknown balance (-1) there is no upper limit to check.
		if (balance >= 0 && amount > balance) {
			Tips.tipShort(this, "提现金额不能大于可提现金额");
			return;
		}
		applyWithdrawalsReq req = new applyWithdrawalsReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setAmount(amount);
		req.setPay_id(zfb);
		req.setType(1);

		applyWithdrawalsTask task = new applyWithdrawalsTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, applyWithdrawalsRes>() {

			@Override
			public void onTaskStart() {
				submitting = true;
				btn_submit.setEnabled(false);
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFinish(applyWithdrawalsRes result) {
				submitting = false;
				btn_submit.setEnabled(true);
				if (result == null) {
					Tips.tipShort(ActWithDraw.this, "网络异常，请检查网络");
					return;
				}
				if ("0000".equals(result.getRespcd())) {
					// The balance from the reply is shown before the screen closes; a reply
					// without a wallet keeps the old one.
					Wallet wallet = result.getData();
					if (wallet != null) {
						balance = wallet.getAmount();
						showBalance();
					}
					Tips.tipShort(ActWithDraw.this, "提现申请已提交");
					setResult(RESULT_OK);
					finish();
				} else if ("2002".equals(result.getRespcd())) {
					Tips.tipShort(ActWithDraw.this, "用户登录过期");
					startActivity(new Intent(ActWithDraw.this, ActLogin.class));
				} else {
					Tips.tipShort(ActWithDraw.this, result.getResperr());
				}
			}

			@Override
			public void onTaskFailed(applyWithdrawalsRes result, Exception e) {
				// A failed task leaves the form as it was, so the user can resubmit.
				submitting = false;
				btn_submit.setEnabled(true);
				Tips.tipShort(ActWithDraw.this, "网络异常，请检查网络");
			}
		});
	}
}
