/*
 * Opens an amount-and-note dialog as soon as it is constructed. Pressing 确定 copies the trimmed
 * amount into a row label and into the order's collect value, and copies the note into the order's
 * reason. setVh and setOrder must be called before the user confirms, because the click handler
 * uses both without a null check.
 */
package com.selveno.fastdoor.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderH;
import com.core.log.Logger;

public class MyAlertDialog_Num {
	Context context;
	EditText amountInput;
	EditText noteInput;
	private AdapterOrderH.ViewHolder vh;
	private Order order;
	AlertDialog ad;
	AlertDialog.Builder builder;
	String nums;
	String note;
	
	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public AdapterOrderH.ViewHolder getVh() {
		return vh;
	}

	public void setVh(AdapterOrderH.ViewHolder vh) {
		this.vh = vh;
	}

	public MyAlertDialog_Num(final Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("请输入应收款");

		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_num, null);
		builder.setView(view);
		// 得到对话框中的金额和备注输入框对象
		amountInput = view.findViewById(R.id.et_num);
		noteInput=view.findViewById(R.id.et_info);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				nums = amountInput.getText().toString().trim();
				// Blank input, or a lone decimal point, counts as zero, e.g. an empty field shows
				// 应收款￥0 and sets collect to 0.0.
				if(TextUtils.isEmpty(nums) || nums.equals(".")){
					nums="0";
				}
				note=noteInput.getText().toString().trim();
				Logger.i("nums" + nums);
				MyAlertDialog_Num.this.setNums(nums);
				getVh().et_collect.setText("应收款￥"	+ nums);
				// Float.valueOf accepts forms like 5. or 12.5 and gives 5.0 or 12.5. Text it
				// cannot parse throws NumberFormatException here, after the label has already been
				// changed.
				getOrder().setCollect(Float.valueOf(nums));
				
				getOrder().setReason(note);

			}
		});
		// The cancel button does nothing of its own. The AlertDialog closes itself on either
		// button, so cancelling leaves the order and the row unchanged.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad = builder.show();

	}

	
	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void dismiss() {
		ad.dismiss();
	}
}
