/*
 * Inflates a fixed order-detail layout into itself and caches its views once, then fills them from
 * an order detail entity in setOrder. Money fields are divided by 100 before display and the
 * distance gets a km suffix. Up to three image fields drive a picture row whose thumbnails open an
 * image preview through FdUtils. The activity stored by setActivity is read only at tap time, so
 * it may be set before or after setOrder; until it is set, taps do nothing.
 */
package com.selveno.fastdoor.orderwidget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.bean.OrderDetailv20Response;
import com.selveno.fastdoor.iteration.util.FdUtils;

import java.util.ArrayList;

/**
 * Read-only block showing an order's details. Fill it with setOrder, and call setActivity before image
 * taps can open the preview.
 */
public class OrderDetailInfoLayout extends LinearLayout {

    private TextView mTvOrderId;
    private TextView mTvOrderDist;
    private TextView mTvOrderFee;
    private TextView mTvOrderfcode;
    private TextView mTvOrderContent;
    private TextView mTvOrderTips;
    private TextView mTvOrderOtherFee;
    private RelativeLayout mRlOrderTips;
    private RelativeLayout mRlPicture;
    private ImageView mImgXP;
    private ImageView mImgSM;
    private ImageView mImgWC;

    /**
     * Used only to launch the image preview; null until setActivity is called.
     */
    private Activity activity;

    public OrderDetailInfoLayout(Context context) {
        this(context, null);
    }

