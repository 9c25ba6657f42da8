/*
 * Lists the items of an order, showing each one's title and price. A quantity column and its
 * divider are shown only when order_style equals STYLE_SHANG_CHENG; in that mode the first row
 * shows a header label in place of a quantity. All price views share one click listener, which
 * opens the tapped text in a dialog created on first use and closes it on the next tap.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.OrderInfo;
import com.core.log.Logger;

import java.util.List;

public class AdapterOrderInfo extends ArrayAdapter<OrderInfo>
{
	/**
	 * order_style is compared with this value to decide whether the quantity column appears.
	 */
	public static final String STYLE_SHANG_CHENG = "商城";
	private Activity context;
	private LayoutInflater mInflater;
	private List<OrderInfo> list;
	private String order_style;

	public AdapterOrderInfo(Activity context, List<OrderInfo> list,
			String order_style)
	{
		super(context, R.layout.item_order_info, list);
		this.context = context;
		this.list = list;
		this.order_style = order_style;

		// The list must not be null, because toString is called on it here before anything else
		// uses it.
		Logger.e("AdapterOrderInfo :: " + list.toString());

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater
					.inflate(R.layout.item_order_info, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The listener is attached only when a row is inflated. It reads the text at click
			// time, so recycled rows need no rebinding.
			holder.tv_price.setOnClickListener(textClickListener);
			holder.line_num = convertView.findViewById(R.id.line_num);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderInfo o = getItem(position);
		if (o != null)
		{
			if (STYLE_SHANG_CHENG.equals(order_style))
			{
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.line_num.setVisibility(View.VISIBLE);
				// Row 0 acts as a header: its quantity cell shows a label, while its title and
				// price still come from item 0.
				if (position == 0)
				{
					holder.tv_num.setText("数量");
				}
				else
				{
					holder.tv_num.setText(String.valueOf(o.getNums()));
				}
			}
			else
			{
				// Visibility is set in both branches, so a row's look does not depend on which
				// view it reuses.
				holder.tv_num.setVisibility(View.GONE);
				holder.line_num.setVisibility(View.GONE);
			}
			holder.tv_title.setText(o.getTitle());
			holder.tv_price.setText(String.valueOf(o.getPrice()));
		}

		return convertView;
	}

	private class ViewHolder
	{
		private TextView tv_title;
		private TextView tv_num;
		private TextView tv_price;
		private View line_num;
	}

	/**
	 * 点击价格文字,弹窗显示完整内容;再次点击关闭
	 */
	private View.OnClickListener textClickListener = new View.OnClickListener()
	{
		// The dialog and its text view live in the listener itself, so every row shares them.
		AlertDialog dialog;
		TextView tv_detail_content;

		@Override
		public void onClick(View v)
		{
			if (v instanceof TextView)
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				else
				{
					String text = ((TextView) v).getText().toString();
					if (dialog == null)
					{
						View view = View.inflate(context, R.layout.pop_text, null);
						tv_detail_content = (TextView) view.findViewById(R.id.tv_detail_content);
						// The dialog's own text uses this same listener. Because the dialog is
						// showing, a tap on that text takes the dismiss branch.
						tv_detail_content.setOnClickListener(this);
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setView(view);
						dialog = builder.create();
					}
					// The text is re-read from the tapped view on every open, so one dialog serves
					// every price.
					tv_detail_content.setText(text);
					dialog.show();
				}
			}
		}
	};

	/**
	 * The count is the size of the constructor's list, and getItem reads the same list by
	 * position.
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public OrderInfo getItem(int position)
	{
		return list.get(position);
	}

}
