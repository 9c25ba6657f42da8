/*
 * Shows withdrawal history as an expandable list with one group per entry of dataList and one
 * child per entry of its history. A group row shows the label and a total line. A child row shows
 * the account with an optional status, the time and a negative amount. Rows are reused when the
 * list passes them back. Child rows can't be selected.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.net.GetWDHistoryRes;

import java.util.List;

/**
 * Withdrawal history: one group per month (label and total), one child per withdrawal.
 */
public class WDHistoryAdapter extends BaseExpandableListAdapter {

    private final Activity context;
    private final List<GetWDHistoryRes.DataDataEntity> dataList;

    public WDHistoryAdapter(Activity context, List<GetWDHistoryRes.DataDataEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups, so getGroup is then never asked for.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose history is null reports zero children, which keeps getChild from being
        // called on it.
        List<GetWDHistoryRes.HistoryEntity> history = getGroup(groupPosition).getHistory();
        return history == null ? 0 : history.size();
    }

    @Override
    public GetWDHistoryRes.DataDataEntity getGroup(int groupPosition) {
        // There is no bounds or null check here; it relies on positions staying below
        // getGroupCount.
        return dataList.get(groupPosition);
    }

    @Override
    public GetWDHistoryRes.HistoryEntity getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getHistory().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's own layout params are not applied.
            convertView = View.inflate(context, R.layout.item_history_group, null);
        }
        GetWDHistoryRes.DataDataEntity group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(group.getVal());
        ((TextView) convertView.findViewById(R.id.tv_group_amount)).setText("共提现" + group.getAmount() + "元");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_history_child, null);
        }
        GetWDHistoryRes.HistoryEntity item = getChild(groupPosition, childPosition);
        // A present status is wrapped in full-width brackets after the account, e.g. "提现到 X（S）"; a
        // null status adds nothing.
        String status = item.getStatus() == null ? "" : "（" + item.getStatus() + "）";
        ((TextView) convertView.findViewById(R.id.tv_child_title)).setText("提现到 " + item.getAccount() + status);
        ((TextView) convertView.findViewById(R.id.tv_child_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.tv_child_amount)).setText("-" + item.getAmount() + "元");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Tapping a withdrawal does nothing.
        return false;
    }
}
