/*
 * Shows one month of wallet records in one of four modes, chosen by an int extra on the host
 * activity's intent: income, pay history, monthly bill or receivables. onCreate fixes the mode and
 * the current year and month, onCreateView binds the views and lets initView set the mode's labels
 * and the host's month button, and onActivityCreated starts the first fetch. Each fetch result
 * fills the two summary numbers and an expandable list that keeps one backing list and adapter
 * across fetches. Picking a different month in the dialog updates the shared year and month fields
 * and fetches again.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selveno.common.utils.DipUtils;
import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.adapter.IncomeHistoryAdapter;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.bean.GetWalletHistoryBean;
import com.selveno.fastdoor.iteration.helper.DialogHelper;
import com.selveno.fastdoor.iteration.interf.OnMonthPickedListener;
import com.selveno.fastdoor.iteration.net.NetApi;
import com.selveno.fastdoor.iteration.util.ResUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 收益统计
 */
public class WalletHistoryOldFragment extends BaseFragment {
    public static final String KEY_WHICH = "key_which";
    public static final String KEY_RECEIVABLES_WX_NAME = "key_receivables_wx_name";
    public static final int WHICH_INCOME = 1; // 收入记录
    public static final int WHICH_PAY_HISTORY = 2; // 支出记录
    public static final int WHICH_BILL = 3; // 月账单
    public static final int WHICH_RECEIVABLES = 4; // 收款记录
    /**
     * month is kept 1-based for display and for the request, while Calendar and the month picker
     * count from 0.
     */
    private int year, month;

    private TextView tvNote, tvCountMonth, tvIncomeMonth, tvCountInfo, tvSumInfo;
    private ExpandableListView lvIncome;
    private IncomeHistoryAdapter adapter;
    private List<GetWalletHistoryBean.DataDataEntity> dataList;
    private int which;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January gives 0 and month becomes 1.
        month = calendar.get(Calendar.MONTH) + 1;
        // The mode comes from the activity's intent, not from fragment arguments, and falls back
        // to income when the extra is absent.
        which = getActivity().getIntent().getIntExtra(KEY_WHICH, WHICH_INCOME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_income_history_old, null);

        tvNote = (TextView) view.findViewById(R.id.tv_note);
        tvCountMonth = (TextView) view.findViewById(R.id.tv_count_month);
        tvIncomeMonth = (TextView) view.findViewById(R.id.tv_income_month);
        lvIncome = (ExpandableListView) view.findViewById(R.id.lv_income);
        tvCountInfo = (TextView) view.findViewById(R.id.tv_count_info);
        tvSumInfo = (TextView) view.findViewById(R.id.tv_sum_info);

