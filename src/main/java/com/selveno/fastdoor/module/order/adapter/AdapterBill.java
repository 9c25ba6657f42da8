/*
 * Feeds a list from Bill rows that come in two layouts: a row whose type is 0 shows a month
 * header, and every other row shows a day line with income and an optional withdrawal.
 * getItemViewType and getViewTypeCount tell the list there are two kinds of row, so a recycled
 * view is only handed back for the same kind. That lets getView trust the holder stored in each
 * view's tag. getView first inflates or reuses a view, then binds the Bill at that position to it.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Bill;

import java.util.List;

public class AdapterBill extends ArrayAdapter<Bill> {

	private LayoutInflater mInflater;
	private List<Bill> list;
	private Activity context;

	public AdapterBill(Activity context, List<Bill> bills) {
		super(context, R.layout.item_bill_day, bills);
		this.context = context;
		list = bills;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {

		// Any type other than 0, negatives included, maps to view type 1, so the result stays
		// within the two types reported by getViewTypeCount.
		return getItem(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {

		// Must match the number of distinct values getItemViewType can return, because the list
		// keeps a separate pool of recycled views for each type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		MonthViewHolder monthHolder = null;
		int type = getItemViewType(position);// 取得当前Item的Type

		if (null == convertView) {// 如果convertView为空，那么进行布局的初始化

			switch (type) {// 根据Type进行选择进行不同布局的装载

			case 0:

				convertView = mInflater.inflate(R.layout.item_bill_month,
						parent, false);
				monthHolder = new MonthViewHolder();
				monthHolder.tv_month = ((TextView) convertView
						.findViewById(R.id.tv_month));
				convertView.setTag(monthHolder);

				break;

			case 1:

				convertView = mInflater.inflate(R.layout.item_bill_day, parent,
						false);
				holder = new ViewHolder();
				holder.tv_data = ((TextView) convertView
						.findViewById(R.id.tv_data));
				holder.tv_withdraw = ((TextView) convertView
						.findViewById(R.id.tv_withdraw));

				holder.tv_income = ((TextView) convertView
						.findViewById(R.id.tv_income));
				convertView.setTag(holder);

				break;

			}

		} else {// 如果convertView不为空

			switch (type) {// 根据Type进行选择

			case 0:

				// The cast holds because convertView was inflated for this same view type and
				// tagged with a MonthViewHolder.
				monthHolder = (MonthViewHolder) convertView.getTag();// 从convertView取得holder
																// ！Important

				break;

			case 1:
				holder = (ViewHolder) convertView.getTag();// 从convertView取得holder
															// ！Important

				break;

			}

		}

		Bill o = getItem(position);// 取得数据进行ItemView显示内容的绑定

		switch (type) {// 根据Type进行选择

		case 0:

			// Only the month number and the 月 suffix are shown. For example, a month of 3 displays
			// as "3月".
			monthHolder.tv_month.setText(o.getMonth() + "月");

			break;

		case 1:

			if (o != null) {

				holder.tv_data.setText(o.getMonth() + "月" + o.getDay() + "日");

				// A withdrawal is shown only when it is strictly greater than zero. Rows are
				// recycled, so for zero or a negative value the view must be hidden explicitly
				// rather than left visible from the previous row.
				if (0.00f < o.getWithdrawals()) {

					holder.tv_withdraw.setVisibility(View.VISIBLE);
					holder.tv_withdraw.setText("-" + o.getWithdrawals() + "元");
				} else
					holder.tv_withdraw.setVisibility(View.GONE);
				holder.tv_income.setText("+" + o.getIncome() + "元");
			}
			break;

		}

		return convertView;

	}

	@Override
	public int getCount() {

		// getCount and getItem read the list given to the constructor directly.
		return list.size();
	}

	@Override
	public Bill getItem(int position) {

		return list.get(position);
	}

	/**
	 * 优化1：采用ViewHolder避免findViewById调用过多:
	 * 
	 * @des ViewHolder
	 */
	private class ViewHolder {

		private TextView tv_data;
		private TextView tv_income;
		private TextView tv_withdraw;

	}

	private class MonthViewHolder {

		private TextView tv_month;

	}

}
