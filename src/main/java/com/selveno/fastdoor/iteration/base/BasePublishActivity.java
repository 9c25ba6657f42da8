/*
 * Base screen for publishing orders: it opens the price-rules screen from the tv_rule view and
 * loads merchant details for an order type. getMerchantDetail posts the group id and order type,
 * copies the returned supplier, user, payment-channel and merchant-status fields into App.pref,
 * then calls onGetMerchantDetailFinished; on failure it reschedules itself. Subclasses hook in
 * through onGetMerchantDetailStart and onGetMerchantDetailFinished.
 */
package com.selveno.fastdoor.iteration.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.net.GetMerchantDetailReq;
import com.selveno.fastdoor.iteration.net.GetMerchantDetailRes;
import com.selveno.fastdoor.iteration.net.GetMerchantDetailTask;
import com.selveno.fastdoor.module.order.act.ActPrice;
import com.core.task.AsyncTaskHandler;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;

public abstract class BasePublishActivity extends BaseActivity {
    public static final String FROM_PUBLISH = BasePublishActivity.class.getSimpleName();

    /**
     * Order type values passed to getMerchantDetail as order_type.
     */
    protected final static String ORDER_TYPE_GO = "go";
    protected final static String ORDER_TYPE_DO = "do";
    protected final static String ORDER_TYPE_BUY = "buy";

    public static final int CATEGORY_HELP_ME_GO = 1011;
    public static final int CATEGORY_HELP_ME_BUY = 1009;

    /**
     * Wait of 5000 ms, that is five seconds, before a failed merchant-detail request is sent
     * again.
     */
    private static final long RETRY_DELAY_MILLIS = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only tv_rule is handled; clicks on any other view do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule:
                startActivity(new Intent(this, ActPrice.class));
                break;
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone into a 19-character yyyy-MM-dd
     * HH:mm:ss string, building a new formatter on each call.
     */
    protected String getStringDate(Long currentTime) {
        //设置要获取到什么样的时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取String类型的时间
        return formatter.format(currentTime);
    }

    protected final void getMerchantDetail(final String order_type) {
        GetMerchantDetailReq req = new GetMerchantDetailReq();
        // Group id saved in preferences, or 0 when none has been saved.
        req.setGroup_id(App.pref.getInt(Confige.Key.group_id, 0));
        req.setOrder_type(order_type);
        GetMerchantDetailTask task = new GetMerchantDetailTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GetMerchantDetailRes>() {
            @Override
            public void onTaskProgress(Void... value) {
            }

            @Override
            public void onTaskStart() {
                onGetMerchantDetailStart();
            }

            @Override
            public void onTaskFailed(GetMerchantDetailRes getMerchantDetailRes, Exception ex) {
                // Every failure starts the same request again with the same order_type after
                // RETRY_DELAY_MILLIS, while this screen is not finishing or destroyed. Retries go on
                // until a call reaches onTaskFinish.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            getMerchantDetail(order_type);
                        }
                    }
                }, RETRY_DELAY_MILLIS);
            }

            @Override
            public void onTaskFinish(GetMerchantDetailRes result) {
                // A null result or null data stores nothing and skips onGetMerchantDetailFinished,
                // and no retry follows because only onTaskFailed reschedules.
                if (result != null) {
                    GetMerchantDetailRes.DataEntity data = result.getData();
                    if (data != null) {
                        // Each value is written with its own edit, and each commit writes
                        // synchronously.
                        App.pref.edit().putString(Confige.Key.supplier_name, data.getSupplier_name()).commit();
                        App.pref.edit().putString(Confige.Key.supplier_category, data.getCategory()).commit();
                        App.pref.edit().putString(Confige.Key.supplier_addr, data.getSupplier_addr()).commit();
                        App.pref.edit().putString(Confige.Key.supplier_mobile, data.getSupplier_mobile()).commit();
                        App.pref.edit().putFloat(Confige.Key.supplier_lat, data.getSupplier_lat()).commit();
                        App.pref.edit().putFloat(Confige.Key.supplier_lng, data.getSupplier_lng()).commit();
                        List<String> pay_channel = data.getPay_channel();
                        // When the list is null the previously stored channel set is kept;
                        // duplicate channels collapse in the HashSet.
                        if (pay_channel != null) {
                            App.pref.edit().putStringSet(Confige.Key.pay_channel, new HashSet<>(pay_channel)).commit();
                        }

                        App.pref.edit().putString(Confige.Key.user_area, data.getUser_area()).commit();
                        App.pref.edit().putString(Confige.Key.user_addr, data.getUser_addr()).commit();
                        App.pref.edit().putFloat(Confige.Key.user_lat, data.getUser_lat()).commit();
                        App.pref.edit().putFloat(Confige.Key.user_lng, data.getUser_lng()).commit();
                        // The user's mobile number is stored under the user_tel key.
                        App.pref.edit().putString(Confige.Key.user_tel, data.getUser_mobile()).commit();

                        App.pref.edit().putInt(Confige.Key.user_merchant_status, data.getMerchant_status()).commit();

                        // Called only after every field above is written, so subclasses can read
                        // them from App.pref.
                        onGetMerchantDetailFinished();
                    }
                }
            }
        });
    }

    /**
     * Empty hooks for subclasses; the start hook fires each time a request begins, including every
     * retry.
     */
    protected void onGetMerchantDetailStart() {
    }

    protected void onGetMerchantDetailFinished() {
    }
}
