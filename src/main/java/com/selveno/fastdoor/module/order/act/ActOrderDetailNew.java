/*
 * Shows the details of one order set and lets a logged-in courier grab the whole set. onCreate
 * reads the set id, a list index and a push marker from the launching intent, then getOrderDetail
 * requests the set with the courier's stored id and coordinates. A successful reply fills
 * listData, and initView turns each OrderDetail into one page of the ViewPagerIndicatorView, with
 * call and map shortcuts for the pickup and delivery sides. The grab button asks for confirmation
 * through MyAlertDialog and then calls grabOrderSet. On success that stores the returned count,
 * hands the index back as the activity result and finishes.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.OrderDetail;
import com.selveno.fastdoor.bean.OrderInfo;
import com.selveno.fastdoor.bean.OrderInfoJson;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.dialogs.MyAlertDialog;
import com.selveno.fastdoor.iteration.view.ExpandListView;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderInfo;
import com.selveno.fastdoor.module.order.task.GetOrderDetailNewData;
import com.selveno.fastdoor.module.order.task.GetOrderDetailNewReq;
import com.selveno.fastdoor.module.order.task.GetOrderDetailNewRes;
import com.selveno.fastdoor.module.order.task.GetOrderDetailNewTask;
import com.selveno.fastdoor.module.order.task.GrabNewOrderData;
import com.selveno.fastdoor.module.order.task.GrabNewOrderReq;
import com.selveno.fastdoor.module.order.task.GrabNewOrderRes;
import com.selveno.fastdoor.module.order.task.GrabNewOrderTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.views.ViewPagerIndicatorView;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 此页面是订单详情页面
 */
