/*
 * Shows the user's coupons, loaded by a network task, and in the publish flow lets the user pick
 * one usable coupon and return it to the caller. onCreate reads the launch extras and starts
 * initCoupon. initCoupon builds a request from stored preferences and runs the task. The task
 * callbacks switch between the list and a status text; on success they refill dataList and call
 * initViewSingleList to attach a new adapter. A failed load makes the status text tappable, and
 * onClick then runs initCoupon again.
 */
package com.selveno.fastdoor.iteration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Coupon;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BasePublishActivity;
import com.selveno.fastdoor.module.order.adapter.AdapterCoupon;
import com.selveno.fastdoor.module.user.task.GetMyCouponListData;
import com.selveno.fastdoor.module.user.task.GetMyCouponListReq;
import com.selveno.fastdoor.module.user.task.GetMyCouponListRes;
import com.selveno.fastdoor.module.user.task.GetMyCouponListTask;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;

public class MyCouponActivity extends Activity implements
        View.OnClickListener {
   
    @Bind(R.id.list_coupon)
    ListView listCoupon;
    @Bind(R.id.tv_coupon_back)
    TextView tv_coupon_back;
    @Bind(R.id.tv_no_coupon)
    TextView tvNoCoupon;

    /**
     * Rows shown by the list, handed to the adapter as the same object; cleared and refilled on
     * each successful load.
     */
    private ArrayList<Coupon> dataList = new ArrayList<Coupon>();
    private AdapterCoupon adapterCoupon;
    private String fromWhere;
    /**
     * Starts as the coupon id passed in "currentCoupon_id". After a load outside the publish flow
     * it is set to -1, so no coupon moves to the top. When a coupon is picked it is overwritten
     * with the row position.
     */
    private int currentSelect = -1;
    private float ship_expense;
    private int category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_coupon);
        // Has to run before the listener and the load below, because the bound fields stay null
        // until then.
        ButterKnife.bind(this);
        fromWhere = getIntent().getStringExtra("from");
        currentSelect = getIntent().getIntExtra("currentCoupon_id", -1);
        ship_expense = getIntent().getFloatExtra("ship_expense", 0f);
        category = getIntent().getIntExtra("category", -1);
        Log.e("MyCouponActivity", "-----MyCouponActivity  onCreate-------");
        tv_coupon_back.setOnClickListener(this);
        initCoupon();
    }

    /**
     * Builds a new adapter on every call from the current list and currentSelect. Rows react to
     * taps only in the publish flow.
     */
    private void initViewSingleList() {
        adapterCoupon = new AdapterCoupon(this, dataList, currentSelect);
        listCoupon.setAdapter(adapterCoupon);
        listCoupon.setVerticalScrollBarEnabled(false);
        if (BasePublishActivity.FROM_PUBLISH.equals(fromWhere)) {
            listCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    Coupon coupon = dataList.get(position);
                    // Flag 1 marks a usable coupon: its amount and id go back to the caller with
                    // RESULT_OK and the screen closes. Any other flag shows a toast saying the
                    // coupon cannot be used.
                    if (coupon.getFlag() == 1) {
                        currentSelect = position;
                        Intent intent = new Intent();
                        intent.putExtra("coupon_amount",
                                coupon.getCoupon_amount());
                        intent.putExtra("coupon_id", coupon.getCoupon_id());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Tips.tipShort(MyCouponActivity.this, "这张优惠劵不能使用");
                    }

                }
            });
        }

    }

    /**
     * Stored user id, mobile, group, city and district fall back to 0 or an empty string when
     * absent. The publish flow sends stype 1 plus the category; every other caller sends stype 0.
     */
    private void initCoupon() {
        GetMyCouponListReq req = new GetMyCouponListReq();
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setMobile(App.pref.getString(Confige.Key.mobile, ""));
        req.setGroup_id(App.pref.getInt(Confige.Key.group_id, 0));
        req.setCity(App.pref.getString(Confige.Key.city, ""));
        req.setDistrict(App.pref.getString(Confige.Key.district, ""));
        req.setShip_expense(ship_expense);
        if (BasePublishActivity.FROM_PUBLISH.equals(fromWhere)) {
            req.setStype(1);
            req.setCategory(category);
            Logger.e("set category = "+category);
        } else {
            req.setStype(0);
        }
        GetMyCouponListTask task = new GetMyCouponListTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GetMyCouponListRes>() {

            @Override
            public void onTaskStart() {
                // Hides the list and shows a loading message. The status text is made untappable
                // so a retry cannot start while a load is running.
                listCoupon.setVisibility(View.GONE);
                tvNoCoupon.setVisibility(View.VISIBLE);
                tvNoCoupon.setText("拼命加载中...");
                tvNoCoupon.setClickable(false);
            }

            @Override
            public void onTaskFinish(GetMyCouponListRes result) {
                if (!BasePublishActivity.FROM_PUBLISH.equals(fromWhere)) {
                    currentSelect = -1;
                }
                if (result != null) {
                    GetMyCouponListData data = result.getData();
                    ArrayList<Coupon> list = data.getData();
                    if (list != null) {
                        // An empty list replaces the list with a "no coupons yet" message. A null
                        // list leaves the views as they were.
                        if (list.size() > 0) {
                            listCoupon.setVisibility(View.VISIBLE);
                            tvNoCoupon.setVisibility(View.GONE);
                            tvNoCoupon.setText("加载完成");
                            tvNoCoupon.setClickable(false);
                            Logger.e("list size = "+list.size());
                            Logger.e("list = "+list.toString());
                            dataList.clear();
                            // the currently selected coupon goes to the top
                            for (Coupon coupon : list) {
                                // Each match is inserted at index 0 and the rest keep their order;
                                // for example, ids 5, 7, 9 with currentSelect 7 become 7, 5, 9.
                                if (currentSelect == coupon.getCoupon_id()) {
                                    dataList.add(0, coupon);
                                } else {
                                    dataList.add(coupon);
                                }
                            }

                            initViewSingleList();
                        } else {
                            listCoupon.setVisibility(View.GONE);
                            tvNoCoupon.setVisibility(View.VISIBLE);
                            tvNoCoupon.setText("您还没有优惠劵！");
                            tvNoCoupon.setClickable(false);
                        }
                    }

                }
            }

            @Override
            public void onTaskFailed(GetMyCouponListRes result, Exception e) {
                // Shows a network-error message that asks the user to tap to retry, and sends that
                // tap to onClick.
                listCoupon.setVisibility(View.GONE);
                tvNoCoupon.setVisibility(View.VISIBLE);
                tvNoCoupon.setText("网络异常！点我重试");
                tvNoCoupon.setClickable(true);
                tvNoCoupon.setOnClickListener(MyCouponActivity.this);
            }

            @Override
            public void onTaskProgress(Void... values) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_coupon_back:
            finish();
            break;
        // Reached only after a failed load, because only onTaskFailed registers this listener; it
        // drops the old adapter and loads again.
        case R.id.tv_no_coupon:
            adapterCoupon = null;
            System.gc();
            initCoupon();
            break;
        default:
            break;
        }
    }
}
