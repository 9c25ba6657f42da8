/*
 * Shows the wallet figures and routes each button to another screen. onCreateView finds the four
 * figures and wires ten clickable views to onClick. onResume calls initData on every return, so
 * the figures refresh after any screen this one opens. The wallet request and the payee-account
 * request both pass their replies through checkResult. withdraw depends on balance, which only a
 * successful wallet load sets. Sub-pages open as NewPageActivity with a title and the fragment's
 * class name.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.PayAccount;
import com.selveno.fastdoor.bean.PayAlipay;
import com.selveno.fastdoor.bean.Wallet;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.MyCouponActivity;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.module.order.act.ActBillList;
import com.selveno.fastdoor.module.order.act.ActBindAlipay;
import com.selveno.fastdoor.module.order.act.ActWithDraw;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletData;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletReq;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletRes;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletTask;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountData;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountReq;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountRes;
import com.selveno.fastdoor.module.order.tasknew.getPayAccountTask;
import com.selveno.fastdoor.module.user.act.ActLogin;

/**
 * 我的钱包 (hosted by NewPageActivity): the balance and this month's income, recharge and
 * withdraw, and the ways to the bill, the histories, the payee account and the coupons.
 * The balance is reloaded each time the screen comes back.
 */
public class MyWalletFragment extends BaseFragment {

    /**
     * The request code under which the recharge page is opened; on return, onResume reloads the
     * wallet.
     */
    private static final int REQUEST_RECHARGE = 0x201;

