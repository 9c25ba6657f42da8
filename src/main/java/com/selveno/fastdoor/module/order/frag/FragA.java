/*
 * Drives a courier's main order screen: a list with grab and assigned tabs, an on/off duty switch,
 * a bottom bar and a left drawer with account entries. onCreateView inflates the layout and wires
 * views through initView, and onActivityCreated registers a broadcast receiver and schedules
 * getTasks 2.5 s later. getTasks fills two adapters from one reply: adapter for the grab tab and
 * adapter_pai for the assigned tab. The tab rows then swap which adapter the ListView shows.
 * Login, certification status, task count and avatar data all come from App.pref, which every view
 * refresh reads again. Detail screens return through request 113 so the opened row can be removed.
 */
package com.selveno.fastdoor.module.order.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.OrderNew;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.dialogs.MyChangeUrlDialog;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.fragment.CityChooseFragment;
import com.selveno.fastdoor.iteration.fragment.CourierPageFragment;
import com.selveno.fastdoor.iteration.fragment.MyWalletFragment;
import com.selveno.fastdoor.iteration.fragment.OrderHistoryFragment;
import com.selveno.fastdoor.iteration.net_new.ApiHttpClient;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.act.ActOrderAdd;
import com.selveno.fastdoor.module.order.act.ActOrderDetail;
import com.selveno.fastdoor.module.order.act.ActOrderDetailNew;
import com.selveno.fastdoor.module.order.act.ActTasks;
import com.selveno.fastdoor.module.order.adapter.AdapterOrderNew;
import com.selveno.fastdoor.module.order.adapter.IchangeTaskNum;
import com.selveno.fastdoor.module.order.task.GetCountData;
import com.selveno.fastdoor.module.order.task.GetCountReq;
import com.selveno.fastdoor.module.order.task.GetCountRes;
import com.selveno.fastdoor.module.order.task.GetCountTask;
import com.selveno.fastdoor.module.order.task.GetOrderListData;
import com.selveno.fastdoor.module.order.task.GetOrderListReq;
import com.selveno.fastdoor.module.order.task.GetOrderListRes;
import com.selveno.fastdoor.module.order.task.GetOrderListTask;
import com.selveno.fastdoor.module.order.tasknew.statusSwitchData;
import com.selveno.fastdoor.module.order.tasknew.statusSwitchReq;
import com.selveno.fastdoor.module.order.tasknew.statusSwitchRes;
import com.selveno.fastdoor.module.order.tasknew.statusSwitchTask;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.module.user.act.ActMore;
import com.selveno.fastdoor.module.user.act.ActReg;
import com.selveno.fastdoor.module.user.act.ActRegOne;
import com.selveno.fastdoor.module.user.act.ActRegTwo;
import com.selveno.fastdoor.views.NGCSwitchButton;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

/**
 * Implements IchangeTaskNum so each AdapterOrderNew given this fragment through setListener can
 * push a new task count back into changeNum.
 */
