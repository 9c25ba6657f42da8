/*
 * Binds a list of OrderNew items into a ListView that uses two row layouts. One layout shows a
 * single order with tags, addresses, an optional voice note and a grab button. The other shows an
 * order set as ViewPager pages, with up to five dot indicators and one button that grabs the whole
 * set. getView picks the layout from getItemViewType, reuses the holder stored in the row's tag,
 * then fills it from the item. A grab checks the stored user id, asks for confirmation through
 * MyAlertDialog, then runs grabOrder or grabOrderSet; on success they remove the item, report the
 * new count through the IchangeTaskNum listener and save it to preferences.
 */
package com.selveno.fastdoor.module.order.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.bean.OrderNew;
import com.selveno.fastdoor.bean.Tag;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.dialogs.MyAlertDialog;
import com.selveno.fastdoor.module.order.act.ActOrderDetailNew;
import com.selveno.fastdoor.module.order.task.GrabNewOrderData;
import com.selveno.fastdoor.module.order.task.GrabNewOrderReq;
import com.selveno.fastdoor.module.order.task.GrabNewOrderRes;
import com.selveno.fastdoor.module.order.task.GrabNewOrderTask;
import com.selveno.fastdoor.module.order.task.GrabOrderData;
import com.selveno.fastdoor.module.order.task.GrabOrderReq;
import com.selveno.fastdoor.module.order.task.GrabOrderRes;
import com.selveno.fastdoor.module.order.task.GrabOrderTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.util.media.PlaySound;
import com.selveno.fastdoor.util.media.RecorderUtils;
import com.core.lazy_sina.ImageLoader;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter works on the same list object that the constructor passes to super, so remove() in
 * the grab callbacks shrinks the list that getCount and getItem read.
 */
public class AdapterOrderNew extends ArrayAdapter<OrderNew> {
    private List<OrderNew> list;
    /**
     * Kept as an Activity because the page click calls startActivityForResult, and the dialogs
     * created here need the activity as their context.
     */
    private Activity context;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    /**
     * One animation serves the whole adapter: each voice click takes it over, stopping it first if
     * it is running, and playback completion stops it again.
     */
    private AnimationDrawable animDrawable;
    /**
     * Created on the first showProgressDialog call and reused for every later grab request.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Receives the new count after each successful grab; it must be set before any grab completes,
     * because both success paths call changeNum on whatever getListener() returns.
     */
    private IchangeTaskNum listener;

    public IchangeTaskNum getListener() {
        return listener;
    }

    public void setListener(IchangeTaskNum listener) {
        this.listener = listener;
    }

