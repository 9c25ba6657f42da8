/*
 * Shows one delivery order to a courier and lets them take its next step. onCreate reads the
 * launch extras, binds the views and sets up btn_grab and the timeline rows from type. It can
 * refresh the stored order count, then asks the server for the order. The loaded detail fills the
 * page, and onClick sends each tap by view id to dialing, a map, voice playback, grabbing,
 * confirming pickup or entering a finish code. The shared state is detail, App.pref (user id,
 * courier position, counts), App.flag_task and a single reused progress dialog. A successful
 * action either returns RESULT_OK with index or, when opened from a push, starts ActMainNew.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.OrderDetail;
import com.selveno.fastdoor.bean.OrderInfo;
import com.selveno.fastdoor.bean.OrderInfoJson;
import com.selveno.fastdoor.confige.Confige.Key;
import com.selveno.fastdoor.dialogs.MyAlertDialog;
import com.selveno.fastdoor.iteration.base.BaseFDAsyncHandler;
import com.selveno.fastdoor.iteration.net.SubmitOrderCodeRep;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.iteration.view.ExpandListView;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderInfo;
import com.selveno.fastdoor.module.order.task.CompleteFetchData;
import com.selveno.fastdoor.module.order.task.CompleteFetchReq;
import com.selveno.fastdoor.module.order.task.CompleteFetchRes;
import com.selveno.fastdoor.module.order.task.CompleteFetchTask;
import com.selveno.fastdoor.module.order.task.CompleteOrderData;
import com.selveno.fastdoor.module.order.task.CompleteOrderReq;
import com.selveno.fastdoor.module.order.task.CompleteOrderRes;
import com.selveno.fastdoor.module.order.task.CompleteOrderTask;
import com.selveno.fastdoor.module.order.task.GetCountData;
import com.selveno.fastdoor.module.order.task.GetCountReq;
import com.selveno.fastdoor.module.order.task.GetCountRes;
import com.selveno.fastdoor.module.order.task.GetCountTask;
import com.selveno.fastdoor.module.order.task.GetOrderDetailReq;
import com.selveno.fastdoor.module.order.task.GetOrderDetailRes;
import com.selveno.fastdoor.module.order.task.GetOrderDetailTask;
import com.selveno.fastdoor.module.order.task.GrabOrderData;
import com.selveno.fastdoor.module.order.task.GrabOrderReq;
import com.selveno.fastdoor.module.order.task.GrabOrderRes;
import com.selveno.fastdoor.module.order.task.GrabOrderTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.util.media.PlaySound;
import com.selveno.fastdoor.util.media.RecorderUtils;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;

/**
 * Acts as the click listener for every clickable view it binds, including the two buttons inside
 * the finish-code dialog, so all tap handling goes through onClick and is chosen by view id.
 */
public class ActOrderDetail extends Activity implements View.OnClickListener{

    private static int flag = 0;
    private AdapterOrderInfo adapter_order_json;
    private Button btn_back;
    private ImageView iv_tips1_anim;
    private ProgressDialog mProgressDialog;
    private TextView tv_income;
    private TextView tv_pickup_dist;
    private TextView tv_pickup_time;
    private TextView tv_shopname;
    private TextView tv_pickup_addr;
    private TextView tv_delivery_time;
    private ExpandListView tv_orderinfo;
    private TextView tv_delivery_addr;
    private TextView tv_delivery_dist;
    private TextView tv_orderextend;
    private TextView tv_delivery_name;
    private RelativeLayout rl_pickup_phone;
    private RelativeLayout rl_pickup_map;
    /**
     * Assigned only when the finish-code dialog is built for type "c"; btn_submit always reads the
     * EditText of the most recently built dialog.
     */
    EditText et_finish_code;
    private RelativeLayout rl_delivery_phone;
    private RelativeLayout rl_delivery_map;
    private TextView orderinfo;
    private Button btn_grab;

    private LinearLayout ll_tips1_anim;
    private TextView tv_tips1;
    private LinearLayout ll_time1, ll_time2, ll_time3, ll_time4;
    private TextView tv_order_ctime, tv_order_gtime, tv_order_ftime,
            tv_order_dtime;

