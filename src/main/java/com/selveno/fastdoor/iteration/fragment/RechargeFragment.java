/*
 * Lets the user choose a recharge amount (a preset or a typed value) and a pay channel, then pays
 * through Ping++. onInitView builds the amount grid and selects the first channel.
 * onActivityCreated requests the recharge rules, and onSuccess shows the reward and rule text and
 * enables the pay button. A pay tap validates the amount, posts the recharge, and hands the
 * returned charge to Pingpp.createPayment. The payment result arrives in onActivityResult, and
 * success opens a result page. The amount, the paying flag and the channel index/code pair are
 * fields shared across these callbacks.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.common.utils.Tips;
import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.FdConstant;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.adapter.RechargeAmountAdapter;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.bean.AddPayBean;
import com.selveno.fastdoor.iteration.bean.RechargeRuleBean;
import com.selveno.fastdoor.iteration.helper.DialogHelper;
import com.selveno.fastdoor.iteration.interf.OnItemPickedListener;
import com.selveno.fastdoor.iteration.net.NetApi;
import com.selveno.fastdoor.iteration.util.AndroidPayUtil;
import com.selveno.fastdoor.iteration.view.ExpandGridView;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the listener for the amount grid, the typed-amount text, the channel
 * picker dialog and both buttons.
 */