    /**
     * The layout id given to super does not decide what rows look like; getView inflates its own
     * layout for each of the two view types.
     */
    public AdapterOrderNew(Activity context, List<OrderNew> list) {
        super(context, R.layout.item_order, list);
        this.context = context;
        this.list = list;
        // Fetched once here and used for both row layouts; the pages inside an order-set row are
        // inflated with LayoutInflater.from instead.
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Maps the item type to a row layout: types 0, 2 and 3 share the single-order layout (view
     * type 0), and type 1 uses the order-set layout (view type 1). Any other value falls back to
     * 0. For example, an item of type 3 gets view type 0 and later grabs with flag 1.
     */
    public int getItemViewType(int position) {
        int viewType = 0;
        if (0 == getItem(position).getType() || 2 == getItem(position).getType() || 3 == getItem(position).getType()) {
            viewType = 0;
        } else if (1 == getItem(position).getType()) {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns. ListView then hands back
     * only a recycled row of the same layout, so the holder cast in getView matches the row.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only one of holder and setHolder is filled, chosen by type, and the later switch reads only
     * that one.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SetViewHolder setHolder = null;
        int type = getItemViewType(position);

        // A null convertView means a new row: inflate the layout for this type, look up its views
        // once and keep the holder in the tag, so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_order, parent,
                            false);
                    holder = new ViewHolder();
                    holder.iv_over = (ImageView) convertView.findViewById(R.id.iv_over);
                    //语音
                    holder.requestVoiceIV = (ImageView) convertView
                            .findViewById(R.id.layout_call_info_request_voice_iv);
                    holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
                    holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
                    holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
                    holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
                    holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
                    holder.tv_tag5 = (TextView) convertView.findViewById(R.id.tv_tag5);
                    holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
                    //语音布局
                    holder.layout_call_info_request_view = (LinearLayout) convertView
                            .findViewById(R.id.layout_call_info_request_view);
                    holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
                    holder.tv_pickup_time = (TextView) convertView.findViewById(R.id.tv_pickup_time);
                    holder.tv_pickup_addr = (TextView) convertView.findViewById(R.id.tv_pickup_addr);
                    holder.tv_pickup_dist = (TextView) convertView.findViewById(R.id.tv_pickup_dist);
                    holder.tv_delivery_addr = (TextView) convertView.findViewById(R.id.tv_delivery_addr);
                    holder.tv_delivery_dist = (TextView) convertView.findViewById(R.id.tv_delivery_dist);
                    holder.tv_orderinfo = (TextView) convertView.findViewById(R.id.tv_orderinfo);
                    holder.tv_grab = (TextView) convertView.findViewById(R.id.tv_grab);
                    holder.tv_delivery_time = (TextView) convertView.findViewById(R.id.tv_delivery_time);
                    convertView.setTag(holder);
                    break;
                case 1:
                    // The set layout has its own grab button, a ViewPager and five dot images, all
                    // looked up once here.
                    convertView = mInflater.inflate(R.layout.item_order_new, parent, false);
                    setHolder = new SetViewHolder();
                    setHolder.tv_grab = (TextView) convertView.findViewById(R.id.tv_grab);
                    setHolder.vp = (ViewPager) convertView.findViewById(R.id.viewpager);
                    setHolder.dian1 = (ImageView) convertView.findViewById(R.id.dian1);
                    setHolder.dian2 = (ImageView) convertView.findViewById(R.id.dian2);
                    setHolder.dian3 = (ImageView) convertView.findViewById(R.id.dian3);
                    setHolder.dian4 = (ImageView) convertView.findViewById(R.id.dian4);
                    setHolder.dian5 = (ImageView) convertView.findViewById(R.id.dian5);

                    convertView.setTag(setHolder);
                    break;
            }
        } else {
            // ListView only recycles a row with the same view type, so the tag holds the holder
            // class that matches this type.
            switch (type) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    setHolder = (SetViewHolder) convertView.getTag();
                    break;
            }

        }
        // Type 0 rows read their fields through getOrder_data(); type 1 rows read getOrder_list()
        // and the set-level getters.
        final OrderNew o = getItem(position);

        switch (type) {
            case 0:
                if (o != null) {
                    // Shop name, order info and shipping expense come from the nested order data;
                    // concatenating with an empty string turns the expense into text.
                    holder.tv_shopname.setText(o.getOrder_data().getSupplier_name());
                    holder.tv_orderinfo.setText(o.getOrder_data().getOrder_info());
                    holder.tv_income.setText(o.getOrder_data().getShip_expense() + "");
                    // A recycled row may still show tags from an earlier item, so all five are
                    // hidden before the current item's tags are shown again.
                    holder.tv_tag1.setVisibility(View.GONE);
                    holder.tv_tag2.setVisibility(View.GONE);
                    holder.tv_tag3.setVisibility(View.GONE);
                    holder.tv_tag4.setVisibility(View.GONE);
                    holder.tv_tag5.setVisibility(View.GONE);
                    if (o.getOrder_data().getTags() != null) {
                        // The index picks one of five fixed tag views, so at most five tags show
                        // and a sixth or later tag matches no case. Color.parseColor throws
                        // IllegalArgumentException for a colour string it cannot parse.
                        for (int i = 0; i < o.getOrder_data().getTags().size(); i++) {
                            switch (i) {
                                case 0:
                                    holder.tv_tag1.setVisibility(View.VISIBLE);
                                    holder.tv_tag1.setText(o.getOrder_data().getTags().get(i).getVal());
                                    holder.tv_tag1.setBackgroundColor(Color.parseColor(o.getOrder_data().getTags().get(i).getColor()));
                                    break;
                                case 1:
                                    holder.tv_tag2.setVisibility(View.VISIBLE);
                                    holder.tv_tag2.setText(o.getOrder_data().getTags().get(i).getVal());
                                    holder.tv_tag2.setBackgroundColor(Color.parseColor(o.getOrder_data().getTags().get(i).getColor()));
                                    break;
                                case 2:
                                    holder.tv_tag3.setVisibility(View.VISIBLE);
                                    holder.tv_tag3.setText(o.getOrder_data().getTags().get(i).getVal());
                                    holder.tv_tag3.setBackgroundColor(Color.parseColor(o.getOrder_data().getTags().get(i).getColor()));
                                    break;
                                case 3:
                                    holder.tv_tag4.setVisibility(View.VISIBLE);
                                    holder.tv_tag4.setText(o.getOrder_data().getTags().get(i).getVal());
                                    holder.tv_tag4.setBackgroundColor(Color.parseColor(o.getOrder_data().getTags().get(i).getColor()));
                                    break;
                                case 4:
                                    holder.tv_tag5.setVisibility(View.VISIBLE);
                                    holder.tv_tag5.setText(o.getOrder_data().getTags().get(i).getVal());
                                    holder.tv_tag5.setBackgroundColor(Color.parseColor(o.getOrder_data().getTags().get(i).getColor()));
                                    break;
                            }
                        }
                    }

                    //设置时间
                    holder.tv_pickup_time.setText(o.getOrder_data().getTime_past() + "发布");
                    holder.tv_pickup_addr.setText(o.getOrder_data().getPickup_addr());
                    // Distances are shown as received, with a fixed prefix and unit and no
                    // rounding here.
                    holder.tv_pickup_dist.setText("距你" + o.getOrder_data().getPickup_dist() + "千米");
                    holder.tv_delivery_addr.setText(o.getOrder_data().getDelivery_addr());
                    holder.tv_delivery_dist.setText("距发货" + o.getOrder_data().getDelivery_dist() + "千米");
                    // Type 2 items show the over marker and every other type hides it, which also
                    // clears the marker on a recycled row.
                    if (2 == o.getType()) {
                        holder.iv_over.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_over.setVisibility(View.GONE);
                    }
                    // Without a media URL the text info shows, the voice area is hidden and its
                    // click listener is removed, so a recycled row cannot play an earlier item's
                    // audio.
                    if (TextUtils.isEmpty(o.getOrder_data().getMedia_url())) {
                        holder.tv_orderinfo.setVisibility(View.VISIBLE);
                        holder.layout_call_info_request_view.setVisibility(View.GONE);
                        holder.tv_orderinfo.setText(o.getOrder_data().getOrder_info());
                        holder.layout_call_info_request_view.setOnClickListener(null);
                    } else {
                        Logger.e("url" + o.getOrder_data().getMedia_url());
                        //语音布局
                        holder.layout_call_info_request_view.setVisibility(View.VISIBLE);
                        holder.tv_orderinfo.setVisibility(View.GONE);
                        // A new listener on each bind carries this row's icon and URL, so a
                        // recycled row plays the audio of the item it now shows.
                        VoiceClickListener listener = new VoiceClickListener();
                        listener.setVoiceIcon(holder.requestVoiceIV);
                        listener.setMediaUrl(o.getOrder_data().getMedia_url());
                        holder.layout_call_info_request_view.setOnClickListener(listener);
                    }
                    // A time_flag of 0 shows the pickup time and 1 shows the delivery time; any
                    // other value leaves the text from the earlier bind.
                    if (o.getOrder_data().getTime_flag() == 0) {
                        holder.tv_delivery_time.setText(o.getOrder_data().getPickup_time());
                    } else if (1 == o.getOrder_data().getTime_flag()) {
                        holder.tv_delivery_time.setText(o.getOrder_data().getDelivery_time());
                    }
                    // Type 2 rows get a grey label and no click listener. Other types get the
                    // green grab label and a fresh listener, which replaces any listener left on a
                    // recycled row.
                    if (2 == o.getType()) {
                        holder.tv_grab.setTextColor(context.getResources().getColor(R.color.qf_abaaaa));
                        holder.tv_grab.setText("已被抢");
                        holder.tv_grab.setOnClickListener(null);
                    } else {
                        holder.tv_grab.setTextColor(context.getResources().getColor(R.color.qf_green));
                        holder.tv_grab.setText("抢单");
                        holder.tv_grab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A stored user id above zero counts as logged in; when nothing is
                                // stored the default 0 sends the user to ActLogin and no dialog
                                // appears.
                                int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
                                if (courier_id > 0) {
                                    final MyAlertDialog dialog = new MyAlertDialog(context);
                                    // The first listener passed to setDialog dismisses the dialog
                                    // and starts the grab; the second only dismisses and logs.
                                    dialog.setDialog(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Logger.i("抢单" + o.getOrder_data().getOrder_id() + "ship_id" + o.getOrder_data().getShip_id());
                                            // Type 3 items grab with flag 1 and all other types
                                            // reaching here grab with flag 0. grabOrder hands the
                                            // flag to the task and later to the listener.
                                            if (o.getType() != 3) {
                                                grabOrder(o.getOrder_data().getOrder_id(), o.getOrder_data().getShip_id(), o, 0);
                                            } else if (o.getType() == 3) {
                                                grabOrder(o.getOrder_data().getOrder_id(), o.getOrder_data().getShip_id(), o, 1);
                                            }

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Logger.i("取消");
                                        }
                                    });
                                } else {
                                    Tips.tipShort(context, "请先登录");
                                    Intent i = new Intent(context, ActLogin.class);
                                    context.startActivity(i);
                                }

                            }
                        });
                    }
                }
                break;
            case 1:
                // When the order list is null, the pager and dots are left as they are, and only
                // the grab button below is bound.
                if (o.getOrder_list() != null) {
                    ArrayList<View> listViews = new ArrayList<View>();

                    final int size = o.getOrder_list().size();

                    Logger.e("size*******************************" + size);
                    // Marks the first dot as selected and the rest as plain, matching page 0,
                    // where the newly set pager adapter starts.
                    setHolder.dian1.setImageResource(R.drawable.dian2);
                    setHolder.dian2.setImageResource(R.drawable.dian1);
                    setHolder.dian3.setImageResource(R.drawable.dian1);
                    setHolder.dian4.setImageResource(R.drawable.dian1);
                    setHolder.dian5.setImageResource(R.drawable.dian1);

                    // Shows one dot per page for sets of one to five orders. For example, size 3
                    // shows dian1 to dian3 and hides dian4 and dian5. Other sizes match no case
                    // and keep the visibility the row already had.
                    switch (size) {
                        case 1:
                            setHolder.dian1.setVisibility(View.VISIBLE);
                            setHolder.dian2.setVisibility(View.GONE);
                            setHolder.dian3.setVisibility(View.GONE);
                            setHolder.dian4.setVisibility(View.GONE);
                            setHolder.dian5.setVisibility(View.GONE);
                            break;
                        case 2:
                            setHolder.dian1.setVisibility(View.VISIBLE);
                            setHolder.dian2.setVisibility(View.VISIBLE);
                            setHolder.dian3.setVisibility(View.GONE);
                            setHolder.dian4.setVisibility(View.GONE);
                            setHolder.dian5.setVisibility(View.GONE);
                            break;
                        case 3:
                            setHolder.dian1.setVisibility(View.VISIBLE);
                            setHolder.dian2.setVisibility(View.VISIBLE);
                            setHolder.dian3.setVisibility(View.VISIBLE);
                            setHolder.dian4.setVisibility(View.GONE);
                            setHolder.dian5.setVisibility(View.GONE);
                            break;
                        case 4:
                            setHolder.dian1.setVisibility(View.VISIBLE);
                            setHolder.dian2.setVisibility(View.VISIBLE);
                            setHolder.dian3.setVisibility(View.VISIBLE);
                            setHolder.dian4.setVisibility(View.VISIBLE);
                            setHolder.dian5.setVisibility(View.GONE);
                            break;
                        case 5:
                            setHolder.dian1.setVisibility(View.VISIBLE);
                            setHolder.dian2.setVisibility(View.VISIBLE);
                            setHolder.dian3.setVisibility(View.VISIBLE);
                            setHolder.dian4.setVisibility(View.VISIBLE);
                            setHolder.dian5.setVisibility(View.VISIBLE);
                            break;
                    }

                    // Each order in the set gets a freshly inflated page on every bind. Pages are
                    // inflated with a null parent because the ViewPager adds them itself in
                    // instantiateItem.
                    for (int i = 0; i < size; i++) {
                        final Order order = o.getOrder_list().get(i);
                        View page = LayoutInflater.from(context).inflate(R.layout.item_order_item, null);
                        TextView tv_tag1 = (TextView) page.findViewById(R.id.tv_tag1);
                        TextView tv_tag2 = (TextView) page.findViewById(R.id.tv_tag2);
                        TextView tv_tag3 = (TextView) page.findViewById(R.id.tv_tag3);
                        TextView tv_tag4 = (TextView) page.findViewById(R.id.tv_tag4);
                        TextView tv_tag5 = (TextView) page.findViewById(R.id.tv_tag5);
                        TextView tv_delivery_time = (TextView) page.findViewById(R.id.tv_delivery_time);
                        TextView tv_shopname = (TextView) page.findViewById(R.id.tv_shopname);
                        TextView tv_income = (TextView) page.findViewById(R.id.tv_income);
                        TextView tv_pickup_time = (TextView) page.findViewById(R.id.tv_pickup_time);
                        TextView tv_pickup_addr = (TextView) page.findViewById(R.id.tv_pickup_addr);
                        TextView tv_pickup_dist = (TextView) page.findViewById(R.id.tv_pickup_dist);
                        TextView tv_delivery_addr = (TextView) page.findViewById(R.id.tv_delivery_addr);
                        TextView tv_orderinfo = (TextView) page.findViewById(R.id.tv_orderinfo);
                        TextView tv_delivery_dist = (TextView) page.findViewById(R.id.tv_delivery_dist);
                        // Tag views here are never hidden first, because each page is freshly
                        // inflated. An order sent without a tag list gets no tags.
                        for (int j = 0; order.getTags() != null && j < order.getTags().size(); j++) {
                            switch (j) {
                                case 0:
                                    tv_tag1.setText(order.getTags().get(j).getVal());
                                    tv_tag1.setBackgroundColor(Color.parseColor(order.getTags().get(j).getColor()));
                                    break;
                                case 1:
                                    tv_tag2.setText(order.getTags().get(j).getVal());
                                    tv_tag2.setBackgroundColor(Color.parseColor(order.getTags().get(j).getColor()));
                                    break;
                                case 2:
                                    tv_tag3.setText(order.getTags().get(j).getVal());
                                    tv_tag3.setBackgroundColor(Color.parseColor(order.getTags().get(j).getColor()));
                                    break;
                                case 3:
                                    tv_tag4.setText(order.getTags().get(j).getVal());
                                    tv_tag4.setBackgroundColor(Color.parseColor(order.getTags().get(j).getColor()));
                                    break;
                                case 4:
                                    tv_tag5.setText(order.getTags().get(j).getVal());
                                    tv_tag5.setBackgroundColor(Color.parseColor(order.getTags().get(j).getColor()));
                                    break;
                            }
                        }

                        // The same time_flag rule as single-order rows: 0 shows pickup time and 1
                        // shows delivery time.
                        if (order.getTime_flag() == 0) {
                            tv_delivery_time.setText(order.getPickup_time());
                        } else if (1 == order.getTime_flag()) {
                            tv_delivery_time.setText(order.getDelivery_time());
                        }
                        tv_shopname.setText(order.getSupplier_name());
                        tv_orderinfo.setText(order.getOrder_info());
                        // The income on each page comes from the set rather than from the
                        // individual order, so every page shows the same figure.
                        tv_income.setText(o.getIncome() + "");
                        tv_pickup_time.setText(order.getTime_past() + "发布");
                        tv_pickup_addr.setText(order.getPickup_addr());
                        tv_pickup_dist.setText("距你" + order.getPickup_dist() + "千米");
                        tv_delivery_addr.setText(order.getDelivery_addr());
                        tv_delivery_dist.setText("距发货" + order.getDelivery_dist() + "千米");

                        // Any page opens ActOrderDetailNew for the whole set, passing the set id,
                        // type "g" and this row's list position. The result arrives in the
                        // activity's onActivityResult under request code 113.
                        page.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, ActOrderDetailNew.class);
                                intent.putExtra("setid", o.getOrder_set_id());
                                intent.putExtra("type", "g");
                                intent.putExtra("index", position);
                                context.startActivityForResult(intent, 113);
                            }
                        });

                        //添加到list集合中
                        listViews.add(page);
                    }
                    //设置适配器
                    setHolder.vp.setAdapter(new ViewPagerAdapter(listViews));
                    //设置滑动监听
                    setHolder.vp.setOnPageChangeListener(new PageChangeListener(setHolder.dian1, setHolder.dian2, setHolder.dian3, setHolder.dian4, setHolder.dian5));
                }


                // The button text includes the set's order count. Confirming grabs the whole set
                // by its set id through grabOrderSet.
                setHolder.tv_grab.setText("抢" + o.getOrder_count() + "单");
                setHolder.tv_grab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same login check as the single-order button: a missing or zero
                        // stored user id leads to ActLogin instead of the dialog.
                        int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
                        if (courier_id > 0) {
                            final MyAlertDialog dialog = new MyAlertDialog(context);
                            dialog.setDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    grabOrderSet(o.getOrder_set_id(), o);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Logger.i("取消");
                                }
                            });
                        } else {
                            Tips.tipShort(context, "请先登录");
                            Intent i = new Intent(context, ActLogin.class);
                            context.startActivity(i);
                        }

                    }
                });
                break;
        }
        // Returns either the recycled row or the new one; its tag still holds the holder for the
        // next bind.
        return convertView;
    }

    /**
     * Holds the icon and URL for one row's voice note. getView makes a new instance on each bind,
     * so it refers to the item bound at that moment.
     */
    private class VoiceClickListener implements View.OnClickListener {

        private String mediaUrl;
        private ImageView voiceIcon;

        public ImageView getVoiceIcon() {
            return voiceIcon;
        }

        public void setVoiceIcon(ImageView voiceIcon) {
            this.voiceIcon = voiceIcon;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        @Override
        public void onClick(View view) {
            // The animation starts before playback is requested, and onPlayComplete ends it.
            startPlayingAnimation(getVoiceIcon());
            // Passes the URL together with the preference string stored under that URL as its key,
            // or an empty string when nothing is stored.
            PlaySound.playSound(getMediaUrl(), App.pref.getString(getMediaUrl(), ""), new RecorderUtils.PlayCompleteI() {
                @Override
                public void onPlayComplete() {
                    // Because the animation is shared, completion stops it on whichever row it is
                    // running, then puts the static icon back on this listener's icon.
                    if (animDrawable != null) {
                        animDrawable.stop();
                    }
                    if (getVoiceIcon() != null) {
                        getVoiceIcon().setImageResource(R.drawable.chatto_voice_playing_f3_);
                    }
                }
            });
        }
    }

    /**
     * Loads the animation once and reuses it. If an earlier click left it running, it is stopped,
     * then attached to the given icon with its callback moved there, and restarted from the first
     * frame by setVisible with restart true.
     */
    private void startPlayingAnimation(ImageView sound) {
        if (animDrawable == null) {
            animDrawable = (AnimationDrawable) context.getResources()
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
        animDrawable.setVisible(true, true);
        animDrawable.start();
    }


    /**
     * Counts the same list that ArrayAdapter.remove changes, so the row count drops as soon as a
     * grabbed item is removed.
     */
    public int getCount() {
        return list.size();
    }

    public OrderNew getItem(int position) {
        return list.get(position);
    }


    /**
     * Views of a single-order row, found once per inflated row and kept in that row's tag.
     */
    private class ViewHolder {
        private ImageView iv_over, requestVoiceIV;
        private TextView tv_shopname, tv_tag1, tv_tag2, tv_tag3, tv_tag4, tv_tag5, tv_income,
                tv_pickup_time, tv_pickup_addr, tv_pickup_dist,
                tv_delivery_addr, tv_delivery_dist, tv_orderinfo, tv_grab, tv_delivery_time;
        private LinearLayout layout_call_info_request_view;

    }

    /**
     * Views of an order-set row: the grab button, the pager and five page dots.
     */
    private class SetViewHolder {
        private TextView tv_grab;
        private ViewPager vp;
        private ImageView dian1, dian2, dian3, dian4, dian5;
    }

    /**
     * 监听PagerView中的滑动，修改底部按钮
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The five dots of one row, captured when the listener is built; each bind installs a new
         * listener with that row's dots.
         */
        private ImageView dot1, dot2, dot3, dot4, dot5;

        public PageChangeListener(ImageView dian1, ImageView dian2, ImageView dian3, ImageView dian4, ImageView dian5) {
            dot1 = dian1;
            dot2 = dian2;
            dot3 = dian3;
            dot4 = dian4;
            dot5 = dian5;
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Marks the dot of the selected page with dian2 and the others with dian1. Positions above
         * 4 match no case and change nothing.
         */
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    dot1.setImageResource(R.drawable.dian2);
                    dot2.setImageResource(R.drawable.dian1);
                    dot3.setImageResource(R.drawable.dian1);
                    dot4.setImageResource(R.drawable.dian1);
                    dot5.setImageResource(R.drawable.dian1);
                    break;
                case 1:
                    dot1.setImageResource(R.drawable.dian1);
                    dot2.setImageResource(R.drawable.dian2);
                    dot3.setImageResource(R.drawable.dian1);
                    dot4.setImageResource(R.drawable.dian1);
                    dot5.setImageResource(R.drawable.dian1);
                    break;
                case 2:
                    dot1.setImageResource(R.drawable.dian1);
                    dot2.setImageResource(R.drawable.dian1);
                    dot3.setImageResource(R.drawable.dian2);
                    dot4.setImageResource(R.drawable.dian1);
                    dot5.setImageResource(R.drawable.dian1);
                    break;
                case 3:
                    dot1.setImageResource(R.drawable.dian1);
                    dot2.setImageResource(R.drawable.dian1);
                    dot3.setImageResource(R.drawable.dian1);
                    dot4.setImageResource(R.drawable.dian2);
                    dot5.setImageResource(R.drawable.dian1);
                    break;
                case 4:
                    dot1.setImageResource(R.drawable.dian1);
                    dot2.setImageResource(R.drawable.dian1);
                    dot3.setImageResource(R.drawable.dian1);
                    dot4.setImageResource(R.drawable.dian1);
                    dot5.setImageResource(R.drawable.dian2);
                    break;
            }
        }
    }


    /**
     * Pages are views built beforehand and handed in as a list; the adapter only adds them to the
     * pager container and removes them again.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<View> list;

        public ViewPagerAdapter(
                List<View> list) {

            this.list = list;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return (list != null && list.size() > 0) ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity is enough to
            // match a view to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removing the view from the container is enough: the page stays in the list and is
            // added again when it comes back into range.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page when notifyDataSetChanged
            // is called on this adapter.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Builds the request from the stored user id, latitude and longitude (0 when none are stored),
     * plus the order id and ship id, then runs GrabOrderTask with the flag. When respcd is "0000"
     * and the status is "ok", the item is removed, the list refreshes, and the new count goes to
     * the listener with the same flag and into preferences. When the status is anything else, it
     * is shown as a tip. A null response only closes the dialog.
     */
    private void grabOrder(String orderid, int ship_id, final OrderNew order, final int flag) {
        GrabOrderReq req = new GrabOrderReq();
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0.0f));
        req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0.0f));
        req.setOrder_id(orderid);
        req.setShip_id(ship_id);
        GrabOrderTask task = new GrabOrderTask();
        task.setReq(req);
        task.flag = flag;
        task.execute(new AsyncTaskHandler<Void, Void, GrabOrderRes>() {
            @Override
            public void onTaskStart() {
                showProgressDialog("正在抢单...");
            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskFinish(GrabOrderRes rs) {
                dismissProgressDialog();
                if (rs != null && "0000".equals(rs.getRespcd())) {
                    GrabOrderData data = rs.getData();
                    if (data != null && "ok".equals(data.getStatus())) {
                        Tips.tipShort(context, "抢单成功");
                        // Removing the item from the backing list before notifyDataSetChanged lets
                        // the list drop the grabbed row on that refresh.
                        remove(order);
                        notifyDataSetChanged();
                        // The listener gets both the count and this call's flag, so it can tell
                        // grabs of type 3 items (flag 1) from other grabs.
                        getListener().changeNum(data.getCount(), flag);
                        // commit() writes synchronously, so the stored count is saved before the
                        // handler returns.
                        App.pref.edit().putInt(Confige.Key.count, data.getCount()).commit();
                    } else if (data != null && !"ok".equals(data.getStatus())) {
                        Tips.tipShort(context, data.getStatus());
                    }
                } else if (rs != null && !"0000".equals(rs.getRespcd())) {
                    // Response code "2100" sends the user to ActLogin; any other code shows the
                    // server's error text as a tip.
                    if ("2100".equals(rs.getRespcd())) {
                        Tips.tipShort(context, "请登录");
                        Intent i = new Intent(context, ActLogin.class);
                        context.startActivity(i);
                    } else {
                        Tips.tipShort(context, rs.getResperr());
                    }
                }
            }

            @Override
            public void onTaskFailed(GrabOrderRes baseResponse, Exception e) {
                // The progress dialog is closed on failure too, so a failed request does not leave
                // it on screen.
                Tips.tipShort(context, "网络错误");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as grabOrder, but for a whole order set. The listener always gets flag 0 here.
     */
    private void grabOrderSet(int setid, final OrderNew order) {
        // Unlike grabOrder, the request carries the set id instead of order and ship ids, uses
        // user latitude and longitude fields, and gives the task no flag.
        GrabNewOrderReq req = new GrabNewOrderReq();
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setOrder_set_id(setid);
        req.setUser_lat(App.pref.getFloat(Confige.Key.key_lat, 0.0f));
        req.setUser_lng(App.pref.getFloat(Confige.Key.key_lng, 0.0f));
        GrabNewOrderTask task = new GrabNewOrderTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, GrabNewOrderRes>() {
            @Override
            public void onTaskStart() {
                showProgressDialog("正在抢单...");
            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskFinish(GrabNewOrderRes rs) {
                dismissProgressDialog();
                // Results are handled as in grabOrder: the whole set is removed as one row, and
                // its new count goes to the listener and preferences.
                if (rs != null && "0000".equals(rs.getRespcd())) {
                    GrabNewOrderData data = rs.getData();
                    if (data != null && "ok".equals(data.getStatus())) {
                        Tips.tipShort(context, "抢单成功");
                        remove(order);
                        notifyDataSetChanged();
                        getListener().changeNum(data.getCount(), 0);
                        App.pref.edit().putInt(Confige.Key.count, data.getCount()).commit();
                    } else if (data != null && !"ok".equals(data.getStatus())) {
                        Tips.tipShort(context, data.getStatus());
                    }
                } else if (rs != null && !"0000".equals(rs.getRespcd())) {
                    if ("2100".equals(rs.getRespcd())) {
                        Tips.tipShort(context, "请登录");
                        Intent i = new Intent(context, ActLogin.class);
                        context.startActivity(i);
                    } else {
                        Tips.tipShort(context, rs.getResperr());
                    }
                }
            }

            @Override
            public void onTaskFailed(GrabNewOrderRes baseResponse, Exception e) {
                Tips.tipShort(context, "网络错误");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds one indeterminate dialog on first use, set so a touch outside cannot close it, then
     * updates its message and shows it. Any exception from building or showing is logged and not
     * thrown, so the grab task still runs.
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

    /**
     * Does nothing if no dialog was ever created.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