public class FragA extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IchangeTaskNum{
	/**
	 * Any broadcast with this action reaches myReceiver, which rebuilds the bottom bar from
	 * preferences.
	 */
	private static final String ACTION = "com.wpf.print";
	/**
	 * Request code used when ActMore is started; onActivityResult matches it to refresh the bottom
	 * bar after a possible logout.
	 */
	private static final int REQUEST_CODE_MORE = 17;
	private ListView lv_order;
	private RelativeLayout rl_part2;
	private LinearLayout ll_part1, ll_twopart,left_slide;
	private LinearLayout ll_tips1_anim;
	private ImageView iv_tips1_anim;
	private TextView tv_mytasks, tv_sign, tv_num,tv_tel,tv_nickname;
	/**
	 * adapter holds the grab rows and adapter_pai the assigned rows; both stay null until getTasks
	 * receives a non-empty list of the matching kind.
	 */
	public AdapterOrderNew adapter, adapter_pai;
	private ImageView iv_sign;
	private Button btn_sign;
	private TextView tv_city_select;
	/**
	 * Set in onCreateView by casting getActivity(), so hosting this fragment in any other activity
	 * type throws ClassCastException there.
	 */
	private ActMainNew act;
	/**
	 * Cached by initBottomBar from the user_id preference; the tv_mytasks click reads this cached
	 * value, so it reflects the last onResume or broadcast.
	 */
	private int courier_id;
	private int fillin_flag;
	private int currentGroup_id;// 城市 id
	private String currentCity;// 城市名
	/**
	 * Mirrors the count preference and is shown inside the task label, e.g. 5 gives "我的任务(5)".
	 */
	private int count = 0;
	private TextView tv_invite_code;
	private ImageView imgAvatar;
	private LinearLayout ll_unlogin;
	private Button btn_login;
	private LinearLayout ll_logined;
	private DrawerLayout mDrawerLayout;
	/**
	 * Bound to the main looper, so the delayed reload runnables below run on the UI thread and may
	 * touch views.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		act = (ActMainNew) getActivity();
		View view;
		view = inflater.inflate(R.layout.fragc, container, false);
		// Tab indicator strips; initData_grab and the rl_pai click recolour them to mark the
		// active tab.
		view_grap = view.findViewById(R.id.view_grap);
		view_pai = view.findViewById(R.id.view_pai);

		RelativeLayout rl_grap = (RelativeLayout) view.findViewById(R.id.rl_grap);
		rl_grap.setOnClickListener(this);
		RelativeLayout rl_pai = (RelativeLayout) view.findViewById(R.id.rl_pai);
		rl_pai.setOnClickListener(this);
		ll_twopart = (LinearLayout) view.findViewById(R.id.ll_twopart);
		tv_num = (TextView) view.findViewById(R.id.tv_num);

		LinearLayout ll_flab = (LinearLayout) view.findViewById(R.id.ll_flab);
		ll_flab.setOnClickListener(this);
		ImageButton ib_meun = (ImageButton) view.findViewById(R.id.ib_meun);
		ib_meun.setOnClickListener(this);

		ll_tips1_anim = (LinearLayout) view.findViewById(R.id.ll_tips1_anim);
		iv_tips1_anim = (ImageView) view.findViewById(R.id.iv_tips1_anim);
		tv_city_select = (TextView) view.findViewById(R.id.tv_city_select);
		tv_city_select.setVisibility(View.GONE);
		// Group id defaults to 0 and the city to the placeholder text until a city chosen through
		// request 101 is saved under these keys.
		currentGroup_id = App.pref.getInt(Confige.Key.group_id, 0);
		currentCity = App.pref.getString(Confige.Key.city, "选择城市");
		tv_city_select.setText(currentCity);
		
		ll_unlogin = (LinearLayout) view.findViewById(R.id.ll_unlogin);
		ll_logined = (LinearLayout) view.findViewById(R.id.ll_logined);
		ll_logined.setOnClickListener(this);
		Button btn_reg = (Button) view.findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(this);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);

		// initView runs last because the drawer callbacks it installs call initView_open, which
		// needs tv_nickname, ll_logined and ll_unlogin found above.
		initView(view);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration happens here because it needs act, which onCreateView sets; the first list
		// load is then delayed 2500 ms, leaving the list empty until it runs.
		regBroadcastPrint();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, 2500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshCount fetches the task count asynchronously and updates the label when it
		// returns, while initBottomBar redraws at once from the stored count.
		refreshCount();
		initBottomBar();
	}

	@Override
		public void onDestroy() {
			super.onDestroy();
			// Pairs with the registration in onActivityCreated, using the same activity the
			// receiver was registered on.
			if(myReceiver != null){
				act.unregisterReceiver(myReceiver);
			}
		}

	private void initView(View view) {
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);
		// Any slide unlocks the drawer, and both opening and closing redraw the header, so a login
		// or logout made elsewhere shows the next time the drawer moves.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				initView_open();
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				initView_open();
			}
		});

		left_slide = (LinearLayout) view.findViewById(R.id.left_slide);

		// 上班下班
		boolean onoff = App.pref.getBoolean("onoff", true);
		final NGCSwitchButton ib_onoff = (NGCSwitchButton) view
				.findViewById(R.id.ib_onoff);
		// The saved state is applied before the listener is attached, so restoring it sends no
		// status request.
		if(onoff){
			ib_onoff.setChecked(true);
		}else{
			ib_onoff.setChecked(false);	
		}
		ib_onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked (on duty) sends status 2 and unchecked sends status 3, as mapped in
				// statusSwitch; the reply's status 2 saves "onoff" true again.
				statusSwitch(isChecked);
			}
		});
		lv_order = (ListView) view.findViewById(R.id.lv_order);
		tv_mytasks = (TextView) view.findViewById(R.id.tv_mytasks);
		tv_mytasks.setOnClickListener(this);

		RelativeLayout rl_reload = (RelativeLayout) view
				.findViewById(R.id.rl_reload);
		rl_reload.setOnClickListener(this);
		ll_part1 = (LinearLayout) view.findViewById(R.id.ll_part1);
		rl_part2 = (RelativeLayout) view.findViewById(R.id.rl_part2);
		iv_sign = (ImageView) view.findViewById(R.id.iv_sign);
		tv_sign = (TextView) view.findViewById(R.id.tv_sign);
		btn_sign = (Button) view.findViewById(R.id.btn_sign);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		RelativeLayout rl_complete_order =  (RelativeLayout) view.findViewById(R.id.rl_complete_order);
		rl_complete_order.setOnClickListener(this);
		
		// 接入环境切换
		RelativeLayout rl_version = (RelativeLayout) view.findViewById(R.id.rl_version);
		// A long press on the version row opens a host dialog. Confirming stores the host under
		// the url key, hands ApiHttpClient the host with "%s" appended, and closes the drawer.
		// Returning false reports the long press as not consumed.
		rl_version.setOnLongClickListener(new android.view.View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				final MyChangeUrlDialog dialog = new MyChangeUrlDialog(getActivity());
				dialog.setDialog(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String grayHost = "http://gray.api.example";
						App.pref.edit().putString(Confige.Key.url, grayHost).commit();
						ApiHttpClient.setApiUrl(grayHost+"%s");	
						dialog.dismiss();
						closeLeftMenu();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Logger.i("取消");
					}
				});
				return false;
			}
		});
		
		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);
		// 我的钱包
		RelativeLayout rl_money = (RelativeLayout) view
				.findViewById(R.id.rl_money);
		rl_money.setOnClickListener(this);
		
		// 暂时隐藏
		RelativeLayout rl_set = (RelativeLayout) view.findViewById(R.id.rl_set); 
		rl_set.setVisibility(View.GONE);
		
		RelativeLayout rl_write_order = (RelativeLayout) view
				.findViewById(R.id.rl_write_order);
		rl_write_order.setOnClickListener(this);
		
		RelativeLayout rl_more = (RelativeLayout) view
				.findViewById(R.id.rl_more);
		rl_more.setOnClickListener(this);
		
		tv_invite_code = (TextView) view.findViewById(R.id.tv_invite_code);
		imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
		View view_blank = view.findViewById(R.id.view_blank);
		view_blank.setOnClickListener(this);
		
		
	}
	
	/**
	 * Called by the activity as well as ib_meun. left_slide is added back first because the
	 * ll_flab click may have removed it from the drawer, and openDrawer needs it as a child.
	 */
	public void openLeftMenu(){

	
		if(left_slide.getParent() == null){
			mDrawerLayout.addView(left_slide);
			Logger.d("Fragment A - openLeftMenu() -- mDrawerLayout.addView(left_slide)");
		}
		initView_open();
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mDrawerLayout.openDrawer(left_slide);
	}
	/**
	 * Closing also redraws the header, so any screen launched from the menu leaves it current on
	 * return.
	 */
	public void closeLeftMenu(){
		mDrawerLayout.closeDrawer(left_slide);
		initView_open();
	}
	/**
	 * Sends the chosen status only for a stored user id above 0. With no login nothing is sent,
	 * and the switch stays where the user moved it while the onoff preference keeps its old value.
	 */
	private void statusSwitch(boolean onDuty) {
		int user_id = App.pref.getInt(Confige.Key.user_id, 0);
		if (user_id > 0) {
			statusSwitchReq req = new statusSwitchReq();
			req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
			if (onDuty) {
				req.setStatus(2);
			} else {
				req.setStatus(3);
			}
			statusSwitchTask task = new statusSwitchTask();
			task.setReq(req);
			task.execute(
					new AsyncTaskHandler<Void, Void, statusSwitchRes>() {
						@Override
						public void onTaskFailed(statusSwitchRes rs, Exception error) {
							Tips.tipShort(act, "网络错误");
							// The switch goes back to the state the server last confirmed.
							View v = getView();
							if (v != null) {
								((CompoundButton) v.findViewById(R.id.ib_onoff)).setChecked(App.pref.getBoolean("onoff", true));
							}
						}

						@Override
						public void onTaskFinish(statusSwitchRes rs) {
							// Only a "0000" reply whose current_status is 2 or 3 updates the onoff
							// preference. Any other status, or a non-"0000" reply, leaves the
							// preference as it was and the switch as the user set it.
							if (rs != null
									&& "0000".equals(rs.getRespcd())) {
								statusSwitchData data = rs.getData();
								if (data != null) {
									if (2 == data.getCurrent_status()) {
										App.pref.edit().putBoolean("onoff", true).commit();
									} else if (3 == data.getCurrent_status()) {
										App.pref.edit().putBoolean("onoff", false).commit();
									}
								}

							}
						}

						@Override
						public void onTaskProgress(Void... values) {
						}

						@Override
						public void onTaskStart() {
						}
					}, new Void[] {});
		}
	}