    private TextView tvAmount, tvIncomeMonth, tvCountMonth, tvIncomeSum;
    /** The withdrawable balance; -1 until the wallet has loaded. */
    private float balance = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        tvAmount = (TextView) view.findViewById(R.id.tv_wallet_amount);
        tvIncomeMonth = (TextView) view.findViewById(R.id.tv_wallet_income_month);
        tvCountMonth = (TextView) view.findViewById(R.id.tv_wallet_count_month);
        tvIncomeSum = (TextView) view.findViewById(R.id.tv_wallet_income_sum);
        // Every id here must exist in fragment_my_wallet, because the findViewById result is used
        // without a null check.
        int[] clickable = {R.id.btn_recharge, R.id.btn_withdraw, R.id.rl_bill, R.id.rl_wd_history,
                R.id.rl_income_history, R.id.rl_pay_history, R.id.rl_month_bill, R.id.rl_receivables,
                R.id.rl_pay_account, R.id.rl_coupon};
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(this);
        }
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and on every resume, so the balance and monthly figures follow
        // changes made on the recharge or withdraw screens.
        initData();
    }

    @Override
    protected void initView() {
        // A placeholder until the first reply; the other three figures keep whatever the layout
        // sets.
        tvAmount.setText("--");
    }

    @Override
    protected void initData() {
        getWallet();
    }

    private void getWallet() {
        getMyWalletReq req = new getMyWalletReq();
        // user_id 0 is sent when no user id is saved.
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        getMyWalletTask task = new getMyWalletTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, getMyWalletRes>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskProgress(Void... values) {
            }

            @Override
            public void onTaskFinish(getMyWalletRes result) {
                // isAdded is checked first, so checkResult never shows a tip or opens login for a
                // fragment that is already gone.
                if (!isAdded() || !checkResult(result)) {
                    return;
                }
                getMyWalletData data = result.getData();
                // A missing data block or wallet leaves every figure and balance unchanged.
                Wallet wallet = data == null ? null : data.getData();
                if (wallet != null) {
                    // balance is set only here, so a failed reload keeps the last loaded value and
                    // withdraw still proceeds with it.
                    balance = wallet.getAmount();
                    tvAmount.setText(String.valueOf(wallet.getAmount()));
                    tvIncomeMonth.setText(String.valueOf(wallet.getIncome_month()));
                    tvCountMonth.setText(String.valueOf(wallet.getCount_month()));
                    tvIncomeSum.setText(String.valueOf(wallet.getIncome_sum()));
                }
            }

            @Override
            public void onTaskFailed(getMyWalletRes result, Exception e) {
                if (isAdded()) {
                    Tips.tipShort(mActivity, "网络异常，请检查网络");
                }
            }
        });
    }

    /** True for a "0000" reply; otherwise tells the user (2002 opens the login screen). */
    private boolean checkResult(com.selveno.fastdoor.base.BaseResponse result) {
        // A null reply counts as a network error and gets the same tip that onTaskFailed shows.
        if (result == null) {
            Tips.tipShort(mActivity, "网络异常，请检查网络");
            return false;
        }
        if ("0000".equals(result.getRespcd())) {
            return true;
        }
        // 2002 is handled as an expired login: a tip shows and the login screen opens, and the
        // false result still stops the caller.
        if ("2002".equals(result.getRespcd())) {
            Tips.tipShort(mActivity, "用户登录过期");
            startActivity(new Intent(mActivity, ActLogin.class));
        } else {
            Tips.tipShort(mActivity, result.getResperr());
        }
        return false;
    }

    /** Withdraws to the bound Alipay account, or binds one first and then goes on to withdraw. */
    private void withdraw() {
        // Until a wallet load has succeeded, nothing is withdrawn: a fresh load starts and the
        // user must tap again.
        if (balance < 0) {
            Tips.tipShort(mActivity, "正在获取余额，请稍候");
            getWallet();
            return;
        }
        // The payee account is fetched fresh on each withdraw tap, so a binding made in the
        // meantime is seen.
        getPayAccountReq req = new getPayAccountReq();
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        getPayAccountTask task = new getPayAccountTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, getPayAccountRes>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskProgress(Void... values) {
            }

            @Override
            public void onTaskFinish(getPayAccountRes result) {
                if (!isAdded() || !checkResult(result)) {
                    return;
                }
                getPayAccountData data = result.getData();
                PayAccount payAccount = data == null ? null : data.getData();
                PayAlipay zfb = payAccount == null ? null : payAccount.getZfb();
                Intent i;
                // No bound Alipay id (a null account, a null zfb or an empty id) opens the binding
                // screen with flag_checked; otherwise the withdraw screen gets the id.
                if (zfb == null || TextUtils.isEmpty(zfb.getId())) {
                    i = new Intent(mActivity, ActBindAlipay.class);
                    i.putExtra("flag_checked", true);
                } else {
                    i = new Intent(mActivity, ActWithDraw.class);
                    i.putExtra("zfb", zfb.getId());
                }
                // Both screens get the balance as text, e.g. 12.5f becomes "12.5".
                i.putExtra("amount", String.valueOf(balance));
                startActivity(i);
            }

            @Override
            public void onTaskFailed(getPayAccountRes result, Exception e) {
                if (isAdded()) {
                    Tips.tipShort(mActivity, "网络异常，请检查网络");
                }
            }
        });
    }

    /**
     * Builds an intent for a NewPageActivity page without starting it; callers add extras and
     * choose startActivity or startActivityForResult.
     */
    private Intent newPage(String title, Class<?> fragment) {
        Intent intent = new Intent(mActivity, NewPageActivity.class);
        // The title goes under intent_back and the fragment under fragmentName, as its fully
        // qualified class name.
        intent.putExtra("intent_back", title);
        intent.putExtra("fragmentName", fragment.getName());
        return intent;
    }

    private void openHistory(String title, int which) {
        Intent intent = newPage(title, WalletHistoryOldFragment.class);
        // Tells WalletHistoryOldFragment which of its WHICH_ values this page is for.
        intent.putExtra(WalletHistoryOldFragment.KEY_WHICH, which);
        // The month picker of that page sits on the title bar's right.
        intent.putExtra("intent_show_right", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Opened for a result; the title is RechargeFragment's own TITLE constant.
                startActivityForResult(newPage(RechargeFragment.TITLE, RechargeFragment.class), REQUEST_RECHARGE);
                break;
            case R.id.btn_withdraw:
                withdraw();
                break;
            case R.id.rl_bill:
                // The bill list is a separate activity, not a NewPageActivity page.
                startActivity(new Intent(mActivity, ActBillList.class));
                break;
            case R.id.rl_wd_history:
                startActivity(newPage("提现记录", WithdrawFragment.class));
                break;
            case R.id.rl_income_history:
                openHistory("收入记录", WalletHistoryOldFragment.WHICH_INCOME);
                break;
            case R.id.rl_pay_history:
                openHistory("支出记录", WalletHistoryOldFragment.WHICH_PAY_HISTORY);
                break;
            case R.id.rl_month_bill:
                openHistory("月账单", WalletHistoryOldFragment.WHICH_BILL);
                break;
            case R.id.rl_receivables:
                openHistory("收款记录", WalletHistoryOldFragment.WHICH_RECEIVABLES);
                break;
            case R.id.rl_pay_account:
                // The same binding screen that withdraw uses, here without flag_checked or amount.
                startActivity(new Intent(mActivity, ActBindAlipay.class));
                break;
            case R.id.rl_coupon: {
                Intent intent = new Intent(mActivity, MyCouponActivity.class);
                // Tagged with from = "MyWallet" for the coupon screen.
                intent.putExtra("from", "MyWallet");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
