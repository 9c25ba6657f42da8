/*
 * Feeds an expandable list of completed orders. Each DataDataEntity is a group labelled by getVal,
 * and each HistoryEntity in its history is a child row showing order number, finish time, info,
 * address, shipping fee, payment type and status. Views are inflated only when the list has none
 * to recycle, and a holder kept in the view's tag caches the TextViews so that later calls only
 * set text. The list is held by reference, so the caller's later changes show up on the next
 * query.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.module.order.task.GetCompletedOrderRes;
import com.core.utils.Tips;

import java.util.List;

public class OrderHistoryAdapter extends BaseExpandableListAdapter {

    Context context;

    List<GetCompletedOrderRes.DataDataEntity> dataList;

    public OrderHistoryAdapter(Context context, List<GetCompletedOrderRes.DataDataEntity> dataList) {
        this.context = context;
        this.dataList = dataList;

        // A non-null but empty list shows a short "no records yet" tip once, at construction; a
        // null list shows nothing and just gives zero groups.
        if (dataList != null && dataList.size() == 0) {
            Tips.tipShort(context, "暂无记录");
        }
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires a non-null dataList and a non-null history for the group; the child count is
        // that history's size.
        return dataList.get(groupPosition).getHistory().size();
    }

    @Override
    public GetCompletedOrderRes.DataDataEntity getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public List<GetCompletedOrderRes.DataDataEntity.HistoryEntity> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole history list, not one entry; getChildView picks the entry by
        // childPosition.
        return getGroup(groupPosition).getHistory();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they change whenever items move.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_order_history, null);
        }
        // Reuses the holder tagged on a recycled view, or binds and tags a new one on first use.
        GroupViewHolder holder = GroupViewHolder.getHolder(convertView);
        holder.tvVal.setText(getGroup(groupPosition).getVal());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_order_history_item, null);
        }
        ItemViewHolder itemHolder = ItemViewHolder.getHolder(convertView);
        // For example, group 2, child 1 reads dataList.get(2).getHistory().get(1).
        GetCompletedOrderRes.DataDataEntity.HistoryEntity historyEntity = getChild(groupPosition, childPosition).get(childPosition);
        itemHolder.tvTitleOrderId.setText(historyEntity.getOrder_no());
        itemHolder.tvFinishTime.setText(historyEntity.getFinish_time());
        itemHolder.tvOrderInfo.setText(historyEntity.getOrder_info());
        itemHolder.tvDeliveryAddr.setText(historyEntity.getDelivery_addr());
        itemHolder.tvShipExpense.setText(historyEntity.getShip_expense());
        itemHolder.tvPayType.setText(historyEntity.getPay_type());
        itemHolder.tvOrderStatus.setText(historyEntity.getStatus());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group label; one instance lives in the tag of each inflated group view.
     */
    static class GroupViewHolder {
        @Bind(R.id.tv_val)
        TextView tvVal;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public static GroupViewHolder getHolder(View view) {
            GroupViewHolder holder = (GroupViewHolder) view.getTag();
            if (holder == null) {
                holder = new GroupViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Caches a child row's seven order fields so that recycled child views skip the view lookups.
     */
    static class ItemViewHolder {

        @Bind(R.id.tv_title_order_id)
        TextView tvTitleOrderId;
        @Bind(R.id.tv_finish_time)
        TextView tvFinishTime;
        @Bind(R.id.tv_order_info)
        TextView tvOrderInfo;
        @Bind(R.id.tv_delivery_addr)
        TextView tvDeliveryAddr;
        @Bind(R.id.tv_ship_expense)
        TextView tvShipExpense;
        @Bind(R.id.tv_pay_type)
        TextView tvPayType;
        @Bind(R.id.tv_order_status)
        TextView tvOrderStatus;

        ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public static ItemViewHolder getHolder(View view) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new ItemViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