	/**
	 * Chooses the bar from user_id and courier_status. Id 12 with status 0 shows "去认证" opening
	 * ActRegOne, and id 0 with status 0 shows "注册新用户" opening ActReg. A logged-in user with a
	 * nonzero status shows ll_part1. No login with a nonzero status leaves the views unchanged.
	 */
	private void initBottomBar() {
		fillin_flag = App.pref.getInt(Confige.Key.courier_status, 0);
		Logger.e("fillin_flag " + fillin_flag);
		courier_id = App.pref.getInt(Confige.Key.user_id, 0);
		count = App.pref.getInt(Confige.Key.count, 0);
		// The label is set before the branches, so every case shows the stored count.
		tv_mytasks.setText("我的任务(" + count + ")");
		if (courier_id > 0) {
			if (fillin_flag == 0) {
				ll_part1.setVisibility(View.GONE);
				rl_part2.setVisibility(View.VISIBLE);
				iv_sign.setVisibility(View.GONE);
				tv_sign.setText("去认证");
				btn_sign.setVisibility(View.GONE);
				rl_part2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(act, ActRegOne.class));
					}
				});
			} else {
				ll_part1.setVisibility(View.VISIBLE);
				rl_part2.setVisibility(View.GONE);
			}
		} else {
			if (fillin_flag == 0) {
				ll_part1.setVisibility(View.GONE);
				rl_part2.setVisibility(View.VISIBLE);
				iv_sign.setVisibility(View.GONE);
				tv_sign.setText("注册新用户");
				btn_sign.setVisibility(View.GONE);
				rl_part2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(act, ActReg.class));
					}
				});

			}
		}
	}
	
	/**
	 * Redraws the drawer header from preferences. The local courier_id shadows the field, so this
	 * reads a fresh login state without changing the cached value onClick uses.
	 */
	private void initView_open(){
		
		int courier_id = App.pref.getInt(Confige.Key.user_id, 0);

		String invite_code = App.pref.getString(Confige.Key.invite_code, "");
		tv_invite_code.setText(invite_code + "");
		
		if(courier_id>0){
			// 如果已经登录过了
			ll_logined.setVisibility(View.VISIBLE);
			tv_tel.setVisibility(View.VISIBLE);
			// 用户手机号码
			String mobile = App.pref.getString(Confige.Key.mobile,"");
			tv_tel.setText(mobile);
			// 用户昵称
			String nickname = App.pref.getString(Confige.Key.user_nickname,"");
			// A stored literal "null" counts as no nickname, the same as an empty one, and hides
			// the field.
			if(!TextUtils.isEmpty(nickname)&&!"null".equals(nickname)){
				tv_nickname.setVisibility(View.VISIBLE);
				tv_nickname.setText(nickname);
			}else{
				tv_nickname.setVisibility(View.GONE);
			}
			
			ll_unlogin.setVisibility(View.GONE);
			// btn_login only responds while logged out; here its listener is removed and the
			// logged-out branch sets it back to this.
			btn_login.setOnClickListener(null);
			
			// 查看是否有头像
			String path = App.pref.getString(Confige.Key.head_path, "");
			if(!TextUtils.isEmpty(path)){
				String file_path = ImageDownloader.Scheme.FILE.wrap(path);
				App.mImageLoader.displayImage(file_path, imgAvatar, App.options);
			
			}else{
				String head_url = App.pref.getString(Confige.Key.head_portrait_url, "");
				if(TextUtils.isEmpty(head_url)){
					int gender = App.pref.getInt(Confige.Key.user_gender, 0);
					if(gender == 1){
						imgAvatar.setImageResource(R.drawable.head_men);
					}else if(gender == 2){
						imgAvatar.setImageResource(R.drawable.head_women);
					}else{
						imgAvatar.setImageResource(R.drawable.head);
					}
				}else{
					App.mImageLoader.displayImage(head_url, imgAvatar, App.options);
				}
			}
			
		}else{
			// 未登录
			ll_unlogin.setVisibility(View.VISIBLE);
			
			ll_logined.setVisibility(View.GONE);
			btn_login.setOnClickListener(this);
			
			imgAvatar.setImageResource(R.drawable.head);
			
		}
		
	}
	// 供activity调用 ，判断是否登录过了
	public void initBottomBarbyLeft() {
		fillin_flag = App.pref.getInt(Confige.Key.courier_status, 0);
		Logger.e("fillin_flag " + fillin_flag);
		courier_id = App.pref.getInt(Confige.Key.user_id, 0);
		count = App.pref.getInt(Confige.Key.count, 0);
		tv_mytasks.setText("我的任务(" + count + ")");
		if (courier_id > 0) {
			if (fillin_flag == 0) {
				ll_part1.setVisibility(View.GONE);
				rl_part2.setVisibility(View.VISIBLE);
				iv_sign.setVisibility(View.GONE);
				tv_sign.setText("去认证");
				btn_sign.setVisibility(View.GONE);
				tv_sign.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(act, ActRegOne.class));
					}
				});
			} else {
				ll_part1.setVisibility(View.VISIBLE);
				rl_part2.setVisibility(View.GONE);
			}
		} else {
			if (fillin_flag == 0) {
				ll_part1.setVisibility(View.GONE);
				rl_part2.setVisibility(View.VISIBLE);
				iv_sign.setVisibility(View.GONE);
				tv_sign.setText("注册新用户");
				btn_sign.setVisibility(View.GONE);
				tv_sign.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(act, ActReg.class));
					}
				});

			}
		}
	}
	
	/**
	 * Used for ActLogin, started through the activity, and for ActTasks; onActivityResult here has
	 * no branch for it.
	 */
	private static final int REQUEST_CODE_LOGIN = 100;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a back press, leave lists and city untouched.
		if (Activity.RESULT_OK == resultCode) {
			// Request 113 is the return from order detail. A missing "index" extra defaults to 0.
			// A non-empty "pai" extra means the row belongs to the assigned list rather than the
			// grab list. After recreation the list is not loaded yet, and its load brings it fresh.
			if (requestCode == 113) {
				// 详情页返回后移除该订单
				if (data != null) {
					// The index is the tapped list position. Tapping row 3 sends index 3, and a
					// RESULT_OK return removes row 3 from the list that was shown.
					int index = data.getIntExtra("index", 0);
					String pai = data.getStringExtra("pai");
					if (TextUtils.isEmpty(pai) && adapter != null) {
						adapter.remove(adapter.getItem(index));
						adapter.notifyDataSetChanged();
					} else if (!TextUtils.isEmpty(pai) && adapter_pai != null) {
						adapter_pai.remove(adapter_pai.getItem(index));
						adapter_pai.notifyDataSetChanged();
						// The badge follows the removal; 4 assigned rows become 3 and show "3".
						tv_num.setText(adapter_pai.getCount() + "");
					}

				}
			} else if (requestCode == 101) {
				// 城市选择返回
				if (data != null) {
					// Both values are saved to preferences so the next onCreateView restores this
					// city. A missing group id extra becomes 0.
					currentGroup_id = data.getIntExtra("currentGroup_id", 0);
					currentCity = data.getStringExtra("currentCity");
					tv_city_select.setText(currentCity);
					App.pref.edit().putInt(Confige.Key.group_id, currentGroup_id)
							.commit();
					App.pref.edit().putString(Confige.Key.city, currentCity)
							.commit();
					Logger.d("  -- 城市选择 -- currentGroup_id ："
							+ currentGroup_id);
					Logger.d("  -- 城市选择 -- ：" + currentCity);
				}
			}else if (requestCode == REQUEST_CODE_MORE) {
				// 查看是否登录
				if(data != null){
					// A missing extra defaults to true, so it is treated as a finished logout and
					// the bar is rebuilt.
					if(data.getBooleanExtra("logout_finished", true)){
						initBottomBarbyLeft();
					}
				}
			}

		}
	}

	/**
	 * Single entry point for the list load, used by the first start, swipe refresh and the reload
	 * row.
	 */
	private void initData() {
		getTasks();
	}

	@Override
	public void onRefresh() {
		Logger.e("onRefresh()***********************");
		if (adapter != null) {
			adapter.clear();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, 2500);
	}

	// 获取订单列表
	private void getTasks() {
		GetOrderListReq req = new GetOrderListReq();
		req.setCity_name(App.pref.getString(Confige.Key.city, ""));
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
		req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
		GetOrderListTask task = new GetOrderListTask();
		task.setReq(req);
		task.execute(
				new AsyncTaskHandler<Void, Void, GetOrderListRes>() {
					@Override
					public void onTaskFailed(GetOrderListRes rs, Exception error) {
						Tips.tipShort(act, "网络错误");
						ll_twopart.setVisibility(View.GONE);
						ll_tips1_anim.setVisibility(View.GONE);
						// The loading image's background is an AnimationDrawable that onTaskStart
						// starts; both the failure and the finish path stop it and hide the
						// loading row.
						AnimationDrawable animationDrawable = (AnimationDrawable)iv_tips1_anim.getBackground();
						animationDrawable.stop();
					}

					@Override
					public void onTaskFinish(GetOrderListRes rs) {
						ll_tips1_anim.setVisibility(View.GONE);
						ll_twopart.setVisibility(View.GONE);
						AnimationDrawable animationDrawable = (AnimationDrawable)iv_tips1_anim.getBackground();
						animationDrawable.stop();
						if (rs != null
								&& "0000".equals(rs.getRespcd())) {
							
							GetOrderListData data = rs.getData();
							// The grab adapter is rebuilt only when data is non-empty; cdata rows
							// are then appended after it. With 3 data rows and 2 cdata rows the
							// list has 5 rows, and cdata sits at positions 3 and 4. When data is
							// empty, cdata is ignored and the old adapter stays.
							if (data != null && data.getData() != null
									&& data.getData().size() > 0) {
								if (data.getCdata() != null && data.getCdata().size()>0) {
									data.getData().addAll(data.getCdata());
									adapter = new AdapterOrderNew(act,
											data.getData());
								} else {
									adapter = new AdapterOrderNew(act, data.getData());
								}
								// Registering this fragment lets the adapter report count changes
								// through changeNum.
								adapter.setListener(FragA.this);
								// Each successful load puts the grab list on screen, even if the
								// assigned tab was selected, but the tab strips keep their
								// colours.
								lv_order.setAdapter(adapter);
								lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int i, long arg3) {
										OrderNew o = adapter.getItem(i);
										if (o != null) {
											// Type 0 opens ActOrderDetail by order and ship id,
											// and type 1 opens ActOrderDetailNew by set id, both
											// as request 113. Unlike the listener set in
											// initData_grab, type 3 here only logs.
											if(o.getType() == 0){
												Intent intent = new Intent(
														act,
														ActOrderDetail.class);
												intent.putExtra("orderid", o.getOrder_data().getOrder_id());
												intent.putExtra("ship_id", o.getOrder_data().getShip_id());
												intent.putExtra("type",
														"g");
												intent.putExtra("index", i);
												startActivityForResult(
														intent,
														113);
											}else if(o.getType() == 1){
												Intent intent = new Intent(
														act,
														ActOrderDetailNew.class);
												intent.putExtra("setid", o.getOrder_set_id());
												intent.putExtra("type",
														"g");
												intent.putExtra("index", i);
												startActivityForResult(
														intent,
														113);
											}else{
												Logger.e("不跳转");
											}
										}
									}
								});

							} else {
								Tips.tipShort(act, "当前没有待配送订单");
							}

							// The assigned rows are handled apart from the grab rows. adapter_pai
							// is replaced only for a non-empty list and is not attached to the
							// ListView until rl_pai is tapped. Two rows show "2" in the badge, and
							// an empty list leaves the badge as it was.
							if (data != null) {
								ArrayList<OrderNew> paiList = data
										.getAssign_data();
								if (paiList != null && paiList.size() > 0) {
									Logger.i("paiList size " + paiList.size());
									adapter_pai = new AdapterOrderNew(act, paiList);
									adapter_pai.setListener(FragA.this);
									tv_num.setVisibility(View.VISIBLE);
									tv_num.setText(adapter_pai.getCount() + "");
								} else {
									Logger.i("paiList size  is   0 ");
								}
							}

						} else if (rs != null
								&& !"0000".equals(rs.getRespcd())) {
							Tips.tipShort(act, rs.getResperr());
						}
					}

					@Override
					public void onTaskProgress(Void... values) {
					}

					@Override
					public void onTaskStart() {
						// Shows the looping loading image while the request runs.
						ll_tips1_anim.setVisibility(View.VISIBLE);
						ll_twopart.setVisibility(View.GONE);
						iv_tips1_anim.setVisibility(View.VISIBLE);
						AnimationDrawable animationDrawable = (AnimationDrawable)iv_tips1_anim.getBackground();
						animationDrawable.start();
					}
				}, new Void[] {});
	}

	@Override
	public void changeNum(int num, int flag) {
		count = num;
		tv_mytasks.setText("我的任务(" + count + ")");
		if (flag == 1) {
			if(adapter_pai != null){
				tv_num.setText(adapter_pai.getCount() + "");
			}
		}
	}
	/**
	 * Registers on the host activity, so onDestroy must unregister from that same activity.
	 */
	public void regBroadcastPrint() {
		Log.i("regBC", "regBroadcast()");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		act.registerReceiver(myReceiver, filter);
	}
	/**
	 * Initialised at declaration, so it already exists when onActivityCreated registers it.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("xx", "take");
			initBottomBar();
		}
	};
	
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id. The menu entries mostly check login through the stored user_id
		// and send logged-out users to ActLogin.
		switch (v.getId()) {
		case R.id.btn_reg: {
			Intent intent = new Intent(act, ActReg.class);
			startActivity(intent);
			closeLeftMenu();
		}
			break;
		case R.id.btn_login: {
			Intent i = new Intent(getActivity(), ActLogin.class);
			// Started on the activity, so the login result goes to the activity's onActivityResult
			// rather than this fragment's.
			getActivity().startActivityForResult(i, REQUEST_CODE_LOGIN);
			closeLeftMenu();
		}
			break;
		case R.id.tv_mytasks: {
			// Uses the courier_id cached by initBottomBar, not a fresh preference read.
			if (courier_id > 0) {
				Intent i = new Intent(act, ActTasks.class);
				startActivityForResult(i, REQUEST_CODE_LOGIN);
			} else {
				Intent i = new Intent(act, ActLogin.class);
				startActivity(i);
			}

		}
			break;
		case R.id.rl_reload: {
			// Both lists are emptied at once and reloaded 2000 ms later.
			if (adapter != null) {
				adapter.clear();
			}
			if (adapter_pai != null) {
				adapter_pai.clear();
			}
			ll_twopart.setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initData();
				}
			}, 2000);
		}
			break;
		case R.id.rl_complete_order: {	
			// Reads the login state fresh from preferences; the same check guards the wallet, new
			// order and settings entries.
			int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
			if (courier_id > 0) {
				// 历史订单
				Intent intent = new Intent(act, NewPageActivity.class);
				intent.putExtra("intent_back", "历史订单");
				intent.putExtra("intent_show_right", true);
				intent.putExtra("fragmentName", OrderHistoryFragment.class.getName());
				act.startActivity(intent);
			} else {
				Tips.tipShort(getActivity(), "请先登录");
				Intent i = new Intent(getActivity(), ActLogin.class);
				getActivity().startActivity(i);
			}
			closeLeftMenu();
		}	
			break;
		case R.id.rl_money: {	
			int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
			if (courier_id > 0) {
				// 我的钱包
				Intent intent = new Intent(act, NewPageActivity.class);
				intent.putExtra("intent_back", "我的钱包");
				intent.putExtra("fragmentName", MyWalletFragment.class.getName());
				startActivity(intent);
			} else {
				Tips.tipShort(getActivity(), "请先登录");
				Intent i = new Intent(act, ActLogin.class);
				startActivity(i);
			}
			closeLeftMenu();
		}	
			break;
		
		case R.id.ll_flab: {
			// When the drawer is open, left_slide is detached before the flip; openLeftMenu and
			// ib_meun add it back before using it.
			if(mDrawerLayout.equals(left_slide.getParent())){
				if(mDrawerLayout.isDrawerOpen(left_slide)){
					mDrawerLayout.removeView(left_slide);
					Logger.d("Fragment A - onClick() -- closeDrawer(left_slide)");
				}
			}
			act.flipCard();
		}
			break;
		case R.id.ib_meun:
			// Toggles the drawer, re-adding left_slide first if a flip detached it.
			if(left_slide.getParent() == null){
				mDrawerLayout.addView(left_slide);
				Logger.d("按钮 - 为空，添加");
			}
			if(mDrawerLayout.isDrawerOpen(left_slide)){
				closeLeftMenu();
				Logger.d("打开状态 -- 关闭");
			}else{
				openLeftMenu();
				Logger.d("关闭状态 -- 打开");
			}
			break;
		case R.id.tv_city_select: {
			// Results come back as request 101, which saves the chosen city and group id.
			Intent intent = new Intent(act, NewPageActivity.class);
			intent.putExtra("currentGroup_id", currentGroup_id);
			intent.putExtra("fragmentName",CityChooseFragment.class.getSimpleName());
			intent.putExtra("intent_back", "城市选择");
			startActivityForResult(intent, 101);
		}
			break;
		case R.id.rl_grap:
			initData_grab();
		
			break;
		case R.id.rl_pai:
			// Marks the assigned tab and shows adapter_pai; while it is null the list shows no
			// rows. Only type 0 or 3 rows open ActOrderDetail, with the "pai" extra so request 113
			// removes the row from the assigned list.
			view_grap.setBackgroundColor(act.getResources().getColor(R.color.qf_bg_color_f2));
			view_pai.setBackgroundColor(act.getResources().getColor(R.color.qf_green));
			lv_order.setAdapter(adapter_pai);
			lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int i, long arg3) {
					OrderNew o = adapter_pai.getItem(i);
					if (o != null) {
						Logger.i(o.getType()+"type");
						if(o.getType() == 3||o.getType() == 0){
							Intent intent = new Intent(act,
									ActOrderDetail.class);
							intent.putExtra("orderid", o.getOrder_data().getOrder_id());
							intent.putExtra("ship_id", o.getOrder_data().getShip_id());
							intent.putExtra("type", "g");
							intent.putExtra("index", i);
							intent.putExtra("pai", "pai");
							startActivityForResult(intent, 113);
						}
					}
				}
			});
			break;
		case R.id.ll_logined: {
			// 关掉左边的Drawer
			closeLeftMenu();
			
			// Courier status 0 means not certified: a dialog offers certification through
			// ActRegOne. Any other value opens the courier page.
			int fillin_flag = App.pref.getInt(Confige.Key.courier_status, 0);
			if(0==fillin_flag){
				// 未通过审核
				   AlertDialog.Builder builder = new AlertDialog.Builder(act);
				   builder.setTitle("提示");
				   builder.setMessage("您还没有认证成为骑士，请先进行骑士认证！");
				   builder.setCancelable(false);
				   builder.setNegativeButton("以后再说", null);
				   builder.setPositiveButton("现在认证", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(act, ActRegOne.class));
					}
				});
				 AlertDialog dialog = builder.create();
				 dialog.show();
			}else{
				// 个人主页
				Intent intent = new Intent(act,
						NewPageActivity.class);
				intent.putExtra("intent_back", "骑士主页");
				intent.putExtra("intent_show_right", true);
				intent.putExtra("intent_right", "");
				intent.putExtra("fragmentName", CourierPageFragment.class.getName());
				startActivity(intent);
			}

			break;
		}	
		case R.id.rl_more: {
			Intent i = new Intent(getActivity(), ActMore.class);
			// Started through the activity, so the result returns to the activity first.
			act.startActivityForResult(i, REQUEST_CODE_MORE);
			closeLeftMenu();
		}
			break;
		case R.id.rl_write_order: {
			int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
			if (courier_id > 0) {
				Intent i = new Intent(getActivity(), ActOrderAdd.class);
				getActivity().startActivity(i);
			} else {
				Tips.tipShort(getActivity(), "请先登录");
				Intent i = new Intent(getActivity(), ActLogin.class);
				getActivity().startActivity(i);
			}
			closeLeftMenu();
		}
		
			break;
		case R.id.rl_set: {
			
			int courier_id = App.pref.getInt(Confige.Key.user_id, 0);
			if (courier_id > 0) {
				Intent i = new Intent(getActivity(), ActRegTwo.class);
				startActivity(i);
				
			} else {
				Tips.tipShort(getActivity(), "请先登录");
				Intent i = new Intent(getActivity(), ActLogin.class);
				getActivity().startActivity(i);
			}
			closeLeftMenu();
		}
			break;
		default:
			break;
		}
	}
	/**
	 * The two tab indicator strips, found in onCreateView.
	 */
	private View view_grap, view_pai;
	
	/**
	 * Marks the grab tab and puts adapter back on the list; while it is null the list shows no
	 * rows. Rows of type 0 or 3 open ActOrderDetail and type 1 opens ActOrderDetailNew, each as
	 * request 113.
	 */
	private void initData_grab() {
		view_grap.setBackgroundColor(act.getResources().getColor(R.color.qf_green));
		view_pai.setBackgroundColor(act.getResources().getColor(R.color.qf_bg_color_f2));

		if (adapter != null) {
			adapter.setListener(this);
		}
		lv_order.setAdapter(adapter);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				OrderNew o = adapter.getItem(i);
				if (o != null) {
					if(o.getType() == 0||o.getType() == 3){
						Intent intent = new Intent(act, ActOrderDetail.class);
						intent.putExtra("orderid", o.getOrder_data().getOrder_id());
						intent.putExtra("ship_id", o.getOrder_data().getShip_id());
						intent.putExtra("type", "g");
						intent.putExtra("index", i);
						startActivityForResult(intent, 113);
					}else if(o.getType() == 1){
						Intent intent = new Intent(act, ActOrderDetailNew.class);
						intent.putExtra("setid", o.getOrder_set_id());
						intent.putExtra("type", "g");
						intent.putExtra("index", i);
						startActivityForResult(intent, 113);
					}else{
						Logger.e("不跳转");
					}
				}
			}
		});
	}
	/**
	 * Runs only when logged in. A "0000" reply saves the count to preferences and reads it back
	 * for the label, and a failure changes nothing.
	 */
	private void refreshCount(){
		if (App.pref.getInt(Confige.Key.user_id, 0)>0) {
			// 获取任务数量
			Logger.e(App.pref.getInt(Confige.Key.user_id, 0) + "");
			GetCountReq req = new GetCountReq();
			GetCountTask task = new GetCountTask();
			task.setReq(req);
			task.execute(new AsyncTaskHandler<Void, Void, GetCountRes>() {

				@Override
				public void onTaskStart() {

				}

				@Override
				public void onTaskFinish(GetCountRes rs) {
					if (rs != null && "0000".equals(rs.getRespcd())) {
						GetCountData data = rs.getData();
						if (data != null) {
							App.pref.edit()
							.putInt(Confige.Key.count, data.getCount())
							.commit();
							
							count = App.pref.getInt(Confige.Key.count, 0);
							tv_mytasks.setText("我的任务(" + count + ")");
						}

					}
				}

				@Override
				public void onTaskProgress(Void... values) {

				}

				@Override
				public void onTaskFailed(GetCountRes rs, Exception e) {


				}
			}, new Void[] {});
		}
	}
	
	/**
	 * The view check lets the activity call this before onCreateView has built the view, in which
	 * case only the stored city shows later.
	 */
	public void setSelectCity(String select){
		if(tv_city_select != null){
			tv_city_select.setText(select);
		}
	}

	/**
	 * Updates only the field; the city label and preferences are unchanged. The next city
	 * selection sends this id to the chooser.
	 */
	public void setCurrentGroup_id(int currentGroup_id) {
		this.currentGroup_id = currentGroup_id;
	}
}
