/*
 * Shows a courier's orders in four swipeable tabs: awaiting pickup, in delivery, done today and
 * cancelled. It also hosts a hold-to-talk voice recorder for one order at a time. The
 * pending-order task fills four shared lists, and only on a successful reply does initView build
 * fresh adapters and pages over them. Detail screens, grab and complete callbacks then move single
 * orders between adapters. A finished recording's file path is saved in App.pref under the order
 * id it was started for, and recordings are played through one lazily created SoundPlayer.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderC;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderCancle;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderH;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderP;
import com.selveno.fastdoor.module.order.adapter.IcompleteOrder;
import com.selveno.fastdoor.module.order.adapter.IgrabOrder;
import com.selveno.fastdoor.module.order.sounds.OnDownSoundTouchListener;
import com.selveno.fastdoor.module.order.sounds.OnPlayerSoundCallback;
import com.selveno.fastdoor.module.order.sounds.OnPlayerSoundCompleteCallback;
import com.selveno.fastdoor.module.order.sounds.OnRecordSoundCallback;
import com.selveno.fastdoor.module.order.sounds.SoundPlayer;
import com.selveno.fastdoor.module.order.task.GetPendingOrderData;
import com.selveno.fastdoor.module.order.task.GetPendingOrderReq;
import com.selveno.fastdoor.module.order.task.GetPendingOrderRes;
import com.selveno.fastdoor.module.order.task.GetPendingOrderTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.views.ViewPagerIndicatorView;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the listener for the order adapters' grab and complete events and for the recorder and
 * player callbacks. All UI updates funnel through this one instance.
 */
