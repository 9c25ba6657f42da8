/*
 * Shows the wallet balance after a recharge and closes on the done button. onCreateView binds the
 * balance text and the button. onActivityCreated requests the wallet for the user id stored in
 * App.pref, and a successful reply writes the amount into the balance text. The done button
 * finishes the host activity.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.task.AsyncTaskHandler;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Wallet;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletReq;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletRes;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletTask;

/**
 * 充值结果: tells the recharge went through and shows the wallet balance fetched anew (the
 * recharge screen passes nothing on).
 */
public class RechargeResultFragment extends BaseFragment {

    private TextView tvBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_result, container, false);
        tvBalance = (TextView) view.findViewById(R.id.tv_recharge_balance);
        view.findViewById(R.id.btn_recharge_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        getMyWalletReq req = new getMyWalletReq();
        // The stored user id is used, or 0 when none is stored.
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
                // Every condition must hold before the balance is written; otherwise, and on
                // failure (onTaskFailed is empty), the balance text keeps its layout content.
                if (isAdded() && result != null && "0000".equals(result.getRespcd()) && result.getData() != null) {
                    Wallet wallet = result.getData().getData();
                    if (wallet != null) {
                        // An amount of 12.5 shows as "钱包余额：12.5元".
                        tvBalance.setText("钱包余额：" + wallet.getAmount() + "元");
                    }
                }
            }

            @Override
            public void onTaskFailed(getMyWalletRes result, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge_done) {
            // This finishes the whole host activity, not just the fragment.
            mActivity.finish();
        }
    }
}