public class RechargeFragment extends BaseV5Fragment<RechargeRuleBean>
        implements AdapterView.OnItemClickListener,
        OnItemPickedListener, TextWatcher {

    public static final String TITLE = "充值";
    private static final int REQUEST_CODE_PAY_RECHARGE = 256;

    private LinearLayout llReward;
    private TextView tvRechargeRule;
    private TextView tvPayChannel;
    private TextView tvPayRecharge;
    private TextView tvReward;

    /**
     * Preset amounts in yuan; a grid position of a preset cell indexes this list directly.
     */
    private List<Integer> amountList;
    /**
     * Channel code sent to the server, taken from the code array at the same index as the shown
     * label.
     */
    private String  pay_channel;

    /**
     * Index shared by the label and code arrays; setPayChannel keeps it and pay_channel in step.
     */
    private int         selectedPayChannelIndex;
    private RechargeAmountAdapter amountAdapter;
    /**
     * Set when the recharge request starts and cleared on its completion or failure and on the
     * payment result; sendRecharge returns early while it is true.
     */
    private boolean            paying;
    /**
     * Stays -1 until an amount is picked or typed, so checkContent rejects a pay tap made before
     * any choice.
     */
    private float              amount = -1;

    @Override
    protected void onInitView(View rootView) {

        llReward = (LinearLayout) rootView.findViewById(R.id.ll_reward);
        ExpandGridView expandGridView = (ExpandGridView) rootView.findViewById(R.id.grid_view_amounts);
        tvReward = (TextView) rootView.findViewById(R.id.tv_reward);
        tvRechargeRule = (TextView) rootView.findViewById(R.id.tv_recharge_rule);
        tvPayChannel = (TextView) rootView.findViewById(R.id.tv_pay_channel);
        tvPayRecharge = (TextView) rootView.findViewById(R.id.tv_pay_recharge);

        amountList = new ArrayList<>();
        amountList.add(10);
        amountList.add(50);
        amountList.add(100);
        amountList.add(200);
        amountList.add(500);
        amountList.add(1000);
        amountList.add(2000);
        amountList.add(5000);
        amountList.add(10000);

        // Grid labels add a unit suffix to each amount, e.g. 50 becomes "50元".
        final List<String> tmpList = new ArrayList<>();
        for (final int i : amountList) {
            tmpList.add(i + "元");
        }
        amountAdapter = new RechargeAmountAdapter(getActivity(), tmpList, -1);
        amountAdapter.setOnItemClickListener(this);
        amountAdapter.setTextChangeListener(this);
        expandGridView.setAdapter(amountAdapter);
        // Both the adapter and the grid report clicks here; onItemClick tells a typed-amount cell
        // apart by its EditText view.
        expandGridView.setOnItemClickListener(this);

        // Choosing index 0 up front means pay_channel is set before the user opens the picker.
        setPayChannel(0);
        tvPayChannel.setOnClickListener(this);
    }

    /**
     * Clamps the index into the label array, e.g. with 3 labels 5 becomes 2 and -1 becomes 0. It
     * then sets the label, the icon from PAY_CHANNELS_ICON2 at that index, and the code, so the
     * icon and code arrays must be at least as long as the label array.
     */
    private void setPayChannel(int index) {
        String[] channels = getPayChanelLableList();
        final String[] pays = getPayChanelList();
        if (index < 0) {
            index = 0;
        }else if (index > channels.length - 1) {
            index = channels.length - 1;
        }
        selectedPayChannelIndex = index;
        tvPayChannel.setText(channels[selectedPayChannelIndex]);
        tvPayChannel.setCompoundDrawablesWithIntrinsicBounds(FdConstant.PAY_CHANNELS_ICON2[selectedPayChannelIndex], 0, R.drawable.arrow2, 0);
        pay_channel = pays[selectedPayChannelIndex];
    }

    /**
     * This getter and the one below both branch on whether AndroidPayUtil.getSeType() is non-null,
     * so labels and codes come from matching arrays.
     */
    private String[] getPayChanelLableList() {
        return AndroidPayUtil.getSeType() != null ? FdConstant.PAY_CHANNELS_SHOW_UCAP2 : FdConstant.PAY_CHANNELS_SHOW_UCAP;
    }

    private String[] getPayChanelList() {
        return AndroidPayUtil.getSeType() != null ? FdConstant.PAY_CHANNELS_ACTUAL3 : FdConstant.PAY_CHANNELS_ACTUAL2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rules request uses the inherited mJsonHandler, and its response is parsed as the
        // class given by getResponseClass.
        getChargeRule();
    }

    private void getChargeRule() {
        NetApi.rechargeRule(mJsonHandler);
    }

    @Override
    protected Class<RechargeRuleBean> getResponseClass() {
        return RechargeRuleBean.class;
    }

    @Override
    protected void onSuccess(RechargeRuleBean bean, String responseString) {
        final RechargeRuleBean.DataEntity data = bean.getData();
        // When the nested data is missing, the views keep their layout state and this code
        // attaches no listener to the pay button.
        if (data == null || data.getData() == null) {
            return;
        }

        final RechargeRuleBean.RechargeRule rechargeRule = data.getData();
        //充值优惠规则
        final String recharge_reward = rechargeRule.getRecharge_reward();
        if (TextUtils.isEmpty(recharge_reward)) {
            llReward.setVisibility(View.GONE);
        }else {
            llReward.setVisibility(View.VISIBLE);
            tvReward.setText(recharge_reward);
        }
        //充值规则
        final String recharge_rule = rechargeRule.getRecharge_rule();
        if (TextUtils.isEmpty(recharge_rule)) {
            tvRechargeRule.setVisibility(View.GONE);
        }else {
            tvRechargeRule.setVisibility(View.VISIBLE);
            tvRechargeRule.setText("充值规则\n" + recharge_rule);
        }
        // The pay button gets this listener only after a usable rules response.
        tvPayRecharge.setOnClickListener(this);
    }

    @Override
    protected void onSuccessButNotOk(final RechargeRuleBean bean) {
        llReward.setVisibility(View.GONE);
        tvRechargeRule.setVisibility(View.GONE);
        // Replaces the pay action with one that only shows the server's error text, so no payment
        // can start from this state.
        tvPayRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Tips.tipShort(bean.getResperr());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_channel:
                // The picker lists the same labels as setPayChannel, and the picked index comes
                // back through onItemPicked.
                DialogHelper.showItemPickerDialog(getActivity(), getPayChanelLableList(), selectedPayChannelIndex, this);
                break;

            case R.id.tv_pay_recharge:
                if (checkContent()) {
                    sendRecharge();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Accepts 0 < amount <= 10000: 0 (for example from unparsable text) and 10001 are rejected,
     * and 10000 passes.
     */
    private boolean checkContent() {
        if (amount <= 0) {
            Tips.tipShort("请选择或输入充值金额");
            return false;
        }else if (amount > 10000) {
            Tips.tipShort("输入充值金额范围1-10000元");
            return false;
        }
        return true;
    }

    private void sendRecharge() {
        if (paying) {
            return;
        }
        // Sets the static Pingpp flag to true only when the selected label equals this fixed
        // label.
        Pingpp.isPermissionSEPay = "手机支付".equals(getPayChanelLableList()[selectedPayChannelIndex]);
        NetApi.recharge(amount, pay_channel,
                new BaseFDHandler<AddPayBean>(getActivity()) {
                    private ProgressDialog progressDialog;
                    @Override
                    protected void onSuccess(AddPayBean bean, String responseString) {
                        // The server's charge string goes to Pingpp.createPayment with this
                        // fragment, so the result is delivered to onActivityResult below.
                        final AddPayBean.DataEntity data = bean.getData();
                        if (data == null) {
                            return;
                        }
                        final String charge = data.getCharge();
                        Logger.d("charge = " + charge);
                        Pingpp.createPayment(RechargeFragment.this, charge);
                    }

                    @Override
                    protected void onHttpStart() {
                        // Setting paying here makes a second tap during the request return early
                        // in sendRecharge.
                        progressDialog = DialogHelper.showProgressDialog(progressDialog, RechargeFragment.this.getActivity());
                        paying = true;
                    }

                    @Override
                    protected void onBeforeHandleResult() {
                        paying = false;
                        DialogHelper.dismiss(progressDialog);
                    }

                    @Override
                    protected void onFailure() {
                        paying = false;
                        DialogHelper.dismiss(progressDialog);
                    }

                    @Override
                    protected String getHttpTaskName() {
                        return "recharge - 充值";
                    }
                }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A typed cell's text is parsed as a whole number; empty or non-integer text such as
        // "12.5" falls back to 0, which checkContent rejects.
        if (view instanceof EditText) {
            final String trim = ((EditText) view).getText().toString();
            int result = 0;
            try {
                result = Integer.parseInt(trim);
            } catch (Exception e) {
                e.printStackTrace();
            }
            amount = result;
        }else {
            // For a preset cell, position 2 gives amountList.get(2) = 100.
            amount = amountList.get(position);
        }
        // Marks the clicked cell as current in the adapter, whichever kind it was.
        amountAdapter.setCurrent(position);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit of the typed amount overwrites any preset pick, e.g. "300" sets amount to 300
        // and an empty field sets 0.
        final String trim = s.toString();
        int result = 0;
        try {
            result = Integer.parseInt(trim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        amount = result;
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected String getHttpTaskName() {
        return "rechargeRule - 充值规则";
    }

    @Override
    public void onItemPicked(int pickedIndex, String pickedValue) {
        // setPayChannel clamps the picked index before using it.
        setPayChannel(pickedIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the Ping++ request code is handled; other results leave paying as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                paying = false;
                // All three extras are logged first, and a null pay_result ends handling there.
                final String result = data.getExtras().getString("pay_result");
                final String errorMsg = data.getExtras().getString("error_msg");
                final String extraMsg = data.getExtras().getString("extra_msg");
                Logger.d(result, ", ", errorMsg, ", ", extraMsg);
                if (result == null) {
                    return;
                }
                // Each known result string shows its own tip; an unknown string does nothing.
                switch (result) {
                    case "success":
                        onPaySuccess();
                        break;

                    case "fail":
                        Tips.tipLong("支付失败，请重试");
                        break;

                    case "cancel":
                        Tips.tipLong("取消支付");
                        break;

                    case "invalid":
                        Tips.tipLong("未安装支付插件");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Opens NewPageActivity, which is told to show RechargeResultFragment. It then marks the host
     * RESULT_OK and finishes it, checking getActivity() for null first.
     */
    private void onPaySuccess() {
        Intent intent = new Intent(getActivity(), NewPageActivity.class);
        intent.putExtra("intent_back", "充值结果");
        intent.putExtra("fragmentName", RechargeResultFragment.class.getName());
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