public class ActTasks extends Activity implements View.OnClickListener,
		IgrabOrder, IcompleteOrder, OnRecordSoundCallback ,OnPlayerSoundCompleteCallback,OnPlayerSoundCallback{

	private FrameLayout fl_all;
	private ViewPagerIndicatorView viewPagerIndicatorView;
	private AdapterOrderP adapterp;
	private AdapterOrderC adapterc;
	private AdapterOrderH adapterh;
	private AdapterOrderCancle adaptercancle;

	/**
	 * The four lists are handed to each new adapter built in initView. Clearing or refilling them
	 * here changes what the adapters display.
	 */
	private ArrayList<Order> listp = new ArrayList<Order>();
	private ArrayList<Order> listc = new ArrayList<Order>();
	private ArrayList<Order> listh = new ArrayList<Order>();
	private ArrayList<Order> listcancle = new ArrayList<Order>();

	private LinearLayout ll_tips1_anim;
	private ImageView iv_tips1_anim;
	/**
	 * Set by the refresh button after the indicator view has been detached from fl_all. initView
	 * re-attaches it once and then clears the flag, so a first load never adds it twice.
	 */
	private boolean flag_fresh = false;
	public TextView tv_sound;
	public ImageView ivRecorder,ivRecorderVolume1,ivRecorderVolume2,ivRecorderVolume3;
	public TextView tvRecorderTag;
	public RelativeLayout rlRecorderView;
	/**
	 * 0 means the dialog is hidden, 1 means recording, 2 means recording with cancel shown.
	 * updateMic uses it to choose the normal or "_rm" volume images.
	 */
	public int currentRecordStatus = 0;
	/**
	 * Volume level reported by the recorder. updateMic lights one, two or three bars at thresholds
	 * 2, 4 and 6.
	 */
	public int micSize = 0;
	private SoundPlayer mSoundPlayer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tasks);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		Button btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);

		fl_all = (FrameLayout) findViewById(R.id.fl_all);

		viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_view);
		ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
		iv_tips1_anim = (ImageView) findViewById(R.id.iv_tips1_anim);
		
		tv_sound=(TextView) findViewById(R.id.tv_down_sound);

		// Only starts the fetch. Pages and adapters do not exist until the task finishes
		// successfully, so adapter fields stay null before that.
		initData();
	}
	
	/**
	 * Preference key under which the next completed recording path is stored. It is set to an
	 * empty string after each save.
	 */
	private String soundOrderId;
	
	/**
	 * Shows the talk button and attaches a fresh touch listener that reports recording events back
	 * to this activity. It remembers order_id so onRecordSoundCompleteCallback can store the file
	 * under it. A second call replaces both the listener and the id.
	 */
	public void setSoundListener(String order_id){
		tv_sound.setVisibility(View.VISIBLE);
		OnDownSoundTouchListener downSoundTouchListener = new OnDownSoundTouchListener();
		downSoundTouchListener.setOnRecordSoundCallback(this);
		tv_sound.setOnTouchListener(downSoundTouchListener);
		soundOrderId=order_id;
	}
		
	public void reSetSoundListener(){
		tv_sound.setVisibility(View.GONE);
		tv_sound.setOnTouchListener(null);
		soundOrderId="";
	}

	/**
	 * Rebuilds all four pages with new adapters over the current lists on every call. A TreeMap
	 * sorts its keys as strings, so the leading digits of the keys fix the tab order.
	 */
	private void initView() {
		if (flag_fresh) {
			viewPagerIndicatorView.initView();
			fl_all.addView(viewPagerIndicatorView);
			flag_fresh = false;
		}
		Map<String, View> map = new TreeMap<String, View>();
		View view_p = LayoutInflater.from(this).inflate(
				R.layout.act_tasks_pending, null);
		ListView lv_order_p = (ListView) view_p.findViewById(R.id.lv_order_p);
		adapterp = new AdapterOrderP(this, listp);
		adapterp.setGrabListener(this);
		lv_order_p.setAdapter(adapterp);
		lv_order_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Order o = adapterp.getItem(i);
				if (o != null) {
					Intent in = new Intent(ActTasks.this, ActOrderDetail.class);
					in.putExtra("orderid", o.getOrder_id());
					in.putExtra("ship_id", o.getShip_id());
					in.putExtra("type", "p");
					in.putExtra("index", i);
					// Request code 111 makes onActivityResult move the order at the returned index
					// from the pending tab to the delivery tab.
					startActivityForResult(in, 111);
				}
			}

		});

		View view_c = LayoutInflater.from(this).inflate(
				R.layout.act_tasks_completed, null);
		ListView lv_order_c = (ListView) view_c.findViewById(R.id.lv_order_c);
		adapterc = new AdapterOrderC(this, listc);
		adapterc.setListener(this);
		lv_order_c.setAdapter(adapterc);
		lv_order_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Order o = adapterc.getItem(i);
				if (o != null) {
					Intent in = new Intent(ActTasks.this, ActOrderDetail.class);
					in.putExtra("orderid", o.getOrder_id());
					in.putExtra("ship_id", o.getShip_id());
					in.putExtra("type", "c");
					in.putExtra("index", i);
					// Request code 112 moves the order at the returned index from delivery to
					// today's done list.
					startActivityForResult(in, 112);
				}
			}

		});

		View view_h = LayoutInflater.from(this).inflate(
				R.layout.act_tasks_history, null);
		ListView lv_order_h = (ListView) view_h.findViewById(R.id.lv_order_h);
		adapterh = new AdapterOrderH(this, listh);
		lv_order_h.setAdapter(adapterh);
		lv_order_h.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Order o = adapterh.getItem(i);
				if (o != null) {
					Intent in = new Intent(ActTasks.this,
							ActOrderDetailH.class);
					in.putExtra("orderid", o.getOrder_id());
					in.putExtra("ship_id", o.getShip_id());
					// History and cancelled entries open the detail screen without a request code,
					// so nothing is moved when it returns.
					startActivity(in);
				}
			}

		});
		
		View view_cancle = LayoutInflater.from(this).inflate(
				R.layout.act_tasks_cancle, null);
		ListView lv_order_cancle = (ListView) view_cancle.findViewById(R.id.lv_order_cancle);
		adaptercancle = new AdapterOrderCancle(this, listcancle);
		lv_order_cancle.setAdapter(adaptercancle);
		lv_order_cancle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Order o = adaptercancle.getItem(i);
				if (o != null) {
					Intent in = new Intent(ActTasks.this,
							ActOrderDetailH.class);
					in.putExtra("orderid", o.getOrder_id());
					in.putExtra("ship_id", o.getShip_id());
					startActivity(in);
				}
			}

		});

		map.put("1待取货", view_p);
		map.put("2配送中", view_c);
		map.put("4今日完成", view_h);
		map.put("5已取消", view_cancle);
		viewPagerIndicatorView.setupLayout(map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 111) {
			if (data != null) {
				// A missing "index" extra defaults to 0. The order is read before removal so that
				// the same object can be appended to the delivery adapter.
				int index = data.getIntExtra("index", 0);
				Order o = adapterp.getItem(index);
				adapterp.remove(adapterp.getItem(index));
				adapterp.notifyDataSetChanged();
				adapterc.add(o);
				adapterc.notifyDataSetChanged();
			}
		} else if (resultCode == RESULT_OK && requestCode == 112) {
			Logger.e("iiiiiiiiiiiiiiiiiiiiii" + requestCode);
			if (data != null) {
				int index = data.getIntExtra("index", 0);
				Logger.e("iiiiiiiiiiiiiiiiiiiiii" + index);
				Order o = adapterc.getItem(index);
				adapterc.remove(o);
				adapterc.notifyDataSetChanged();
				adapterh.add(o);
				adapterh.notifyDataSetChanged();
			}
		} else if (resultCode == RESULT_OK && requestCode == 2100) {
			Logger.e("iiiiiiiiiiiiiiiiiiiiii" + requestCode);
			initData();
		}
	}

	private void initData() {
		getPendingOrder();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the request from the saved user id and last known coordinates, each defaulting to 0
	 * when absent from preferences. Results arrive through the handler callbacks.
	 */
	private void getPendingOrder() {
		GetPendingOrderReq req = new GetPendingOrderReq();
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
		req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
		GetPendingOrderTask task = new GetPendingOrderTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, GetPendingOrderRes>() {

			@Override
			public void onTaskStart() {
				// Shows the loading animation. The image's background must be an AnimationDrawable
				// or the cast fails.
				ll_tips1_anim.setVisibility(View.VISIBLE);
				iv_tips1_anim.setVisibility(View.VISIBLE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
						.getBackground();
				animationDrawable.start();
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(GetPendingOrderRes result) {
				ll_tips1_anim.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
						.getBackground();
				animationDrawable.stop();
				App.flag_task = false;
				// "0000" is treated as success. Any other non-null code falls to the branch below.
				if (result != null && "0000".equals(result.getRespcd())) {
					GetPendingOrderData data = result.getData();
					if (data != null) {
						ArrayList<Order> fetchList = data.getData_fetch();
						ArrayList<Order> deliveryList = data.getData_delivery();
						ArrayList<Order> doneList = data.getData_done();
						ArrayList<Order> cancelList = data.getData_cancel();

						// A list is replaced only when the server sends a non-empty one. A null or
						// empty list keeps the old contents. After a refresh those were already
						// cleared, but a reload triggered by login keeps stale entries.
						if (fetchList != null && fetchList.size() > 0) {
							listp.clear();
							listp.addAll(fetchList);
						}

						if (deliveryList != null && deliveryList.size() > 0) {
							listc.clear();
							listc.addAll(deliveryList);
						}

						if (doneList != null && doneList.size() > 0) {
							listh.clear();
							listh.addAll(doneList);
						}

						if (cancelList != null && cancelList.size() > 0) {
							listcancle.clear();
							listcancle.addAll(cancelList);
						}
						
						// Pages are rebuilt only here, when the reply succeeded and carried data.
						initView();
					}
				}

				if (result != null && !"0000".equals(result.getRespcd())) {
					// 2100 routes to the login screen with request code 2100 so onActivityResult
					// can retry. Other codes just show the server's error text.
					if ("2100".equals(result.getRespcd())) {
						Tips.tipShort(ActTasks.this, "请登录");
						Intent i = new Intent(ActTasks.this, ActLogin.class);
						i.putExtra("fail", 2100);
						startActivityForResult(i, 2100);
					} else {
						Tips.tipShort(ActTasks.this, result.getResperr());
					}
				}

			}

			@Override
			public void onTaskFailed(GetPendingOrderRes result, Exception ex) {
				Tips.tipShort(ActTasks.this, "网络错误");
				ll_tips1_anim.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim
						.getBackground();
				animationDrawable.stop();
			}
		}, new Void[] {});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			// Detaches all pages, empties the lists and drops the adapters, then refetches.
			// flag_fresh tells initView to re-attach the indicator to fl_all.
			flag_fresh = true;
			viewPagerIndicatorView.removeAllViews();
			fl_all.removeAllViews();
			listc.clear();
			listp.clear();
			listh.clear();
			listcancle.clear();
			adapterc = null;
			adapterp = null;
			adaptercancle = null;
			adapterh = null;
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Called from the pending adapter after a grab. The pending list is repainted and the grabbed
	 * order is appended to the delivery tab. This relies on initView having created both adapters.
	 */
	@Override
	public void grabRefresh(Order order) {
		Logger.e("*********************");
		adapterp.notifyDataSetChanged();
		adapterc.add(order);
		adapterc.notifyDataSetChanged();
	}

	@Override
	public void grabRefreshNoPic(Order order) {
		adapterp.notifyDataSetChanged();
		if (order != null) {
			// Status 5 is set before the order joins the delivery list. completeRefresh later
			// checks this value to keep such orders out of today's history.
			order.setDelivery_status(5);
		}
		adapterc.add(order);
		adapterc.notifyDataSetChanged();
	}

	@Override
	public void completeRefresh(Order order) {
		Logger.e("*********************");
		// Both branches stamp the current time as the delivery time, for example "2024-01-05
		// 14:03:09" for that moment. Only orders whose status is not 5 are appended to the done
		// list.
		if (order != null && order.getDelivery_status() == 5) {
			adapterc.notifyDataSetChanged();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			order.setOrder_dtime(format.format(new Date()));
		} else {
			adapterc.notifyDataSetChanged();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			order.setOrder_dtime(format.format(new Date()));
			adapterh.add(order);
			adapterh.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Looks up the dialog views on the first call only. Status 0 hides the dialog, 1 shows the
	 * normal microphone, 2 shows the cancel icon with the release prompt. Any other value only
	 * resets the button text and leaves currentRecordStatus unchanged. The volume bars are redrawn
	 * afterwards.
	 */
	public void showRecorderDialog(int status){
		Logger.i("showRecorderDialog*********************status"+status);
		if(rlRecorderView==null){
			rlRecorderView = (RelativeLayout) findViewById(R.id.rl_record_sound_dialog);
			ivRecorder = (ImageView) findViewById(R.id.iv_record_sound);
			ivRecorderVolume1 = (ImageView) findViewById(R.id.iv_record_sound_volume1);
			ivRecorderVolume2 = (ImageView) findViewById(R.id.iv_record_sound_volume2);
			ivRecorderVolume3 = (ImageView) findViewById(R.id.iv_record_sound_volume3);
			
			tvRecorderTag = (TextView) findViewById(R.id.tv_record_tag);
		}
		
		
		switch (status) {
		case 0://隐藏
			tv_sound.setText("按住 说话");
			rlRecorderView.setVisibility(View.GONE);
			currentRecordStatus = 0;
			break;

		case 1://录音中正常
			tv_sound.setText("按住 说话");
			rlRecorderView.setVisibility(View.VISIBLE);
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorder.setImageResource(R.drawable.ic_contact_sound);
			currentRecordStatus = 1;
			break;
			
		case 2://录音中取消发送
			tv_sound.setText("松开 结束");
			rlRecorderView.setVisibility(View.VISIBLE);
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorder.setImageResource(R.drawable.ic_contact_sound_cancel);
			currentRecordStatus = 2;
			break;
		default:
			tv_sound.setText("按住 说话");
			break;
		}
		
		rlRecorderView.invalidate();
		updateMic();
	}
	/**
	 * The thresholds are checked in ascending order and each later block overrides the earlier
	 * one. With micSize 5, the first block shows bar 1 and the second shows bars 1 and 2, so two
	 * bars end up visible. With status 0, the bar images are left as they were. Nothing happens
	 * while the dialog is hidden.
	 */
	public void updateMic(){
		if(rlRecorderView!=null&&rlRecorderView.getVisibility()==View.VISIBLE)
			if(ivRecorderVolume1!=null&&ivRecorderVolume2!=null&&ivRecorderVolume3!=null){
				if(micSize>=2){
					Logger.i("micSize >= 2");
					ivRecorderVolume1.setVisibility(View.VISIBLE);
					ivRecorderVolume2.setVisibility(View.INVISIBLE);
					ivRecorderVolume3.setVisibility(View.INVISIBLE);
					if(currentRecordStatus==1)
						ivRecorderVolume1.setImageResource(R.drawable.ic_recorder_talk1);
					else if(currentRecordStatus==2)
						ivRecorderVolume1.setImageResource(R.drawable.ic_recorder_talk1_rm);
				}
				if(micSize>=4){
					Logger.i("micSize >= 4");
					ivRecorderVolume1.setVisibility(View.VISIBLE);
					ivRecorderVolume2.setVisibility(View.VISIBLE);
					ivRecorderVolume3.setVisibility(View.INVISIBLE);
					if(currentRecordStatus==1)
						ivRecorderVolume2.setImageResource(R.drawable.ic_recorder_talk2);
					else if(currentRecordStatus==2)
						ivRecorderVolume2.setImageResource(R.drawable.ic_recorder_talk2_rm);
				}
				if(micSize>=6){
					Logger.i("micSize >= 6");
					ivRecorderVolume1.setVisibility(View.VISIBLE);
					ivRecorderVolume2.setVisibility(View.VISIBLE);
					ivRecorderVolume3.setVisibility(View.VISIBLE);
					if(currentRecordStatus==1)
						ivRecorderVolume3.setImageResource(R.drawable.ic_recorder_talk3);
					else if(currentRecordStatus==2)
						ivRecorderVolume3.setImageResource(R.drawable.ic_recorder_talk3_rm);
				}
				if(micSize<2){
					ivRecorderVolume1.setVisibility(View.INVISIBLE);
					ivRecorderVolume2.setVisibility(View.INVISIBLE);
					ivRecorderVolume3.setVisibility(View.INVISIBLE);
				}
			}
	}

	@Override
	public void onUpdateMicStatus(int status, int time) {
		this.micSize = status;
		updateMic();
		tvRecorderTag.setText(time+ "秒");
	}

	@Override
	public void onRecordSoundStartCallback(int status) {
		showRecorderDialog(status);
		micSize = 0;
	}

	@Override
	public void onRecordSoundStopCallback(String  filePath) {
		showRecorderDialog(0);
		micSize = 0;
	}
	
	@Override
	public void onRecordSoundCompleteCallback(String  filePath,int duration) {
		showRecorderDialog(0);
		//录音完成。修改adapter 展示录音
		File file=new File(filePath);
		Logger.i("filePath"+filePath);
		if(file.exists()){
			Logger.e("文件存在*********************************");
			// The recording is keyed by order id in the shared preferences. A later recording for
			// the same order overwrites the earlier path.
			App.pref.edit().putString(soundOrderId,filePath).commit();
			//remove sound listener
			reSetSoundListener();
			
			//refresh adapter
			adapterp.notifyDataSetChanged();
		}
		micSize = 0;
	}

	@Override
	public boolean onPlayer(String filepath) {
		if(!TextUtils.isEmpty(filepath)){
			if(mSoundPlayer==null){
				mSoundPlayer=new SoundPlayer(this);
				mSoundPlayer.setOnPlayerSoundCompleteCallback(this);
			}
			mSoundPlayer.playFile(filepath);
			}
		return false;
	}

	@Override
	public void onPlayerSoundCompleteCallback(Order entity) {
		Logger.e("onPlayerSoundCompleteCallback********************");
		
	}

}
