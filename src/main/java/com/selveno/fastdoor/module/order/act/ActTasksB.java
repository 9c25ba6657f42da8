/*
 * Shows a delivery worker's tasks as two swipeable pages, unfinished and finished orders, loaded
 * from the server for the stored user id. onCreate binds the views and starts getUserOrderList.
 * Its callback fills listp and listc and, on a "0000" reply with data, calls initView. initView
 * inflates one ListView per page, wraps each list in a new adapter and hands both pages to the
 * indicator view. Tapping a row opens the order detail screen for a result, and onActivityResult
 * patches an adapter using the returned row index; the refresh button tears the pages down and
 * reloads, with flag_fresh telling initView to re-attach the indicator.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.adapter.AdapterUserOrderC;
import com.selveno.fastdoor.module.order.adapter.AdapterUserOrderP;
import com.selveno.fastdoor.module.order.task.GetUserOrderListData;
import com.selveno.fastdoor.module.order.task.GetUserOrderListReq;
import com.selveno.fastdoor.module.order.task.GetUserOrderListRes;
import com.selveno.fastdoor.module.order.task.GetUserOrderListTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.views.ViewPagerIndicatorView;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 配送员任务页面
 */
public class ActTasksB extends Activity implements View.OnClickListener{

	private Button btn_back;
	private Button btn_refresh;
	//判断是否更新
	private boolean flag_fresh = false;
	//未完成订单的Adapter
	private AdapterUserOrderP adapterp;
	//完成订单的Adapter
	private AdapterUserOrderC adapterc;
	//显示顶部的View
	private ViewPagerIndicatorView viewPagerIndicatorView;
	private Handler handler=new Handler(Looper.getMainLooper());
	private LinearLayout ll_tips1_anim;
	private ImageView iv_tips1_anim;
	/**
	 * Backing lists for the unfinished and finished pages, passed to the adapters in initView and
	 * cleared by refresh before a reload.
	 */
	private ArrayList<Order> listp = new ArrayList<Order>();
	private ArrayList<Order> listc = new ArrayList<Order>();
	private FrameLayout fl_all;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tasks_b);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		fl_all = (FrameLayout)findViewById(R.id.fl_all);
		viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_view);
		//加载等待
		ll_tips1_anim = (LinearLayout) findViewById(R.id.ll_tips1_anim);
		iv_tips1_anim = (ImageView)findViewById(R.id.iv_tips1_anim);
		// initView runs only after a successful reply, so adapterp and adapterc stay null until
		// the first load succeeds.
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code used when opening an unfinished order; the detail screen sends
		// back that row's index and the row is dropped from the unfinished adapter. A missing
		// index defaults to 0, the first row.
		if(resultCode==RESULT_OK&&requestCode==111){
			if(data!=null){
				int index = data.getIntExtra("index", 0);
				adapterp.getItem(index);
				adapterp.remove(adapterp.getItem(index));
				adapterp.notifyDataSetChanged();
			}
		}else if(resultCode==RESULT_OK&&requestCode==113){
			if(data!=null){
				int index = data.getIntExtra("index", 0);
				adapterc.getItem(index).setComment_flag(1);
				adapterc.notifyDataSetChanged();
			}
		}
	}

	private void initData() {
		getUserOrderList();
	}
	// 获取配送员订单
	private void getUserOrderList() {
		GetUserOrderListReq req = new GetUserOrderListReq();
		// A user id that was never stored is sent as 0.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		
		GetUserOrderListTask task = new GetUserOrderListTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, GetUserOrderListRes>() {

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskStart() {
				// Shows the loading strip and starts its frame animation; the ImageView background
				// must be an AnimationDrawable or the cast throws.
				ll_tips1_anim.setVisibility(View.VISIBLE);
				iv_tips1_anim.setVisibility(View.VISIBLE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim.getBackground();
				animationDrawable.start();
			}

			@Override
			public void onTaskFailed(GetUserOrderListRes result,
					Exception exception) {
				// On failure only the loader is hidden; the lists and pages already on screen stay
				// as they were.
				Tips.tipShort(ActTasksB.this, "网络错误");
				ll_tips1_anim.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim.getBackground();
				animationDrawable.stop();
			}

			@Override
			public void onTaskFinish(GetUserOrderListRes result) {
				ll_tips1_anim.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_tips1_anim.getBackground();
				animationDrawable.stop();
				// App.flag_task is reset on every finished request, whatever the reply code.
				App.flag_task = false;
				//请求成功,验证应答码
				if (result != null && "0000".equals(result.getRespcd())) {
					GetUserOrderListData data = result.getData();
					if (data != null) {
						ArrayList<Order> unfinishedList = data.getData_unfinish();
						ArrayList<Order> finishedList = data.getData_finish();
						// A null or empty list leaves listp or listc as it was rather than
						// clearing it; on a refresh, onClick has already emptied both.
						if (unfinishedList != null && unfinishedList.size() > 0) {
							listp.clear();
							listp.addAll(unfinishedList);
						}
						if (finishedList != null && finishedList.size() > 0) {
							listc.clear();
							listc.addAll(finishedList);
						}
						// Runs whenever data is non-null, so two empty replies still build two
						// empty pages.
						initView();
					}
				}
				
				// Any code other than "0000": "2002" opens the login screen on top of this one
				// without finishing it, and every other code shows the server's error text.
				if (result != null && !"0000".equals(result.getRespcd())) {
					if("2002".equals(result.getRespcd())){
						//用户登录过期
						Tips.tipShort(ActTasksB.this, "用户登录过期");
						Intent i = new Intent(ActTasksB.this,ActLogin.class);
						startActivity(i);
					}else{
						Tips.tipShort(ActTasksB.this, result.getResperr());
					}
				}
			}
		});
	}

	private void initView() {
		// Set only by refresh, after it cleared the views; the indicator is re-initialised and
		// re-added once, and clearing the flag stops later calls from adding it twice.
		if(flag_fresh){
			viewPagerIndicatorView.initView();
			fl_all.addView(viewPagerIndicatorView);
			flag_fresh = false;
		}
		// TreeMap keeps keys in sorted order, so a walk over it meets the "1…" unfinished page
		// before the "2…" finished page.
		Map<String,View> map = new TreeMap<String,View>();
        // 相当于Fragment的onCreateView  
        View view_p = LayoutInflater.from(this)  
                .inflate(R.layout.act_tasksuser_p, null);  
        ListView lv_order_p = (ListView) view_p.findViewById(R.id.lv_order_p);
        //未完成适配器
        adapterp = new AdapterUserOrderP(this,listp);
        lv_order_p.setAdapter(adapterp);
        lv_order_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Order o = adapterp.getItem(i);
				if(o!=null){
					Intent in=new Intent(ActTasksB.this, ActOrderDetailB.class);
					in.putExtra("orderid", o.getOrder_id());
					in.putExtra("ship_id",o.getShip_id() );
					in.putExtra("type", "p");
					// The row position goes out as "index" and returns in onActivityResult under
					// code 111.
					in.putExtra("index", i);
					startActivityForResult(in, 111);
				}
			}
		});
        // 相当于Fragment的onCreateView  
        View view_c = LayoutInflater.from(this)  
                .inflate(R.layout.act_tasksuser_c, null);
        ListView lv_order_c = (ListView) view_c.findViewById(R.id.lv_order_c);
        //完成适配器
        adapterc = new AdapterUserOrderC(this,listc);
        lv_order_c.setAdapter(adapterc);
        lv_order_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Order o = adapterc.getItem(i);
				if(o!=null){
					Intent in=new Intent(ActTasksB.this, ActOrderDetailB.class);
					in.putExtra("orderid", o.getOrder_id());
					in.putExtra("ship_id", o.getShip_id());
					in.putExtra("type", "c");
					in.putExtra("index", i);
					// Same extras as the unfinished page, but with type "c" and request code 112.
					startActivityForResult(in, 112);
				}
			}
		});
		map.put("1未完成", view_p);
        map.put("2已完成", view_c);
		viewPagerIndicatorView.setupLayout(map);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
			case R.id.btn_refresh:
				// flag_fresh must be set before initData so the next successful initView re-adds
				// the indicator after the views are cleared here; the adapters stay null until
				// that reload rebuilds them.
				flag_fresh = true;
				viewPagerIndicatorView.removeAllViews();
				fl_all.removeAllViews();
				listc.clear();
				listp.clear();
				adapterc=null;
				adapterp=null;
				initData();
				break;
		default:
			break;
		}
	}

}