    public OrderDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children directly, which is why
        // initView can find them and must run before any setter touches the fields.
        LayoutInflater.from(context).inflate(R.layout.layout_order_detaile_info, this);
        initView();
    }

    private void initView() {
        mTvOrderId = findViewById(R.id.tv_order_id);
        mTvOrderDist = findViewById(R.id.tv_order_distance);
        mTvOrderFee = findViewById(R.id.tv_order_fee);
        mTvOrderfcode = findViewById(R.id.tv_order_finshcode);
        mTvOrderContent = findViewById(R.id.tv_order_content);
        mTvOrderTips = findViewById(R.id.tv_order_tips);
        mTvOrderOtherFee = findViewById(R.id.tv_order_otherfee);
        mRlOrderTips = findViewById(R.id.rl_order_tips);

        mRlPicture = findViewById(R.id.rl_picture);
        mImgXP = findViewById(R.id.iv_pic_xp);
        mImgSM = findViewById(R.id.iv_pic_sm);
        mImgWC = findViewById(R.id.iv_pic_wc);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null order leaves every view untouched. Text setters skip empty values, so a later
     * setOrder with a blank field keeps the previous text instead of clearing it.
     */
    public void setOrder(OrderDetailv20Response.DataEntity.OrderDetail order_detail) {
        if (order_detail == null) {
            return;
        }
        setOrderId(order_detail.oid);
        setOrderDist(order_detail.dist + "km");
        // Dividing by 100.0 yields a double: an oexp of 1250 shows as "12.5元", and 1200 shows as
        // "12.0元".
        setOrderFee(order_detail.oexp / 100.0 + "元");
        setOrderfcode(order_detail.fcode);
        setOrderContent(order_detail.oinfo);
        setOrderTips(order_detail.other);
        setOrderOtherFee(order_detail.fee / 100.0, order_detail.coupon / 100.0);

        //上传图片展示
        if (TextUtils.isEmpty(order_detail.p12) && TextUtils.isEmpty(order_detail.p4) && TextUtils.isEmpty(order_detail.p21)) {
            // The row hides only when all three image fields are empty; otherwise each thumbnail
            // decides its own visibility below.
            mRlPicture.setVisibility(GONE);
        } else {
            mRlPicture.setVisibility(VISIBLE);
            setImgXp(order_detail.p12);
            setImgSm(order_detail.p4);
            setImgWc(order_detail.p21);
        }
    }

    /**
     * Unlike the other two images, p12 is used as one URL and is not split on commas, so "a,b"
     * opens as a single entry.
     */
    private void setImgXp(String p12) {
        if (!TextUtils.isEmpty(p12)) {
            final ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(p12);
            mImgXP.setVisibility(VISIBLE);
            // Each call replaces the listener, and the listener captures this call's list, so a
            // tap previews the URLs from the latest setOrder.
            mImgXP.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        return;
                    }
                    FdUtils.startImagePreviewActivity(activity, imageUrls, 0);
                }
            });
        } else {
            mImgXP.setVisibility(GONE);
        }
    }

    private void setImgSm(String p4) {
        final ArrayList<String> imageUrls = parseImageUrls(p4);
        if (!imageUrls.isEmpty()) {
            mImgSM.setVisibility(VISIBLE);
            mImgSM.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        return;
                    }
                    FdUtils.startImagePreviewActivity(activity, imageUrls, 0);
                }
            });
        } else {
            mImgSM.setVisibility(GONE);
        }
    }

    private void setImgWc(String p21) {
        final ArrayList<String> imageUrls = parseImageUrls(p21);
        if (!imageUrls.isEmpty()) {
            mImgWC.setVisibility(VISIBLE);
            mImgWC.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        return;
                    }
                    FdUtils.startImagePreviewActivity(activity, imageUrls, 0);
                }
            });
        } else {
            mImgWC.setVisibility(GONE);
        }
    }

    /**
     * Splits on commas, trims each piece and drops blanks, so "a.jpg, ,b.jpg," gives [a.jpg,
     * b.jpg]. Null or empty input yields an empty list, never null.
     */
    private ArrayList<String> parseImageUrls(String url) {
        ArrayList<String> imageUrls = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return imageUrls;
        }

        String[] urls = url.split(",");
        for (String item : urls) {
            if (!TextUtils.isEmpty(item)) {
                // The first check skips empty pieces from adjacent commas; this second one catches
                // pieces that were only spaces.
                item = item.trim();
                if (!TextUtils.isEmpty(item)) {
                    imageUrls.add(item);
                }
            }
        }

        return imageUrls;
    }

    public void setOrderId(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            mTvOrderId.setText(orderId);
        }
    }

    public void setOrderDist(String orderDist) {
        if (!TextUtils.isEmpty(orderDist)) {
            mTvOrderDist.setText(orderDist);
        }
    }

    public void setOrderFee(String orderFee) {
        if (!TextUtils.isEmpty(orderFee)) {
            mTvOrderFee.setText(orderFee);
        }
    }

    /**
     * Shows the tip, the coupon, or both joined by " | ", and hides the line when neither is
     * positive. For example, fee 5.0 with coupon 3.0 gives "含小费5.0元 | 用券已减3.0元", while fee 0 gives
     * only the coupon part.
     */
    public void setOrderOtherFee(double fee,double coupon) {
        if(fee > 0.0 || coupon > 0.0) {
            mTvOrderOtherFee.setVisibility(VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(fee > 0.0 ? ("含小费" + fee + "元") : "");
            stringBuffer.append((fee > 0.0 && coupon > 0.0) ? " | " : "");
            stringBuffer.append(coupon > 0.0 ?("用券已减" + coupon + "元"): "");
            mTvOrderOtherFee.setText(stringBuffer.toString());
        } else {
            mTvOrderOtherFee.setVisibility(GONE);
        }
    }

    public void setOrderfcode(String fcode) {
        if (!TextUtils.isEmpty(fcode)) {
            mTvOrderfcode.setText(fcode);
        }
    }

    public void setOrderContent(String orderContent) {
        if (!TextUtils.isEmpty(orderContent)) {
            mTvOrderContent.setText(orderContent);
        }
    }

    /**
     * Unlike the other text setters, an empty value hides the whole tips row, so tips from an
     * earlier order are not left showing.
     */
    public void setOrderTips(String orderTips) {
        if (!TextUtils.isEmpty(orderTips)) {
            mRlOrderTips.setVisibility(VISIBLE);
            mTvOrderTips.setText(orderTips);
        } else {
            mRlOrderTips.setVisibility(GONE);
        }
    }
}
