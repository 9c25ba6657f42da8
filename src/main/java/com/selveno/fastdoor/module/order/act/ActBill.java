/*
 * Shows the signed-in user's wallet summary and routes to the bill list and withdrawal screens. On
 * creation it binds the views and requests wallet data for the user id stored in preferences,
 * filling amount, income and count fields from a success response. Pressing withdraw fetches the
 * user's payment account. With no linked account id it opens the binding screen, otherwise the
 * withdrawal screen, and both carry the displayed amount as text. Both requests treat response
 * code "0000" as success and "2002" as an expired login that opens the login screen.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.PayAccount;
import com.selveno.fastdoor.bean.PayAlipay;
import com.selveno.fastdoor.bean.Wallet;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletData;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletReq;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletRes;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletTask;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountData;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountReq;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountRes;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

/**
 * 账单
 * 
 */
public class ActBill extends Activity implements View.OnClickListener{

	private Button btn_back;

	private RelativeLayout rl_billlist;
	private Button btn_withdraw;

	private TextView tv_amount;
	private TextView tv_count_week;
	private TextView tv_count_month;
	private TextView tv_income_month;
	private TextView tv_count_sum;
	private TextView tv_income_sum;
	private TextView tv_income_week;;

	/**
	 * Inflates the layout before initview, since initview looks up views that only exist after
	 * setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bill);

		initview();
	}

	/**
	 * Wires the back button, the bill list row and the withdraw button to this activity's onClick,
	 * then starts the wallet request once all text views are bound.
	 */
	private void initview() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		rl_billlist = (RelativeLayout) findViewById(R.id.rl_billlist);
		rl_billlist.setOnClickListener(this);

		btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
		btn_withdraw.setOnClickListener(this);

		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_count_week = (TextView) findViewById(R.id.tv_count_week);
		tv_count_month = (TextView) findViewById(R.id.tv_count_month);
		tv_income_month = (TextView) findViewById(R.id.tv_income_month);
		tv_count_sum = (TextView) findViewById(R.id.tv_count_sum);
		tv_income_sum = (TextView) findViewById(R.id.tv_income_sum);
		tv_income_week = (TextView) findViewById(R.id.tv_income_week);

		getBill(); //获取账单信息

	}

	/**
	 * Sends the wallet request with the stored user id, or 0 when none is stored, and handles the
	 * outcome in onTaskFinish on the handler.
	 */
	private void getBill(){
		getMyWalletReq req = new getMyWalletReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));

		getMyWalletTask task = new getMyWalletTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, getMyWalletRes>(){

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskFinish(getMyWalletRes result) {
				// The success path fills the text views only when the response, its data wrapper
				// and the wallet are all present; any missing layer leaves the views unchanged.
				if(result!=null && "0000".equals(result.getRespcd())){ //成功状态
					getMyWalletData data = result.getData();
					if(data!=null){
						Wallet wallet = data.getData();
						if(wallet!=null){
							// Concatenating with "" turns each wallet value into display text
							// whatever its type.
							tv_amount.setText(""+wallet.getAmount()); //可提现金额
							tv_income_sum.setText(""+wallet.getIncome_sum()); //累计收入
							tv_income_month.setText(""+wallet.getIncome_month());
							tv_count_month.setText(""+wallet.getCount_month());
							tv_count_sum.setText(""+wallet.getCount_sum());
						}
					}

				}

				// Both checks require a non-null result, so a null result neither fills the views
				// nor shows a tip.
				if(result!=null && !"0000".equals(result.getRespcd())){ //失败状态
					if("2002".equals(result.getRespcd())){
						Tips.tipShort(ActBill.this, "用户登录过期");
						Intent i = new Intent(ActBill.this,ActLogin.class);
						// The login screen opens on top of this one without finishing it, so going
						// back returns here.
						ActBill.this.startActivity(i);
					}else{
						Tips.tipShort(ActBill.this, result.getResperr());

					}


				}
			}

			@Override
			public void onTaskFailed(getMyWalletRes result, Exception e) {

			}

			@Override
			public void onTaskProgress(Void... values) {

			}
		}, new Void[]{});
	}

	/**
	 * Dispatches by view id across the three views registered in initview.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Opens the monthly bill list screen.
		case R.id.rl_billlist:
			Intent i = new Intent(ActBill.this,ActBillList.class);
			startActivity(i);
			break;
		case R.id.btn_withdraw:  //提现
			getPayAccount();
			break;
		default:
			break;
		}

	}
	/**
	 * Requests the user's payment account and chooses the next screen from its linked account id.
	 */
	private void getPayAccount() {

		getPayAccountReq req = new getPayAccountReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));

		getPayAccountTask task = new getPayAccountTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, getPayAccountRes>(){

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskFinish(getPayAccountRes result) {
				if(result!=null && "0000".equals(result.getRespcd())){ //成功状态
					getPayAccountData data = result.getData();
					PayAccount payAccount = data.getData();
					if(payAccount!=null){
						// A response with no zfb entry opens neither screen.
						PayAlipay zfb = payAccount.getZfb();
						if(zfb!=null){
							// An empty or null id means no account is linked yet, so the binding
							// screen opens first.
							if(TextUtils.isEmpty(zfb.getId())){
								Intent i = new Intent(ActBill.this, ActBindAlipay.class);
								// The amount is read from the text view, so it is whatever the
								// wallet request last displayed, or the layout's initial text if
								// that request has not finished.
								i.putExtra("amount", tv_amount.getText().toString());
								// bind, then go on to withdraw this amount
								i.putExtra("flag_checked", true);
								ActBill.this.startActivity(i);
							}else{
								Intent i = new Intent(ActBill.this, ActWithDraw.class);
								// The linked id is passed so the withdrawal screen does not need
								// to fetch the account again.
								i.putExtra("zfb", zfb.getId());
								i.putExtra("amount", tv_amount.getText().toString());
								ActBill.this.startActivity(i);
							}

						}
					}

				}

				// Mirrors getBill's failure handling: "2002" opens login and any other code shows
				// the server's error text.
				if(result!=null && !"0000".equals(result.getRespcd())){ //失败状态
					if("2002".equals(result.getRespcd())){
						Tips.tipShort(ActBill.this,"用户登录过期");
						Intent i = new Intent(ActBill.this,ActLogin.class);
						ActBill.this.startActivity(i);
					}else{
						Tips.tipShort(ActBill.this, result.getResperr());

					}


				}
			}

			@Override
			public void onTaskFailed(getPayAccountRes result, Exception e) {
			}

			@Override
			public void onTaskProgress(Void... values) {
			}
		}, new Void[]{});
	}
}
