/*
 * Shows one row per BillItem, with a label chosen by its ctype, the date and a signed amount.
 * getView inflates item_billday only when there is no view to recycle. It keeps that view's three
 * TextViews in a ViewHolder stored as the view's tag, so later calls only rebind the text.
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
import com.selveno.fastdoor.bean.BillItem;
import com.core.lazy_sina.ImageLoader;

import java.util.List;

public class AdapterBillDay extends ArrayAdapter<BillItem> {

	private LayoutInflater mInflater;
	private List<BillItem> list;
	private Activity context;
	private ImageLoader mImageLoader;

	private IchangeTaskNum listener;

	public IchangeTaskNum getListener() {
		return listener;
	}

	public void setListener(IchangeTaskNum listener) {
		this.listener = listener;
	}

	/**
	 * The layout id handed to the superclass is the same item_billday that getView inflates. The
	 * inflater and image loader are fetched once here and shared by every row.
	 */
	public AdapterBillDay(Activity context, List<BillItem> bd) {
		super(context, R.layout.item_billday, bd);
		this.context = context;
		list = bd;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (null == convertView) {// 如果convertView为空，那么进行布局的初始化

			convertView = mInflater.inflate(R.layout.item_billday, parent,
					false);
			holder = new ViewHolder();
			holder.tv_type = ((TextView) convertView
					.findViewById(R.id.tv_type));

			holder.tv_date = ((TextView) convertView
					.findViewById(R.id.tv_date));

			holder.tv_income = ((TextView) convertView
					.findViewById(R.id.tv_income));
			convertView.setTag(holder);

		} else {// 如果convertView不为空

			holder = (ViewHolder) convertView.getTag();// 从convertView取得holder

		}

		BillItem o = getItem(position);// 取得数据进行ItemView显示内容的绑定

		if (o != null) {
			// ctype 0 is labelled 支出 and ctype 1 is labelled 收入. The same ctype test picks the
			// sign of the amount below.
			if (o.getCtype() == 0) {
				holder.tv_type.setText("支出");
			} else if (1 == o.getCtype()) {
				holder.tv_type.setText("收入");
			}

			holder.tv_date.setText(o.getDate());
			// Expenses (ctype 0) get a "-" prefix, income a "+".
			holder.tv_income.setText((o.getCtype() == 0 ? "-" : "+") + o.getCount());
		}
		return convertView;
	}

	@Override
	public int getCount() {

		// The size comes from the list given to the constructor, the same one getItem indexes.
		return list.size();
	}

	@Override
	public BillItem getItem(int position) {

		return list.get(position);
	}

	/**
	 * 优化1：采用ViewHolder避免findViewById调用过多:
	 * 
	 * @des ViewHolder
	 */
	private class ViewHolder {

		private TextView tv_type;
		private TextView tv_date;
		private TextView tv_income;

	}

}