public class ActOrderDetailNew extends Activity implements View.OnClickListener
{
    private ViewPagerIndicatorView viewPagerIndicatorView;
    private Button btn_back, btn_grab;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Order set id from the "setid" extra, 0 when absent; both the detail request and the grab
     * send this same id.
     */
    private int setid = 0;
    /**
     * Null until a detail reply has status "ok" and a non-null list; initView reads it, so it must
     * only run after that assignment.
     */
    private ArrayList<OrderDetail> listData;
    private ImageView iv_tips1_anim;
    private LinearLayout ll_tips1_anim;
    /**
     * Created lazily by showProgressDialog and reused for every later call, so only one progress
     * dialog exists per activity.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Index from the "index" extra, default 0; the activity never changes it and only returns it
     * in the result Intent after a successful grab.
     */
    private int index;
    /**
     * getStringExtra returns null when the extra is missing, which replaces the "" default;
     * onKeyDown compares with "push".equals(push), so null just means the normal back path.
     */
    private String push = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The extras are read before super.onCreate; getIntent is already available at this point,
        // so the order has no effect on the values.
        setid = getIntent().getIntExtra("setid", 0);
        index = getIntent().getIntExtra("index", 0);
        push = getIntent().getStringExtra("push");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderdetailnew);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_grab = (Button) findViewById(R.id.btn_grab);
        btn_grab.setOnClickListener(this);
        viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_view);
        ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
        iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);
        // The views above must be looked up first, because the request's onTaskStart shows
        // ll_tips1_anim and animates iv_tips1_anim straight away.
        initData();
    }

    /**
     * 请求订单详情
     */
    private void initData()
    {
        getOrderDetail(setid);
    }

    /**
     * 配置首页面
     */
    private void initView()
    {
        // Titles map to inflated page views; the map is filled in list order and handed to
        // setupLayout in one call after the loop.
        Map<String, View> map = new LinkedHashMap<String, View>();
        for (int i = 0; i < listData.size(); i++)
        {
            // detail is final so each page's click listeners keep their own order, not the last one
            // in the loop.
            final OrderDetail detail = listData.get(i);
            // Each pass inflates a fresh item_detail view with no parent, so every page has its
            // own widgets and listeners.
            View view = LayoutInflater.from(this).inflate(R.layout.item_detail, null);
            TextView tv_income, tv_pickup_dist, tv_pickup_time, tv_shopname, orderinfo, tv_pickup_addr, tv_delivery_addr, tv_delivery_dist, tv_orderextend, tv_delivery_name;
            ExpandListView tv_orderinfo;
            tv_income = (TextView)view.findViewById(R.id.tv_income);
            tv_pickup_dist = (TextView)view.findViewById(R.id.tv_pickup_dist);
            tv_pickup_time = (TextView)view.findViewById(R.id.tv_pickup_time);
            tv_shopname = (TextView)view.findViewById(R.id.tv_shopname);
            orderinfo = (TextView)view.findViewById(R.id.orderinfo);
            tv_pickup_addr = (TextView)view.findViewById(R.id.tv_pickup_addr);
            tv_orderinfo = (ExpandListView)view.findViewById(R.id.tv_orderinfo);
            tv_delivery_addr = (TextView)view.findViewById(R.id.tv_delivery_addr);
            tv_delivery_dist = (TextView)view.findViewById(R.id.tv_delivery_dist);
            tv_orderextend = (TextView)view.findViewById(R.id.tv_orderextend);
            tv_delivery_name = (TextView)view.findViewById(R.id.tv_delivery_name);
            RelativeLayout rl_pickup_phone = (RelativeLayout)view.findViewById(R.id.rl_pickup_phone);
            rl_pickup_phone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // 1.得到拨号界面的意图
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getSupplier_mobile()));
                    // ACTION_DIAL with a tel: URI opens the dialer with the supplier's number
                    // filled in; it does not place the call itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);// 开启打电话的意图
                }
            });
            RelativeLayout rl_pickup_map = (RelativeLayout)view.findViewById(R.id.rl_pickup_map);
            rl_pickup_map.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Route from the courier to the supplier: lat/lng are the courier's stored
                    // coordinates, default 0, and lat1/lng1 are the supplier's. The
                    // "delivery_addr" extra carries this order's pickup address as the destination
                    // label.
                    Intent i = new Intent(ActOrderDetailNew.this, ActMap.class);
                    i.putExtra("pickup_addr", App.pref.getString(Confige.Key.district, ""));
                    // Appending "" turns the float into a string, so ActMap receives text such as
                    // "0.0" when no location has been stored.
                    i.putExtra("lat", App.pref.getFloat(Confige.Key.key_lat, 0) + "");
                    i.putExtra("lng", App.pref.getFloat(Confige.Key.key_lng, 0) + "");
                    i.putExtra("lat1", detail.getSupplier_lat() + "");
                    i.putExtra("lng1", detail.getSupplier_lng() + "");
                    i.putExtra("delivery_addr", detail.getPickup_addr());
                    startActivity(i);
                }
            });
            RelativeLayout rl_delivery_phone = (RelativeLayout)view.findViewById(R.id.rl_delivery_phone);
            rl_delivery_phone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // 1.得到拨号界面的意图
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getReceiver_mobile()));
                    // Same dial pattern as the pickup side, but filled with the receiver's mobile
                    // number.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);// 开启打电话的意图
                }
            });
            RelativeLayout rl_delivery_map = (RelativeLayout)view.findViewById(R.id.rl_delivery_map);
            rl_delivery_map.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Route from the supplier to the receiver: the supplier's coordinates go in as
                    // lat/lng and the receiver's as lat1/lng1, labelled with the pickup and
                    // delivery addresses.
                    Intent i = new Intent(ActOrderDetailNew.this, ActMap.class);
                    i.putExtra("pickup_addr", detail.getPickup_addr());
                    i.putExtra("delivery_addr", detail.getDelivery_addr());
                    i.putExtra("lat1", detail.getReceiver_lat() + "");
                    i.putExtra("lng1", detail.getReceiver_lng() + "");
                    i.putExtra("lat", detail.getSupplier_lat() + "");
                    i.putExtra("lng", detail.getSupplier_lng() + "");
                    Logger.i("lat" + detail.getReceiver_lat() + "lng" + detail.getReceiver_lng() + "lat1" + detail.getSupplier_lat() + "lng1" + detail.getSupplier_lng());
                    startActivity(i);
                }
            });
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_time1);
            LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.ll_time2);
            LinearLayout layout2 = (LinearLayout)view.findViewById(R.id.ll_time3);
            LinearLayout layout3 = (LinearLayout)view.findViewById(R.id.ll_time4);
            TextView tv_order_ctime, tv_order_gtime, tv_order_ftime, tv_order_dtime;
            tv_order_ctime = (TextView)view.findViewById(R.id.tv_order_ctime);
            tv_order_gtime = (TextView)view.findViewById(R.id.tv_order_gtime);
            tv_order_ftime = (TextView)view.findViewById(R.id.tv_order_ftime);
            tv_order_dtime = (TextView)view.findViewById(R.id.tv_order_dtime);
            // Income gets a yuan suffix and the pickup distance a kilometre suffix; the values are
            // shown as the bean returns them, with no formatting.
            tv_income.setText(detail.getIncome() + "元");
            tv_pickup_dist.setText(detail.getPickup_dist() + "千米");
            tv_pickup_time.setText(detail.getTime_past() + "发布");
            // Each of the four timestamps gets its own label (order placed, grabbed, picked up,
            // completed) and is shown as received.
            tv_order_ctime.setText("下单时间 " + detail.getOrder_ctime());
            tv_order_gtime.setText("抢单时间 " + detail.getOrder_gtime());
            tv_order_ftime.setText("取货时间 " + detail.getOrder_ftime());
            tv_order_dtime.setText("完成时间 " + detail.getOrder_dtime());
            tv_shopname.setText(detail.getSupplier_name());
            OrderInfoJson orderInfoJson = detail.getOrder_info_json();

            // Structured items are preferred: a non-null JSON with at least one item fills the
            // expandable list. A null JSON or an empty item list falls back to the plain
            // order_info text, and only then is that text made visible.
            if (orderInfoJson != null)
            {
                ArrayList<OrderInfo> items = orderInfoJson.getItems();
                if (items != null && items.size() > 0)
                {
                    // The items are copied into a new list before they go to the adapter, so the
                    // adapter does not hold the bean's own list.
                    ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
                    list.addAll(items);
                    // The adapter also gets the order style, which may change how the rows are
                    // drawn.
                    AdapterOrderInfo adapter_order_json = new AdapterOrderInfo(this, list, detail.getOrder_style());
                    // A divider height of 0 removes the gaps between item rows.
                    tv_orderinfo.setDividerHeight(0);
                    tv_orderinfo.setAdapter(adapter_order_json);
                }
                else
                {
                    orderinfo.setVisibility(View.VISIBLE);
                    orderinfo.setText(detail.getOrder_info());
                }
            }
            else
            {
                orderinfo.setVisibility(View.VISIBLE);
                orderinfo.setText(detail.getOrder_info());
            }
            // Extra info is only revealed when it is non-empty; otherwise tv_orderextend keeps the
            // visibility set in the layout.
            if(!TextUtils.isEmpty(detail.getOther_info()))
            {
                tv_orderextend.setVisibility(View.VISIBLE);
                tv_orderextend.setText(detail.getOther_info());
            }
            tv_pickup_addr.setText(detail.getPickup_addr());
            tv_delivery_addr.setText(detail.getDelivery_addr());
            tv_delivery_name.setText(detail.getReceiver_name());
            // Delivery distance is shown as "相距" plus the value plus kilometres; for a value of
            // 3.5 the text is "相距3.5千米".
            tv_delivery_dist.setText("相距" + detail.getDelivery_dist() + "千米");
            // The LinkedHashMap keeps the pages in the order of the set. Page i gets the key
            // (i+1)+"订单"+(i+1), so the first page is "1订单1".
            map.put(i + 1 + "订单" + (i + 1), view);
        }
        // All pages are set up at once, so an empty listData still calls setupLayout, with an
        // empty map.
        viewPagerIndicatorView.setupLayout(map);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail(final int order_set_id)
    {
        GetOrderDetailNewReq req = new GetOrderDetailNewReq();
        // User id and coordinates come from the shared preferences, with 0 as the default, so a
        // user who is not logged in sends user id 0.
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setOrder_set_id(order_set_id);
        req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
        GetOrderDetailNewTask task = new GetOrderDetailNewTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GetOrderDetailNewRes>()
        {
            @Override
            public void onTaskStart()
            {
                ll_tips1_anim.setVisibility(View.VISIBLE);
                iv_tips1_anim.setVisibility(View.VISIBLE);
                // The cast needs iv_tips1_anim's background to be an AnimationDrawable, that is an
                // animation-list drawable, or it throws ClassCastException.
                AnimationDrawable animationDrawable = (AnimationDrawable)ActOrderDetailNew.this.iv_tips1_anim.getBackground();
                animationDrawable.start();
            }

            @Override
            public void onTaskProgress(Void... value)
            {
            }

            @Override
            public void onTaskFailed(GetOrderDetailNewRes baseResponse, Exception exception)
            {
                // On failure the loading container is hidden and the animation stopped before the
                // network-error tip, so the spinner never stays on screen.
                ll_tips1_anim.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable)ActOrderDetailNew.this.iv_tips1_anim.getBackground();
                animationDrawable.stop();
                Tips.tipShort(ActOrderDetailNew.this, "网络错误");
            }

            @Override
            public void onTaskFinish(GetOrderDetailNewRes result)
            {
                ll_tips1_anim.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable)ActOrderDetailNew.this.iv_tips1_anim.getBackground();
                animationDrawable.stop();
                // Respcd "0000" is the only path that renders pages. It goes on only when data,
                // the inner list and status "ok" are all present.
                if (null != result && "0000".equals(result.getRespcd()))
                {
                    GetOrderDetailNewData data = result.getData();
                    if (null != data)
                    {
                        if (data.getData() != null)
                        {
                            if ("ok".equals(data.getStatus()))
                            {
                                // listData must be assigned before initView, which reads it.
                                listData = data.getData();
                                Logger.e("d ! = null *********************************");
                                initView();
                            }
                        }
                        else
                        {
                            if ("grabed".equals(data.getStatus()))
                            {
                                // When the set comes back with a null list and status "grabed",
                                // the loading container is shown again, now with tv_tips1. The
                                // image inside it stays visible, but its animation was already
                                // stopped above.
                                ll_tips1_anim.setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_tips1).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                else
                {
                    if (null != result && !"0000".equals(result.getRespcd()))
                    {
                        // Respcd "2002" shows the login-expired tip and opens ActLogin without
                        // finishing this activity; any other non-"0000" code shows the server's
                        // resperr text.
                        if ("2002".equals(result.getRespcd()))
                        {
                            Tips.tipShort(ActOrderDetailNew.this, "用户登录过期");
                            Intent i = new Intent(ActOrderDetailNew.this, ActLogin.class);
                            startActivity(i);
                        }
                        else
                        {
                            Tips.tipShort(ActOrderDetailNew.this, result.getResperr());
                        }
                    }
                    else
                    {
                        // Reached only when result is null, which is reported the same way as a
                        // failed task.
                        Tips.tipShort(ActOrderDetailNew.this, "网络错误");
                    }
                }
            }
        }, new Void[0]);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_grab:
                // A stored user_id above 0 counts as logged in; 0 is the default when nothing is
                // stored.
                int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
                if (courier_id > 0)
                {
                    // The dialog is final so both listeners can dismiss it. The first listener
                    // dismisses it and starts the grab, while the second only dismisses and logs.
                    final MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.setDialog(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            dialog.dismiss();
                            // Grabs the set shown on this screen, using the setid field read in
                            // onCreate.
                            grabOrderSet(setid);
                        }
                    }, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            dialog.dismiss();
                            Logger.i("取消");
                        }
                    });
                }
                else
                {
                    Tips.tipShort(this, "请先登录");
                    Intent i = new Intent(this, ActLogin.class);
                    startActivity(i);
                }

                break;
        }
    }

    /**
     * 抢单
     */
    private void grabOrderSet(final int setId)
    {
        GrabNewOrderReq req = new GrabNewOrderReq();
        // Same identity and coordinate sources as the detail request, but the grab request uses
        // setUser_lat and setUser_lng.
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setOrder_set_id(setId);
        req.setUser_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
        req.setUser_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
        GrabNewOrderTask task = new GrabNewOrderTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GrabNewOrderRes>()
        {
            @Override
            public void onTaskStart()
            {
                // Every path that follows, failed or finished, calls dismissProgressDialog, so the
                // dialog shown here is always closed.
                showProgressDialog("正在抢单...");
            }

            @Override
            public void onTaskProgress(Void... value)
            {
            }

            @Override
            public void onTaskFailed(GrabNewOrderRes baseResponse, Exception exception)
            {
                Tips.tipShort(ActOrderDetailNew.this, "网络错误");
                dismissProgressDialog();
            }

            @Override
            public void onTaskFinish(GrabNewOrderRes rs)
            {
                dismissProgressDialog();
                if (null != rs && "0000".equals(rs.getRespcd()))
                {
                    GrabNewOrderData data = rs.getData();
                    if (data != null && "ok".equals(data.getStatus()))
                    {
                        // commit writes the returned count to the preferences synchronously,
                        // before the activity finishes.
                        App.pref.edit().putInt(Confige.Key.count, data.getCount()).commit();
                        Tips.tipShort(ActOrderDetailNew.this, "抢单成功，请尽快取货");
                        Intent i = new Intent();
                        // RESULT_OK carries back the index received in onCreate, so a caller that
                        // used startActivityForResult can tell which entry was grabbed.
                        i.putExtra("index", index);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                    else if (data != null && !"ok".equals(data.getStatus()))
                    {
                        // With respcd "0000" but a status other than "ok", the status string
                        // itself is shown as the tip, and the activity stays open.
                        Tips.tipShort(ActOrderDetailNew.this, data.getStatus());
                    }
                }
                else
                {
                    if (null != rs && !"0000".equals(rs.getRespcd()))
                    {
                        Logger.e("*********************null != result");
                        // Error handling matches the detail request: "2002" opens ActLogin, other
                        // codes show resperr, and a null reply shows the network-error tip.
                        if ("2002".equals(rs.getRespcd()))
                        {
                            Tips.tipShort(ActOrderDetailNew.this, "用户登录过期");
                            Intent i = new Intent(ActOrderDetailNew.this, ActLogin.class);
                            startActivity(i);
                        }
                        else
                        {
                            Tips.tipShort(ActOrderDetailNew.this, rs.getResperr());
                        }
                    }
                    else
                    {
                        Logger.e("*********************null == result");
                        Tips.tipShort(ActOrderDetailNew.this, "网络错误");
                    }
                }
            }
        }, new Void[0]);
    }

    /**
     * 显示等待对话框
     * showProgressDialog(String message) 记得dismissProgressDialog()一次
     * @param message
     */
    public final void showProgressDialog(String message)
    {
        try
        {
            // The dialog is built once with the indeterminate style and cannot be closed by
            // touching outside it; later calls only change the message and show it again.
            if (mProgressDialog == null)
            {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
        catch (Exception e)
        {
            // Any exception thrown while creating or showing the dialog is logged here instead of
            // reaching the task callback.
            Logger.exception(e);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissProgressDialog()
    {
        // The null check covers a dismiss that comes before any dialog was created.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Opened from a push, back starts ActMainNew in a new task before finishing, so the
            // user lands on the main screen. Otherwise back just finishes.
            if ("push".equals(push))
            {
                Logger.e("null*******************");
                Intent i = new Intent(this, ActMainNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
            else
            {
                finish();
            }
        }
        // False is returned for every key, back included, after the back handling above.
        return false;
    }
}
