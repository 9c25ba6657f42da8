/*
 * Lists coupons and marks the one whose id equals the currentSelect given at construction. Each
 * row is inflated from item_coupon once. ViewHolder.getHolder binds the row's views through
 * ButterKnife on first use and keeps the holder in the view's tag, so recycled rows skip the
 * lookups. getView fills the title, validity, info and amount, picks one of two backgrounds by the
 * coupon's flag, and shows the check image only on the selected coupon.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Coupon;
import com.core.log.Logger;

import java.util.List;

public class AdapterCoupon extends BaseAdapter{

    private List<Coupon> list;
    private Context context;
    /**
     * The coupon id to mark as chosen. It is set only in the constructor.
     */
    private int currentSelect;

    public AdapterCoupon(Context context, List<Coupon> list, int currentSelect) {
        this.context = context;
        this.currentSelect = currentSelect;
        this.list = list;
        Logger.d("adapter list size = ", (list.size() + ",currentSelect = " + currentSelect));
    }


    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Coupon getItem(int i) {
        return list.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            // Inflated with no parent, so the layout parameters on item_coupon's root are not
            // applied.
            view = View.inflate(context, R.layout.item_coupon, null);
        }
        ViewHolder holder = ViewHolder.getHolder(view);
        Coupon item = getItem(i);

        holder.couponTitle.setText(item.getTitle());
        holder.couponValid.setText(item.getValid_windows());
        holder.couponInfo.setText(item.getInfo());
        holder.couponAmount.setText("￥" + String.valueOf(item.getCoupon_amount()));

        // A flag of 0 gets the expired background and any other value gets the normal one. Both
        // branches set a background, so a recycled row never keeps the previous coupon's look.
        if(item.getFlag() == 0) {
            view.setBackgroundResource(R.drawable.expired_coupon_3x_v2);
        }else {
            view.setBackgroundResource(R.drawable.coupon_3x_v2);
        }

        Logger.e("adapter ---> currentSelect = " + currentSelect + ",item.getCoupon_id() = " + item.getCoupon_id());
        // The check mark is set or cleared on every call, so a recycled row shows it only if this
        // coupon matches.
        if(currentSelect == item.getCoupon_id()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        @Bind(R.id.coupon_title)
        TextView couponTitle;
        @Bind(R.id.coupon_valid)
        TextView couponValid;
        @Bind(R.id.coupon_info)
        TextView couponInfo;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.coupon_amount)
        TextView couponAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public static ViewHolder getHolder(View view) {
            // A view with no tag yields null here, which is how a freshly inflated row is
            // detected.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