    /**
     * Set from the response whenever respcd is "0000", whatever its status, so the null guard in
     * onClick also lets taps through for an order whose status is "grabed".
     */
    OrderDetail detail;
    /**
     * Defaults to 0 when the launching intent has no "ship_id" extra; sent with every order
     * request.
     */
    private int ship_id;
    private String orderid;
    /**
     * Compared in initview and in the btn_grab case against "g", "p", "c" and "cancle"; any other
     * value leaves the layout's button text, shows all four time rows and makes btn_grab do
     * nothing.
     */
    private String type;
    /**
     * The "" default is overwritten in onCreate by getStringExtra, which returns null when the
     * extra is absent; every check is written as "push".equals(push), so null simply means not
     * opened from a push.
     */
    private String push = "";
    /**
     * Returned unchanged under "index" in each RESULT_OK intent this activity sets.
     */
    private int index;
    /**
     * When non-empty, grabOrder sets GrabOrderTask.flag to 1 and copies it into the result intent.
     */
    private String pai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        ship_id = i.getIntExtra("ship_id", 0);
        orderid = i.getStringExtra("orderid");
        type = i.getStringExtra("type");
        index = i.getIntExtra("index", 0);
        push = i.getStringExtra("push");
        pai = i.getStringExtra("pai");

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.act_orderdetail);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
        iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);


        // initview binds requestView and the text views that getOrderDetail's finish callback
        // writes to, so it has to run before that request is started.
        initview();

        initPushCount();

        // detail stays null until this request returns "0000" with data; the phone, map, voice,
        // grab and submit handlers all read detail.
        getOrderDetail(orderid, ship_id);
    }

    /**
     * 如果是通过 推送打开订单详情页，推送过来没有count，所以要更新一下，类型为 待取货订单
     */
    private void initPushCount() {
        // The count refresh runs only when all three hold: opened from a push, type is "p", and a
        // user id above 0 is stored; otherwise nothing is sent.
        if ("push".equals(push)) {
            Logger.e("push");
            if ("p".equals(type)) {
                Logger.e("p");
                if (App.pref.getInt(Key.user_id, 0) > 0) {
                    Logger.e("" + App.pref.getInt(Key.user_id, 0));
                    GetCountReq req = new GetCountReq();
                    GetCountTask task = new GetCountTask();
                    task.setReq(req);
                    task.execute(new AsyncTaskHandler<Void, Void, GetCountRes>() {

                        // A failed count request is ignored, leaving the stored count as it was.
                        @Override
                        public void onTaskFailed(GetCountRes getCountRes,
                                Exception exception) {

                        }

                        @Override
                        public void onTaskFinish(GetCountRes rs) {
                            // Only a "0000" answer with non-null data overwrites Key.count; any
                            // other answer is dropped silently.
                            if (rs != null && "0000".equals(rs.getRespcd())) {
                                GetCountData data = rs.getData();
                                if (data != null) {
                                    // commit writes the preference synchronously, so a later read
                                    // of Key.count sees the new value.
                                    App.pref.edit()
                                            .putInt(Key.count, data.getCount())
                                            .commit();
                                }
                            }

                        }

                        @Override
                        public void onTaskProgress(Void... value) {

                        }

                        @Override
                        public void onTaskStart() {

                        }
                    });
                }
            }
        }

    }

    /**
     * Binds all views and registers this activity as listener; type then decides btn_grab's label
     * and how much of the timeline shows. For example type "p" keeps rows 1 and 2 (order and grab
     * times) and hides rows 3 and 4.
     */
    private void initview() {
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_pickup_dist = (TextView) findViewById(R.id.tv_pickup_dist);
        tv_pickup_time = (TextView) findViewById(R.id.tv_pickup_time);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_pickup_addr = (TextView) findViewById(R.id.tv_pickup_addr);
        tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
        tv_orderinfo = (ExpandListView) findViewById(R.id.tv_orderinfo);
        tv_delivery_addr = (TextView) findViewById(R.id.tv_delivery_addr);
        tv_delivery_dist = (TextView) findViewById(R.id.tv_delivery_dist);
        tv_orderextend = (TextView) findViewById(R.id.tv_orderextend);
        tv_delivery_name = (TextView) findViewById(R.id.tv_delivery_name);
        rl_pickup_phone = (RelativeLayout) findViewById(R.id.rl_pickup_phone);
        rl_pickup_phone.setOnClickListener(this);
        rl_pickup_map = (RelativeLayout) findViewById(R.id.rl_pickup_map);
        rl_pickup_map.setOnClickListener(this);
        rl_delivery_phone = (RelativeLayout) findViewById(R.id.rl_delivery_phone);
        rl_delivery_phone.setOnClickListener(this);
        rl_delivery_map = (RelativeLayout) findViewById(R.id.rl_delivery_map);
        rl_delivery_map.setOnClickListener(this);
        orderinfo = (TextView) findViewById(R.id.orderinfo);
        // 抢单 完成取货 完成 送单
        btn_grab = (Button) findViewById(R.id.btn_grab);

        // 时间
        ll_time1 = (LinearLayout) findViewById(R.id.ll_time1);
        ll_time2 = (LinearLayout) findViewById(R.id.ll_time2);
        ll_time3 = (LinearLayout) findViewById(R.id.ll_time3);
        ll_time4 = (LinearLayout) findViewById(R.id.ll_time4);

        // tips1 提示信息
        tv_tips1 = (TextView) findViewById(R.id.tv_tips1);

        tv_order_ctime = (TextView) findViewById(R.id.tv_order_ctime);
        tv_order_gtime = (TextView) findViewById(R.id.tv_order_gtime);
        tv_order_ftime = (TextView) findViewById(R.id.tv_order_ftime);
        tv_order_dtime = (TextView) findViewById(R.id.tv_order_dtime);

        // The voice button gets its listener here and again in getOrderDetail when a media URL
        // exists; until detail loads, taps on it are dropped by the guard in onClick.
        requestView = findViewById(R.id.layout_call_info_request_view);
        requestView.setOnClickListener(this);
        requestVoiceIV = (ImageView) findViewById(R.id.layout_call_info_request_voice_iv);

        // 根据不同的订单显示不同的 抢单 完成取货 送货 按钮
        if ("g".equals(type)) {
            btn_grab.setText("抢单");
            ll_time2.setVisibility(View.GONE);
            ll_time3.setVisibility(View.GONE);
            ll_time4.setVisibility(View.GONE);
        } else if ("p".equals(type)) {
            btn_grab.setText("确定取货");
            ll_time3.setVisibility(View.GONE);
            ll_time4.setVisibility(View.GONE);
        } else if ("c".equals(type)) {
            btn_grab.setText("完成送单");
            ll_time4.setVisibility(View.GONE);
        } else if ("cancle".equals(type)) {
            btn_grab.setVisibility(View.GONE);
            ll_time2.setVisibility(View.GONE);
            ll_time3.setVisibility(View.GONE);
            ll_time4.setVisibility(View.GONE);
        }
        // The listener is registered for every type, but the btn_grab case only acts for "g", "p"
        // and "c".
        btn_grab.setOnClickListener(this);
    }

    /**
     * Only delegates; results from activities started here (ActLogin, ActMap, ActMainNew, the
     * dialer) are not handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirms pickup of detail, reached only from btn_grab with type "p". Success needs respcd
     * "0000" and non-null data; it sets App.flag_task. A "0000" answer with null data leaves the
     * page as it is.
     */
    private void completeFetch() {
        // The request uses the loaded detail's ids plus the stored user id and courier position;
        // position defaults to 0 when none is stored.
        CompleteFetchReq req = new CompleteFetchReq();
        req.setOrder_id(detail.getOrder_id());
        req.setShip_id(detail.getShip_id());
        req.setUser_id(App.pref.getInt(Key.user_id, 0));
        req.setCourier_lat(App.pref.getFloat(Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Key.key_lng, 0));

        CompleteFetchTask task = new CompleteFetchTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, CompleteFetchRes>() {

            @Override
            public void onTaskFailed(CompleteFetchRes result,
                    Exception exception) {
                dismissProgressDialog();
                Tips.tipShort(ActOrderDetail.this, "网络错误");
            }

            @Override
            public void onTaskFinish(CompleteFetchRes result) {
                Logger.e("*xxxxxxxxxxxxxxxxxxxxxxxx");
                // Dismissed before branching, so every answer, including a null result, clears the
                // "正在上传" dialog.
                dismissProgressDialog();
                if (null != result && "0000".equals(result.getRespcd())) {
                    CompleteFetchData data = result.getData();
                    if (data != null) {
                        Logger.e("*********************");
                        // Sets the shared App.flag_task; other screens can read this flag after
                        // this activity finishes.
                        App.flag_task = true;
                        Tips.tipShort(ActOrderDetail.this, "取货成功");
                        // 成功后 返回 标记号
                        if ("push".equals(push)) {
                            Logger.e("null*******************");
                            Intent i = new Intent(ActOrderDetail.this,
                                    ActMainNew.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            // Normal path returns RESULT_OK with the same index it was launched
                            // with.
                            Intent i = new Intent();
                            i.putExtra("index", index);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                } else if (null != result && !"0000".equals(result.getRespcd())) {
                    Logger.e("*********************null != result");
                    Tips.tipShort(ActOrderDetail.this, result.getResperr());
                } else {
                    Logger.e("*********************null == result");
                    Tips.tipShort(ActOrderDetail.this, "网络错误");
                }

            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                showProgressDialog("正在上传");
            }
        });
    }

    /**
     * Fetches the order shown on the page. onTaskStart starts the loading animation; finish and
     * failure both stop it before handling the answer. A "0000" answer stores detail and fills the
     * page only when status is "ok". A "grabed" status or any other code except "2002" shows the
     * grabbed dialog, which finishes the page.
     */
    private void getOrderDetail(String orderid, int ship_id) {
        GetOrderDetailReq req = new GetOrderDetailReq();
        req.setUser_id(App.pref.getInt(Key.user_id, 0));
        req.setOrder_id(orderid);
        req.setShip_id(ship_id);
        req.setCourier_lat(App.pref.getFloat(Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Key.key_lng, 0));
        GetOrderDetailTask task = new GetOrderDetailTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GetOrderDetailRes>() {

            @Override
            public void onTaskFailed(GetOrderDetailRes result, Exception exception) {
                // The cast requires iv_tips1_anim's background in the layout to be an
                // AnimationDrawable; any other drawable throws ClassCastException here and in the
                // other two callbacks.
                ll_tips1_anim.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
                        .getBackground();
                animationDrawable.stop();
                Tips.tipShort(ActOrderDetail.this, "网络错误");
            }

            @Override
            public void onTaskFinish(GetOrderDetailRes result) {
                ll_tips1_anim.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
                        .getBackground();
                animationDrawable.stop();
                // Three outcomes: "0000" with data, a non-"0000" code, or a null result, which
                // only shows a network-error tip.
                if (null != result && "0000".equals(result.getRespcd())) {
                    detail = result.getData();
                    if (detail != null) {
                        // 判断订单是否已拍，
                        if ("ok".equals(detail.getStatus())) {
                            Logger.e("d ! = null *********************************");
                            // Values are shown with units appended, e.g. ship expense 8 becomes
                            // "8元" and pickup distance 1.2 becomes "1.2千米".
                            tv_income.setText(detail.getShip_expense() + "元");
                            tv_pickup_dist.setText(detail.getPickup_dist() + "千米");
                            tv_pickup_time.setText(detail.getTime_past() + "发布");
                            tv_order_ctime.setText("下单时间 "
                                    + detail.getOrder_ctime());
                            tv_order_gtime.setText("抢单时间 "
                                    + detail.getOrder_gtime());
                            tv_order_ftime.setText("取货时间 "
                                    + detail.getOrder_ftime());
                            tv_order_dtime.setText("完成时间 "
                                    + detail.getOrder_dtime());
                            // 如果订单的media_url 为空，就隐藏那个按钮
                            if (TextUtils.isEmpty(detail.getMedia_url())) {
                                requestView.setVisibility(View.GONE);
                            } else {
                                // 播放请求配送的呼叫信息
                                requestView.setVisibility(View.VISIBLE);
                                requestView.setOnClickListener(ActOrderDetail.this);
                            }

                            // time_flag 0 shows the pickup time and 1 the delivery time; any other
                            // value leaves tv_delivery_time unchanged.
                            if (detail.getTime_flag() == 0) {
                                tv_delivery_time.setText(detail.getPickup_time());
                            } else if (1 == detail.getTime_flag()) {
                                tv_delivery_time.setText(detail.getDelivery_time());
                            }
                            tv_shopname.setText(detail.getSupplier_name());

                            // Uses the structured item list when present; a null json or an empty
                            // item list falls back to the plain order_info string in orderinfo.
                            OrderInfoJson orderInfoJson = detail.getOrder_info_json();
                            if (orderInfoJson != null) {
                                ArrayList<OrderInfo> items = orderInfoJson.getItems();

                                if (items != null && items.size() > 0) {

                                    ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
                                    String order_style = detail.getOrder_style();
                                    // Shop-style orders get a header row first; e.g. two items
                                    // produce a three-row list with "类目"/"价格" at position 0.
                                    if ("商城".equals(order_style)) {
                                        OrderInfo o = new OrderInfo();
                                        o.setTitle("类目");
                                        o.setPrice("价格");
                                        list.add(o);
                                    }

                                    list.addAll(items);

                                    // The adapter also receives order_style, so it can render the
                                    // header row and items differently per style.
                                    adapter_order_json = new AdapterOrderInfo(
                                            ActOrderDetail.this, list,
                                            order_style);
                                    tv_orderinfo.setAdapter(adapter_order_json);

                                } else {
                                    orderinfo.setVisibility(View.VISIBLE);
                                    orderinfo.setText(detail.getOrder_info());
                                }
                            } else {
                                orderinfo.setVisibility(View.VISIBLE);
                                orderinfo.setText(detail.getOrder_info());
                            }
                            // The extra-info line stays hidden unless other_info is non-empty.
                            if (!TextUtils.isEmpty(detail.getOther_info())) {
                                tv_orderextend.setVisibility(View.VISIBLE);
                                tv_orderextend.setText(detail.getOther_info());
                            }

                            tv_pickup_addr.setText(detail.getPickup_addr());
                            tv_delivery_addr.setText(detail.getDelivery_addr());
                            tv_delivery_name.setText(detail.getReceiver_name());
                            tv_delivery_dist.setText("相距" + detail.getDelivery_dist() + "千米");
                        } else if ("grabed".equals(detail.getStatus())) {
                            // 弹出dialog  订单已被抢
                            ll_tips1_anim.setVisibility(View.VISIBLE);
                            // Both the tips area and its text are made visible behind the dialog.
                            tv_tips1.setVisibility(View.VISIBLE);
                            showGrabedDialog();
                        }
                    }

                } else if (null != result && !"0000".equals(result.getRespcd())) {
                    // Code "2002" opens ActLogin but does not finish this page, so it stays on the
                    // back stack.
                    if ("2002".equals(result.getRespcd())) {
                        Tips.tipShort(ActOrderDetail.this, "用户登录过期");
                        Intent i = new Intent(ActOrderDetail.this,
                                ActLogin.class);
                        startActivity(i);
                    } else {
                        // Every other error code is treated like a taken order: the dialog
                        // appears, and the server's resperr is shown as a tip.
                        showGrabedDialog();
                        Tips.tipShort(ActOrderDetail.this, result.getResperr());
                    }
                } else {
                    Tips.tipShort(ActOrderDetail.this, "网络错误");
                }
            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                // Shows and starts the loading animation; the finish and failure callbacks hide
                // the container and stop it.
                ll_tips1_anim.setVisibility(View.VISIBLE);
                iv_tips1_anim.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
                        .getBackground();
                animationDrawable.start();
            }
        });
    }

    /**
     * Tells the courier the order was already taken; its only button, "关闭", dismisses the dialog
     * and finishes the activity.
     */
    private void showGrabedDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("订单已被抢，下次手快点!");
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();

    }

    @Override
    public void onClick(View view) {
        // order details not loaded yet
        if (view.getId() != R.id.btn_back && detail == null) {
            return;
        }
        // btn_back is handled even before detail loads; every other id needs detail, which the
        // guard above ensures.
        switch (view.getId()) {
            case R.id.btn_back:
                // Opened from a push, back starts ActMainNew in a new task before finishing;
                // otherwise it just finishes.
                if ("push".equals(push)) {
                    Logger.e("null*******************");
                    Intent i = new Intent(this, ActMainNew.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
                break;
            // Reached from the submit button inside the finish-code dialog built in the "c" branch
            // below.
            case R.id.btn_submit: {
                // 验证特定完成码
                String finishCode = et_finish_code.getText().toString();
                // An empty code shows a tip and leaves the dialog open so the courier can type it.
                if (TextUtils.isEmpty(finishCode)) {
                    Tips.tipShort(ActOrderDetail.this, "请输入订单完成码");
                    break;
                }
                // 取消dialog
                if (finishCodeDialog != null && finishCodeDialog.isShowing()) {
                    finishCodeDialog.dismiss();
                }
                //提交订单码
                NetApi.submitOrderCode(detail.getOrder_id(), detail.getShip_id(), finishCode, new BaseFDAsyncHandler<SubmitOrderCodeRep>() {
                    @Override
                    public void onTaskFinish(SubmitOrderCodeRep result) {

                        if (result == null) {
                            Tips.tipShort(ActOrderDetail.this,"校验完成码失败");
                        }else if ("0000".equals(result.getRespcd())){
                            SubmitOrderCodeRep.DataEntity data = result.getData();
                            // A "0000" answer still fails unless its status is "ok"; on success
                            // the count from the answer replaces Key.count and the page returns
                            // RESULT_OK with index.
                            if ("ok".equals(data.getStatus())){
                                Tips.tipShort(ActOrderDetail.this,"完成送货成功");
                                App.flag_task = true;
                                App.pref.edit()
                                        .putInt(Key.count, data.getCount())
                                        .commit();
                                Intent i = new Intent();
                                i.putExtra("index", index);
                                setResult(RESULT_OK, i);
                                finish();
                            }else {
                                Tips.tipShort(ActOrderDetail.this,"完成送货失败");
                            }
                        }else {
                            Tips.tipShort(ActOrderDetail.this,result.getResperr());
                        }

                    }

                    @Override
                    public void onTaskFailed(SubmitOrderCodeRep submitOrderCodeRep, Exception exception) {
                        // Network failure only shows a tip; the dialog is already closed at this
                        // point.
                        Tips.tipShort(ActOrderDetail.this,"网络异常，请检查网络");
                    }
                });
                break;
            }
            // Starts the speaker animation, then plays the order's media URL, passing the App.pref
            // string stored under that URL as its key, or "" when none is stored.
            case R.id.layout_call_info_request_view:
                startPlayingAnimation(requestVoiceIV);
                PlaySound.playSound(detail.getMedia_url(),App.pref.getString(detail
                        .getMedia_url(), ""), new RecorderUtils.PlayCompleteI() {
                    @Override
                    public void onPlayComplete() {
                        if (animDrawable != null) {
                            animDrawable.stop();
                        }
                        if (requestVoiceIV != null) {
                            requestVoiceIV
                                    .setImageResource(R.drawable.chatto_voice_playing_f3_);
                        }
                    }
                });
                break;
            case R.id.rl_pickup_phone: {
                // ACTION_DIAL opens the dialer with the supplier's number filled in; the user
                // still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + detail.getSupplier_mobile()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }

            // For the pickup route "lat"/"lng" are the courier's stored position and "lat1"/"lng1"
            // the supplier's; floats are passed as strings by concatenating with "".
            case R.id.rl_pickup_map: {
                Intent i = new Intent(this, ActMap.class);
                i.putExtra("pickup_addr",
                        App.pref.getString(Key.district, ""));

                i.putExtra("lat", App.pref.getFloat(Key.key_lat, 0) + "");
                i.putExtra("lng", App.pref.getFloat(Key.key_lng, 0) + "");
                i.putExtra("lat1", detail.getSupplier_lat() + "");
                i.putExtra("lng1", detail.getSupplier_lng() + "");
                i.putExtra("delivery_addr", detail.getPickup_addr());
                startActivity(i);
            }
            break;

            case R.id.rl_delivery_phone: {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + detail.getReceiver_mobile()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            // For the delivery route the start changes: "lat"/"lng" are the supplier's coordinates
            // and "lat1"/"lng1" the receiver's.
            case R.id.rl_delivery_map: {
                Intent i = new Intent(this, ActMap.class);
                i.putExtra("pickup_addr",
                        detail.getPickup_addr());
                i.putExtra("delivery_addr", detail.getDelivery_addr());
                i.putExtra("lat1", detail.getReceiver_lat() + "");
                i.putExtra("lng1", detail.getReceiver_lng() + "");
                i.putExtra("lat", detail.getSupplier_lat() + "");
                i.putExtra("lng", detail.getSupplier_lng() + "");
                Logger.i("lat" + detail.getReceiver_lat() + "lng"
                        + detail.getReceiver_lng() + "lat1" + detail.getSupplier_lat()
                        + "lng1" + detail.getSupplier_lng());
                startActivity(i);
            }
            break;
            case R.id.btn_grab: {
                // ------------------抢单---------------------
                if ("g".equals(type)) {
                    int courier_id = App.pref.getInt(Key.user_id, 0);
                    if (courier_id > 0) {
                        // grabOrder runs only from the first listener given to setDialog; the
                        // second one only dismisses.
                        final MyAlertDialog dialog = new MyAlertDialog(
                                ActOrderDetail.this);
                        dialog.setDialog(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Logger.i("抢单" + detail.getOrder_id() + "ship_id"
                                        + detail.getShip_id());
                                grabOrder(detail.getOrder_id(), detail.getShip_id());
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Tips.tipShort(this, "请先登录");
                        Intent i = new Intent(this, ActLogin.class);
                        startActivity(i);
                    }
                    // ------------------完成取货---------------------
                } else if ("p".equals(type)) {
                    completeFetch();
                    // ------------------完成送货---------------------
                } else if ("c".equals(type)) {
                    int courier_id = App.pref.getInt(Key.user_id, 0);
                    if (courier_id > 0) {
                        // 创建输入完成码的对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View dialogView = View.inflate(this, R.layout.dialog_finish_code, null);
                        et_finish_code = (EditText) dialogView.findViewById(R.id.et_finish_code);
                        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                        Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
                        // Both dialog buttons report to this activity, so their taps land in the
                        // btn_cancel and btn_submit cases.
                        btn_cancel.setOnClickListener(this);
                        btn_submit.setOnClickListener(this);
                        builder.setView(dialogView);
                        finishCodeDialog = builder.create();
                        finishCodeDialog.show();
                    } else {
                        Tips.tipShort(this, "请先登录");
                        Intent i = new Intent(this, ActLogin.class);
                        startActivity(i);
                    }
                }
            }
            break;
            // Closes the finish-code dialog without sending anything.
            case R.id.btn_cancel:
                // 取消dialog
                if (finishCodeDialog != null && finishCodeDialog.isShowing()) {
                    finishCodeDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /* 播放声音请求的animation */
    private AnimationDrawable animDrawable;
    /**
     * The voice button; hidden in getOrderDetail when the order has no media URL.
     */
    private View requestView;
    private ImageView requestVoiceIV;
    /* 完成码 */
    AlertDialog finishCodeDialog;

    /**
     * Loads voice_to_anim once, stops it if a previous play is still running, then attaches it to
     * the given view and starts it. Callers pass requestVoiceIV.
     */
    private void startPlayingAnimation(ImageView sound) {

        if (animDrawable == null) {
            animDrawable = (AnimationDrawable) getApplicationContext().getResources()
                    .getDrawable(R.drawable.voice_to_anim);
        }
        if (sound != null) {
            if (sound != null && animDrawable.isRunning()) {
                animDrawable.stop();
            }
            sound.setImageResource(R.drawable.sound_right);
        }
        sound.setImageDrawable(animDrawable);
        animDrawable.setCallback(sound);
        // setVisible(true, true) resets the animation to its first frame, so every play starts
        // from the beginning.
        animDrawable.setVisible(true, true);
        animDrawable.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like btn_back: from a push it starts ActMainNew in a new task, otherwise it
        // only finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("push".equals(push)) {
                Logger.e("null*******************");
                Intent i = new Intent(this, ActMainNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            } else {
                finish();
            }
        }
        return false;

    }

    /**
     * Asks the server to assign the order to the stored user at the courier's current position. A
     * "0000" answer with status "ok" stores the new count and leaves the page. Any other status is
     * shown as a tip and the page finishes without a result.
     */
    private void grabOrder(String orderid, int ship_id) {
        GrabOrderReq req = new GrabOrderReq();
        req.setUser_id(App.pref.getInt(Key.user_id, 0));
        req.setOrder_id(orderid);
        req.setCourier_lat(App.pref.getFloat(Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Key.key_lng, 0));
        req.setShip_id(ship_id);
        GrabOrderTask task = new GrabOrderTask();
        // A non-empty pai switches the task to flag 1 for this request; an empty or null pai keeps
        // the task's default.
        if (!TextUtils.isEmpty(pai)) {
            task.flag = 1;
        }
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GrabOrderRes>() {

            @Override
            public void onTaskFailed(GrabOrderRes baseResponse,
                    Exception exception) {
                Tips.tipShort(ActOrderDetail.this, "网络错误");
                // Every outcome dismisses the "正在抢单..." dialog, including failures.
                dismissProgressDialog();
            }

            @Override
            public void onTaskFinish(GrabOrderRes rs) {
                dismissProgressDialog();
                if (null != rs && "0000".equals(rs.getRespcd())) {
                    GrabOrderData data = rs.getData();
                    if (data != null && "ok".equals(data.getStatus())) {
                        // The count from the grab answer replaces Key.count; unlike completeFetch,
                        // App.flag_task is not set here.
                        App.pref.edit().putInt(Key.count, data.getCount())
                                .commit();
                        Tips.tipShort(ActOrderDetail.this, "抢单成功，请尽快取货");
                        // 成功后 返回 标记号
                        if ("push".equals(push)) {
                            Logger.e("null*******************");
                            Intent i = new Intent(ActOrderDetail.this,
                                    ActMainNew.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent();
                            i.putExtra("index", index);
                            // pai is added to the result only when non-empty, so the caller gets
                            // "index" alone otherwise.
                            if (!TextUtils.isEmpty(pai)) {
                                i.putExtra("pai", pai);
                            }
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    } else if (data != null && !"ok".equals(data.getStatus())) {
                        Tips.tipShort(ActOrderDetail.this, data.getStatus());
                        finish();
                    }
                } else if (null != rs && !"0000".equals(rs.getRespcd())) {
                    Logger.e("*********************null != result");
                    // "2002" opens ActLogin without finishing; any other code shows resperr and
                    // keeps the page.
                    if ("2002".equals(rs.getRespcd())) {
                        Tips.tipShort(ActOrderDetail.this, "用户登录过期");
                        Intent i = new Intent(ActOrderDetail.this,
                                ActLogin.class);
                        startActivity(i);
                    } else {
                        Tips.tipShort(ActOrderDetail.this, rs.getResperr());
                    }
                } else {
                    Logger.e("*********************null == result");
                    Tips.tipShort(ActOrderDetail.this, "网络错误");
                }

            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                showProgressDialog("正在抢单...");
            }
        });
    }

    /**
     * Reports delivery without a finish code. On a "0000" answer with data it sets App.flag_task,
     * stores the new count and amount sum, and returns RESULT_OK with index. Errors other than
     * "2002" show respmsg rather than resperr.
     */
    private void completeOrder(String orderid, int ship_id) {
        CompleteOrderReq req = new CompleteOrderReq();
        req.setUser_id(App.pref.getInt(Key.user_id, 0));
        req.setOrder_id(orderid);
        req.setShip_id(ship_id);
        req.setCourier_lat(App.pref.getFloat(Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Key.key_lng, 0));
        CompleteOrderTask task = new CompleteOrderTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, CompleteOrderRes>() {

            @Override
            public void onTaskFailed(CompleteOrderRes baseResponse,
                    Exception exception) {
                Tips.tipShort(ActOrderDetail.this, "网络错误");
                dismissProgressDialog();
            }

            @Override
            public void onTaskFinish(CompleteOrderRes result) {
                dismissProgressDialog();
                if (null != result && "0000".equals(result.getRespcd())) {
                    CompleteOrderData data = result.getData();
                    if (data != null) {
                        Tips.tipShort(ActOrderDetail.this, "完成送货");
                        App.flag_task = true;
                        // The two preference writes are committed separately, each one
                        // synchronously.
                        App.pref.edit().putInt(Key.count, data.getCount())
                                .commit();
                        App.pref.edit().putFloat(Key.amount_sum, data.getAmount_sum_f())
                                .commit();
                        Intent i = new Intent();
                        i.putExtra("index", index);
                        Logger.i("iiiiiiiiiiiiiiiiiiiiiiiiiii" + index);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } else if (null != result && !"0000".equals(result.getRespcd())) {
                    Logger.e("*********************null != result");
                    if ("2002".equals(result.getRespcd())) {
                        Tips.tipShort(ActOrderDetail.this, "用户登录过期");
                        Intent i = new Intent(ActOrderDetail.this,
                                ActLogin.class);
                        startActivity(i);
                    } else {
                        Tips.tipShort(ActOrderDetail.this, result.getRespmsg());
                    }
                } else {
                    Logger.e("*********************null == result");
                    Tips.tipShort(ActOrderDetail.this, "网络错误");
                }

            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                showProgressDialog("正在处理...");
            }
        });
    }

    /**
     * Keeps a single ProgressDialog for the activity and only swaps its message, e.g. "正在上传" then
     * "正在抢单..."; touches outside do not close it. Any exception while creating or showing it is
     * logged and swallowed.
     */
    public final void showProgressDialog(String message) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Safe to call before any dialog was created: it does nothing while mProgressDialog is null.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();

        }
    }
}