        // initView needs the views bound just above and the mode read in onCreate, so it must run
        // after both.
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected void initView() {
        // There is no default branch, so any other mode value leaves the labels and note as the
        // layout defines them.
        switch (which) {
            case WHICH_INCOME:
                tvNote.setVisibility(View.GONE);
                tvCountInfo.setText("本月接单数");
                tvSumInfo.setText("本月收入(元)");
                break;
            case WHICH_PAY_HISTORY:
                tvNote.setVisibility(View.GONE);
                tvCountInfo.setText("钱包发单数");
                tvSumInfo.setText("钱包支出(元)");
                break;
            case WHICH_BILL:
                tvNote.setVisibility(View.GONE);
                tvCountInfo.setText("本月发单数");
                tvSumInfo.setText("本月支出(元)");
                break;
            case WHICH_RECEIVABLES:
                String wxName = getActivity().getIntent().getStringExtra(KEY_RECEIVABLES_WX_NAME);
                if (!TextUtils.isEmpty(wxName)) {
                    tvNote.setVisibility(View.VISIBLE);
                    tvNote.setText(String.format("微信账户%s，更换收款账户请到 钱包->绑定收款账户", wxName));
                } else {
                    tvNote.setVisibility(View.GONE);
                }
                tvCountInfo.setText("本月收款数");
                tvSumInfo.setText("本月收款(元)");
                break;
        }
        ((NewPageActivity) mActivity).tv_right_menu.setText(year + "年" + month + "月");
        Drawable drawable = ResUtil.getDrawable(R.drawable.arrow4);
        // The arrow icon is only attached when the drawable resolves, and its bounds must be set
        // or setCompoundDrawables draws nothing.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            ((NewPageActivity) mActivity).tv_right_menu.setCompoundDrawables(null, null,
                    drawable, null);
            ((NewPageActivity) mActivity).tv_right_menu
                    .setCompoundDrawablePadding(DipUtils.dip2px(mActivity, 5.0F));
        }
    }

    @Override
    protected void initData() {
        getWalletHistory();
    }

    /**
     * 获取钱包记录
     */
    private void getWalletHistory() {

        // The year and month are read when the request is built, so a later month change does not
        // alter a request already sent.
        NetApi.getWalletHistory(which, year, month, new BaseFDHandler<GetWalletHistoryBean>(
                getActivity()) {

            @Override
            protected void onSuccess(GetWalletHistoryBean response,
                                     String rawJsonResponse) {
                GetWalletHistoryBean.DataEntity data = response.getData();
                if (data == null) {
                    Tips.tipShort("暂无记录");
                    return;
                }

                // Concatenating with an empty string hands setText a string rather than a bare
                // number.
                tvCountMonth.setText(data.getCount_month() + "");

                // Income and receivables modes show the month's income, while pay history and bill
                // modes show the month's expense.
                tvIncomeMonth.setText((which == WHICH_INCOME || which == WHICH_RECEIVABLES) ? (data
                        .getIncome_month() + "") : (data.getExpense_month() + ""));

                List<GetWalletHistoryBean.DataDataEntity> list = data.getData();
                // When the list is missing, the summary above has already been updated, and rows
                // from an earlier month are cleared so they do not stay under the new totals.
                if (list == null) {
                    Tips.tipShort("暂无记录");

                    if (dataList != null && adapter != null) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }

                // The first list received becomes the adapter's backing list itself, and later
                // results are copied into that same object, so the adapter must never be given a
                // different list.
                if (dataList == null) {
                    dataList = list;
                    adapter = new IncomeHistoryAdapter(mActivity, dataList);
                    lvIncome.setAdapter(adapter);
                } else {
                    // Clearing before addAll keeps the old month's rows from mixing with the new
                    // ones.
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                if (dataList.size() > 0) {
                    // Only the first group is opened, and only when at least one group exists,
                    // since expandGroup(0) needs a group at index 0.
                    lvIncome.expandGroup(0);
                } else {
                    Tips.tipShort("暂无记录");
                }
            }

            @Override
            protected String getHttpTaskName() {
                // Each mode names its request, and an unknown mode gets an empty name.
                switch (which) {
                    case WHICH_INCOME:
                        return "获取收入记录";
                    case WHICH_PAY_HISTORY:
                        return "获取支出记录";
                    case WHICH_BILL:
                        return "获取账单";
                    case WHICH_RECEIVABLES:
                        return "获取收款记录";
                    default:
                        return "";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the host's right menu button is handled, and it opens the month picker.
            case R.id.tv_right_menu:
                chooseMonth();
                break;
        }
    }

    /**
     * 选择月份
     */
    private void chooseMonth() {
        // The picker gets the current time and the stored month turned 0-based, so month 5 is
        // passed as 4.
        DialogHelper.showMonthPickerDialog(getActivity(), System.currentTimeMillis(),year, month - 1, new OnMonthPickedListener() {
            @Override
            public void onMonthPicked(int pickedYear, int pickedMonth) {
                // Picking the month already shown skips the refetch: with month 5, a returned 4
                // matches and nothing happens.
                if(year == pickedYear && month == pickedMonth + 1) return;

                year = pickedYear;
                month = pickedMonth + 1;
                ((NewPageActivity) getActivity()).tv_right_menu.setText(year
                        + "年" + month + "月");
                // initData fetches again with the newly stored year and month, replacing the list
                // contents in place.
                initData();
            }
        });
    }
}
