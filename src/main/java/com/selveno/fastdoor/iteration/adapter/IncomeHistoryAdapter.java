/*
 * Feeds an expandable list from one month's data. Each DataDataEntity is a group, its history list
 * gives that group's children, and both row kinds show their amount through signed with a 元
 * suffix. The list is kept by reference and never copied, so a caller that changes it must call
 * notifyDataSetChanged. Positions serve as ids and hasStableIds is false, so rows are matched by
 * position only.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.bean.GetWalletHistoryBean;

import java.util.List;

/**
 * Wallet history of a month: one group per day (label and total), one child per entry.
 */
public class IncomeHistoryAdapter extends BaseExpandableListAdapter {

    private final Activity context;
    private final List<GetWalletHistoryBean.DataDataEntity> dataList;

    public IncomeHistoryAdapter(Activity context, List<GetWalletHistoryBean.DataDataEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list view then asks for no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GetWalletHistoryBean.HistoryEntity> history = getGroup(groupPosition).getHistory();
        // A day whose history is null shows no children instead of failing.
        return history == null ? 0 : history.size();
    }

    @Override
    public GetWalletHistoryBean.DataDataEntity getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public GetWalletHistoryBean.HistoryEntity getChild(int groupPosition, int childPosition) {
        // Only reached for positions below getChildrenCount, which is 0 when history is null, so a
        // null history is never read here.
        return getGroup(groupPosition).getHistory().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every text is set again below, so no value from
        // the earlier row remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_history_group, null);
        }
        GetWalletHistoryBean.DataDataEntity group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(group.getVal());
        ((TextView) convertView.findViewById(R.id.tv_group_amount)).setText(signed(group.getAmount()) + "元");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_history_child, null);
        }
        GetWalletHistoryBean.HistoryEntity item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_child_title)).setText(item.getInfo());
        ((TextView) convertView.findViewById(R.id.tv_child_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.tv_child_amount)).setText(signed(item.getAmount()) + "元");
        return convertView;
    }

    /** Income keeps a "+", spending its "-". */
    private static String signed(float amount) {
        // Worked examples: 12.5 gives "+12.5", -3 gives "-3.0" with its own minus sign, and 0 gets
        // no sign and gives "0.0".
        return amount > 0 ? "+" + amount : String.valueOf(amount);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Entries cannot be selected, so tapping a child does nothing.
        return false;
    }
}
