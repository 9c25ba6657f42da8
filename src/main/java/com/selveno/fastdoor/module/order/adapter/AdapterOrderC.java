/*
 * Fills each row of a list of orders with its ID, supplier, fee, addresses, distances, up to five
 * coloured tags and a time, and wires up the row's buttons. The deliver button opens a dialog that
 * asks for a completion code. Submitting the code sends it through NetApi; on success the order is
 * removed from the shared list, the returned count is written to preferences, and the
 * IcompleteOrder listener is told. The phone, sound and talk controls hand the order's data to the
 * ActTasks host. completeOrder is a second completion path: it shows a progress dialog, removes
 * the row at the static index and also notifies the listener.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDAsyncHandler;
import com.selveno.fastdoor.iteration.net.SubmitOrderCodeRep;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.module.order.act.ActTasks;
import com.selveno.fastdoor.module.order.task.CompleteOrderData;
import com.selveno.fastdoor.module.order.task.CompleteOrderReq;
import com.selveno.fastdoor.module.order.task.CompleteOrderRes;
import com.selveno.fastdoor.module.order.task.CompleteOrderTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.List;

public class AdapterOrderC extends ArrayAdapter<Order> {

    /**
     * This is the same list object passed to the ArrayAdapter constructor, so remove() on the
     * adapter and getCount/getItem here all work on one backing list.
     */
    private List<Order> list;
    private LayoutInflater mInflater;
    private ActTasks context;
    private ProgressDialog mProgressDialog;
    /**
     * Static, so every instance shares it. It holds the position of the row whose deliver button
     * was tapped last; completeOrder's handler removes the item at this position when delivery
     * succeeds. The completion-code handler removes the order it was submitted for instead.
     */
    public static int index = 0;

    /**
     * Both completion handlers call getListener().completeRefresh(...) without a null check, so a
     * listener must be set before any delivery can succeed.
     */
    private IcompleteOrder listener;

    public IcompleteOrder getListener() {
        return listener;
    }

    public void setListener(IcompleteOrder listener) {
        this.listener = listener;
    }

    /**
     * The ActTasks host is kept as well as passed to super, because the row listeners call its
     * startActivityForResult, setSoundListener and onPlayer methods.
     */
    public AdapterOrderC(ActTasks context, List<Order> list) {
        super(context, R.layout.item_order_c, list);
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when convertView is null, and its
        // looked-up children are cached in a ViewHolder stored as the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_c, parent, false);
            holder = new ViewHolder();
            holder.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
            holder.tv_pickup_time = (TextView) convertView.findViewById(R.id.tv_pickup_time);
            holder.tv_pickup_addr = (TextView) convertView.findViewById(R.id.tv_pickup_addr);
            holder.tv_pickup_dist = (TextView) convertView.findViewById(R.id.tv_pickup_dist);
            holder.tv_delivery_addr = (TextView) convertView.findViewById(R.id.tv_delivery_addr);
            holder.tv_delivery_dist = (TextView) convertView.findViewById(R.id.tv_delivery_dist);
            holder.tv_orderinfo = (TextView) convertView.findViewById(R.id.tv_orderinfo);
            holder.tv_grab = (TextView) convertView.findViewById(R.id.tv_grab);
            holder.tv_delivery_time = (TextView) convertView.findViewById(R.id.tv_delivery_time);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.iv_down_sound = (ImageView) convertView.findViewById(R.id.iv_down_sound);
            holder.iv_down_talk = (ImageView) convertView.findViewById(R.id.iv_down_talk);
            holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
            holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
            holder.tv_tag5 = (TextView) convertView.findViewById(R.id.tv_tag5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order o = getItem(position);
        // When the list holds a null entry the row is returned untouched, so a recycled view keeps
        // the previous order's text and listeners.
        if (o != null) {
            holder.tv_orderid.setText("订单号 " + o.getOrder_id());
            holder.tv_shopname.setText(o.getSupplier_name());
            holder.tv_orderinfo.setText(o.getOrder_info());
            // Appending "" turns the fee into a String; if the fee is an int, setText(int) would
            // otherwise treat it as a string resource id.
            holder.tv_income.setText(o.getShip_expense() + "");
            holder.tv_pickup_time.setText(o.getTime_past() + "发布");
            holder.tv_pickup_addr.setText(o.getPickup_addr());
            holder.tv_pickup_dist.setText("距你" + o.getPickup_dist() + "千米");
            holder.tv_delivery_addr.setText(o.getDelivery_addr());
            holder.tv_delivery_dist.setText("距发货" + o.getDelivery_dist() + "千米");
            // All five tag views are hidden before each bind, so tags from a recycled row do not
            // stay visible on an order that has fewer.
            holder.tv_tag1.setVisibility(View.GONE);
            holder.tv_tag2.setVisibility(View.GONE);
            holder.tv_tag3.setVisibility(View.GONE);
            holder.tv_tag4.setVisibility(View.GONE);
            holder.tv_tag5.setVisibility(View.GONE);

            // Only indexes 0 to 4 match a case, so at most five tags show and any more are
            // ignored. For example, three tags show tv_tag1 to tv_tag3, while tv_tag4 and tv_tag5
            // stay GONE. Color.parseColor throws IllegalArgumentException on a colour string it
            // cannot parse.
            if (o.getTags() != null) {
                for (int i = 0; i < o.getTags().size(); i++) {
                    switch (i) {
                        case 0:
                            holder.tv_tag1.setVisibility(View.VISIBLE);
                            holder.tv_tag1.setText(o.getTags().get(i).getVal());
                            holder.tv_tag1.setBackgroundColor(Color.parseColor(o.getTags().get(i).getColor()));
                            break;
                        case 1:
                            holder.tv_tag2.setVisibility(View.VISIBLE);
                            holder.tv_tag2.setText(o.getTags().get(i).getVal());
                            holder.tv_tag2.setBackgroundColor(Color.parseColor(o.getTags().get(i).getColor()));
                            break;
                        case 2:
                            holder.tv_tag3.setVisibility(View.VISIBLE);
                            holder.tv_tag3.setText(o.getTags().get(i).getVal());
                            holder.tv_tag3.setBackgroundColor(Color.parseColor(o.getTags().get(i).getColor()));
                            break;
                        case 3:
                            holder.tv_tag4.setVisibility(View.VISIBLE);
                            holder.tv_tag4.setText(o.getTags().get(i).getVal());
                            holder.tv_tag4.setBackgroundColor(Color.parseColor(o.getTags().get(i).getColor()));
                            break;
                        case 4:
                            holder.tv_tag5.setVisibility(View.VISIBLE);
                            holder.tv_tag5.setText(o.getTags().get(i).getVal());
                            holder.tv_tag5.setBackgroundColor(Color.parseColor(o.getTags().get(i).getColor()));
                            break;
                    }
                }
            }

            // A flag of 0 shows the pickup time and 1 shows the delivery time. For any other value
            // the text is not set here.
            if (o.getTime_flag() == 0) {
                holder.tv_delivery_time.setText(o.getPickup_time());
            } else if (1 == o.getTime_flag()) {
                holder.tv_delivery_time.setText(o.getDelivery_time());
            }

            // 收货人联系方式
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the receiver's number filled in.
                    // Result code 1111 goes back to the host activity's onActivityResult.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + o.getReceiver_mobile()));
                    context.startActivityForResult(dialIntent, 1111);
                }
            });

            // 送达
            holder.tv_grab.setOnClickListener(new View.OnClickListener() {
                // These are fields of the listener object rather than locals: the dialog and its
                // input are created on the deliver click and read on later clicks of the dialog's
                // own buttons.
                AlertDialog finishCodeDialog;
                EditText et_finish_code;

                @Override
                public void onClick(View view) {
                    // One listener serves three views, told apart by id. A tv_grab click must come
                    // first, because it creates finishCodeDialog and et_finish_code, which the
                    // cancel and submit cases use.
                    switch (view.getId()) {
                        case R.id.tv_grab:
                            // A stored user id above 0 counts as logged in; 0, the default when
                            // none is saved, sends the user to the login screen.
                            int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
                            if (courier_id > 0) {
                                // Records the tapped row in the shared static index before the
                                // dialog opens.
                                index = position;
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                View dialogView = View.inflate(context, R.layout.dialog_finish_code, null);

                                et_finish_code = (EditText) dialogView.findViewById(R.id.et_finish_code);
                                Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);

                                // Registering this same listener on the dialog's buttons routes
                                // their clicks back into this onClick under their own ids.
                                btn_cancel.setOnClickListener(this);
                                btn_submit.setOnClickListener(this);

                                builder.setView(dialogView);

                                finishCodeDialog = builder.create();
                                finishCodeDialog.show();
                            } else {
                                Tips.tipShort(context, "请先登录");
                                Intent i = new Intent(context, ActLogin.class);
                                context.startActivity(i);
                            }

                            break;
                        case R.id.btn_cancel:
                            if (finishCodeDialog != null && finishCodeDialog.isShowing()) {
                                finishCodeDialog.dismiss();
                            }
                            break;
                        case R.id.btn_submit:
                            String finishCode = et_finish_code.getText().toString();

                            // An empty code shows a prompt and returns early, leaving the dialog
                            // open so the user can type again.
                            if (TextUtils.isEmpty(finishCode)) {
                                Tips.tipShort(context, "请输入订单完成码");
                                return;
                            }

                            // The dialog is closed before the request starts, so the result
                            // arrives as a toast with no dialog on screen.
                            if (finishCodeDialog != null && finishCodeDialog.isShowing()) {
                                finishCodeDialog.dismiss();
                            }

                            // Sends this row's order id and ship id with the typed code. The
                            // captured Order o, not the static index, decides what happens when
                            // the response arrives.
                            NetApi.submitOrderCode(o.getOrder_id(), o.getShip_id(), finishCode, new BaseFDAsyncHandler<SubmitOrderCodeRep>() {
                                @Override
                                public void onTaskFinish(SubmitOrderCodeRep result) {
                                    // A null result gets its own message. A response code other
                                    // than "0000" shows the server's error text, and a "0000"
                                    // response whose status is not "ok" shows a generic failure
                                    // message.
                                    if (result == null) {
                                        Tips.tipShort(context, "校验完成码失败");
                                    } else if ("0000".equals(result.getRespcd())) {
                                        SubmitOrderCodeRep.DataEntity data = result.getData();
                                        if ("ok".equals(data.getStatus())) {
                                            Tips.tipShort(context, "完成送货");
                                            // The order is removed by object rather than by
                                            // position, so the right row goes even if the list has
                                            // changed since the dialog opened.
                                            remove(o);
                                            notifyDataSetChanged();

                                            // commit() writes synchronously, so the stored count
                                            // is updated before the listener is notified on the
                                            // next line.
                                            App.pref.edit().putInt(Confige.Key.count, data.getCount()).commit();
                                            getListener().completeRefresh(o);
                                        } else {
                                            Tips.tipShort(context, "完成送货失败");
                                        }
                                    } else {
                                        Tips.tipShort(context, result.getResperr());
                                    }
                                }

                                @Override
                                public void onTaskFailed(SubmitOrderCodeRep submitOrderCodeRep, Exception exception) {
                                    // The failure callback does not inspect its arguments and
                                    // always shows the same network-error message.
                                    Tips.tipShort(context, "网络异常，请检查网络");
                                }
                            });
                            break;
                    }
                }
            });

            // 语音
            holder.iv_down_sound.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.setSoundListener(o.getOrder_id());
                }
            });

            if (TextUtils.isEmpty(App.pref.getString(o.getOrder_id(), ""))) {
                holder.iv_down_talk.setVisibility(View.GONE);
            } else {
                holder.iv_down_talk.setVisibility(View.VISIBLE);
                holder.iv_down_talk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        context.onPlayer(App.pref.getString(o.getOrder_id(), ""));
                    }
                });
            }

        }

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Order getItem(int position) {
        return list.get(position);
    }

    /**
     * Holds the child views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        private TextView tv_orderid;
        private TextView tv_shopname;
        private ImageView iv_logo;
        private TextView tv_income;
        private TextView tv_pickup_time;
        private TextView tv_pickup_addr;
        private TextView tv_pickup_dist;
        private TextView tv_delivery_addr;
        private TextView tv_delivery_dist;
        private TextView tv_orderinfo;
        private TextView tv_grab;
        private TextView tv_delivery_time;
        private TextView tv_phone;
        private ImageView iv_down_sound;
        private ImageView iv_down_talk;
        private TextView tv_tag1;
        private TextView tv_tag2;
        private TextView tv_tag3;
        private TextView tv_tag4;
        private TextView tv_tag5;
    }

    /**
     * Builds the completion request from preferences: the user id and the courier's latitude and
     * longitude, each defaulting to 0 when missing. The progress dialog opens when the task starts
     * and closes on either outcome.
     */
    private void completeOrder(String orderid, int ship_id) {
        CompleteOrderReq req = new CompleteOrderReq();
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setOrder_id(orderid);
        req.setShip_id(ship_id);
        req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
        CompleteOrderTask task = new CompleteOrderTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, CompleteOrderRes>() {

            @Override
            public void onTaskStart() {
                showProgressDialog("正在处理...");
            }

            @Override
            public void onTaskProgress(Void... progress) {
            }

            @Override
            public void onTaskFailed(CompleteOrderRes result, Exception e) {
                Tips.tipShort(context, "网络错误");
                dismissProgressDialog();
            }

            @Override
            public void onTaskFinish(CompleteOrderRes result) {
                // The progress dialog is dismissed first, so every branch below, including a null
                // result, leaves the screen unblocked.
                dismissProgressDialog();
                if (null != result && "0000".equals(result.getRespcd())) {
                    CompleteOrderData data = result.getData();
                    if (null != data) {
                        Tips.tipShort(context, "送货成功");
                        // Each preference is committed on its own editor, so the count is saved
                        // even if the amount write fails.
                        App.pref.edit().putInt(Confige.Key.count, data.getCount()).commit();
                        App.pref.edit().putFloat(Confige.Key.amount_sum, data.getAmount_sum_f())
                                .commit();

                        Logger.e("*********************");

                        // 本次完成订单信息
                        Order order = getItem(index);

                        remove(getItem(index));

                        notifyDataSetChanged();
                        getListener().completeRefresh(order);
                    }
                } else if (null != result && !"0000".equals(result.getRespcd())) {
                    // Code "2100" is handled as an expired login and opens the login screen. Any
                    // other non-"0000" code shows the server's error text.
                    if ("2100".equals(result.getRespcd())) {
                        Tips.tipShort(context, "用户登录过期");
                        Intent i = new Intent(context, ActLogin.class);
                        context.startActivity(i);
                    } else {
                        Tips.tipShort(context, result.getResperr());
                        Logger.e("*********null != result");
                    }
                } else {
                    Logger.e("*********************null == result");
                }
            }
        });
    }

    /**
     * Does nothing when no dialog has been created yet. The instance is kept for the next show.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A single ProgressDialog is created lazily and reused; only its message changes between
     * calls. Any exception while building or showing it is logged rather than thrown.
     */
    public final void showProgressDialog(String message) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

}
