/*
 * An Android screen for placing an errand order. The user types a request or records a voice note,
 * picks pickup and delivery places through ChoosePlaceActivity, and presses send. Address picks
 * return through onActivityResult and fill the coordinate fields. Recording callbacks from
 * OnDownSoundTouchListener drive showRecorderDialog and updateMic, and a finished recording stores
 * mPath and reveals the playback row. publish checks the form, builds an AddErrandsOrderReq from
 * form values and saved preferences, runs AddErrandsOrderTask, and closes the screen on success;
 * subclasses can change the category through getCategory and getOrderCategory.
 */
package com.selveno.fastdoor.module.order.actb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.selveno.fastdoor.bean.Order;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.sounds.OnDownSoundTouchListener;
import com.selveno.fastdoor.module.order.sounds.OnPlayerSoundCallback;
import com.selveno.fastdoor.module.order.sounds.OnPlayerSoundCompleteCallback;
import com.selveno.fastdoor.module.order.sounds.OnRecordSoundCallback;
import com.selveno.fastdoor.module.order.sounds.SoundPlayer;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.module.user.task.AddErrandsOrderReq;
import com.selveno.fastdoor.module.user.task.AddErrandsOrderRes;
import com.selveno.fastdoor.module.user.task.AddErrandsOrderTask;
import com.selveno.fastdoor.util.media.PlaySound;
import com.selveno.fastdoor.util.media.RecorderUtils;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.io.File;

/**
 * 下单的基类
 *
 */
public class ActPubBase extends Activity implements View.OnClickListener, OnRecordSoundCallback, OnPlayerSoundCompleteCallback, OnPlayerSoundCallback{

	/**
	 * Tab for typed input; onClick turns its underline view and label green when it is selected
	 * and grey when the record tab is chosen.
	 */
	private RelativeLayout  rl_input;
	private TextView tv_input;
	private View view_input;
	
	/**
	 * Tab for voice input, toggled the same way as the typed-input tab but with the colours
	 * swapped.
	 */
	private RelativeLayout rl_record;
	private TextView tv_record;
	private View view_record;
	
	// 中间为下按说话
	private TextView tv_sound;
	private RelativeLayout rl_input_content;
	private EditText et_content;
	
	/**
	 * Container for voice mode; publish treats the order as a voice order whenever this container
	 * is visible.
	 */
	private RelativeLayout rl_record_content;
	private EditText et_phone;
	
	/**
	 * Labels filled with the "addr" extra from ChoosePlaceActivity; publish sends their text as
	 * the supplier and receiver area.
	 */
	private TextView tv_addr_take;
	private TextView tv_addr_send;
	private EditText et_addr_detail_take;
	private EditText et_addr_detail_send;
	
	private Button btn_send;
	private Button btn_back;
	
	/**
	 * sendLat/sendLng come from the "s" pick and takeLat/takeLng from the "t" pick. Each stays 0
	 * until its address is chosen.
	 */
	private double sendLat;
	private  double sendLng;
	private double takeLat;
	private  double takeLng;
	
	/**
	 * Handles the press-to-talk gesture on tv_sound and reports start, stop, completion and mic
	 * level back through this activity's OnRecordSoundCallback methods.
	 */
	OnDownSoundTouchListener downSoundTouchListener ;
	
	/**
	 * Created lazily in onPlayer on first use.
	 */
	private SoundPlayer mSoundPlayer;
	ImageView requestVoiceIV;
	
    LinearLayout layout_call_info_request_view;
    /**
     * Path of the last recording whose file existed; it stays null until then, which makes publish
     * reject a voice order.
     */
    String mPath;
    /**
     * Shared by startPlayingAnimation, which starts it, and the playback completion callback,
     * which stops it.
     */
    private AnimationDrawable animDrawable;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pub1);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		initview();
	}
	
	/**
	 * Binds the views and wires the listeners; it must run after setContentView so the lookups
	 * find the layout's views.
	 */
	private void initview() {
		
		rl_input = (RelativeLayout)findViewById(R.id.rl_input);
		rl_input.setOnClickListener(this);
		
		rl_record = (RelativeLayout)findViewById(R.id.rl_record);
		rl_record.setOnClickListener(this);

		
		view_input = findViewById(R.id.view_input);
		view_record = findViewById(R.id.view_record);
		
		tv_input = (TextView)findViewById(R.id.tv_input);
		
		tv_sound = (TextView)findViewById(R.id.tv_down_sound);
		downSoundTouchListener = new OnDownSoundTouchListener();
		downSoundTouchListener.setOnRecordSoundCallback(this);
		tv_sound.setOnTouchListener(downSoundTouchListener);
		tv_sound.setOnClickListener(this);
		
		requestVoiceIV = (ImageView)findViewById(R.id.layout_call_info_request_voice_iv);
		layout_call_info_request_view = (LinearLayout)findViewById(R.id.layout_call_info_request_view);
		layout_call_info_request_view.setOnClickListener(this);
		
		tv_record = (TextView)findViewById(R.id.tv_record);
		
		rl_input_content = (RelativeLayout)findViewById(R.id.rl_input_content);
		et_content = (EditText)findViewById(R.id.et_content);
		
		rl_record_content  = (RelativeLayout)findViewById(R.id.rl_record_content);
		et_phone  = (EditText)findViewById(R.id.et_phone);
		
		tv_addr_take = (TextView)findViewById(R.id.tv_addr_take);
		tv_addr_take .setOnClickListener(this);
		tv_addr_send = (TextView)findViewById(R.id.tv_addr_send);
		tv_addr_send .setOnClickListener(this);
		
		et_addr_detail_take = (EditText)findViewById(R.id.et_addr_detail_take);
		et_addr_detail_send = (EditText)findViewById(R.id.et_addr_detail_send);
		
		btn_send = (Button)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.layout_call_info_request_view:
			startPlayingAnimation(requestVoiceIV);
			// Plays mPath; on completion the animation is stopped and the icon is reset to a
			// static frame.
			PlaySound.playSound(null, mPath, new RecorderUtils.PlayCompleteI() {
				@Override
				public void onPlayComplete() {
					if (animDrawable != null) {
						animDrawable.stop();
					}
					if (requestVoiceIV != null) {
						requestVoiceIV.setImageResource(R.drawable.chatto_voice_playing_f3_);
					}
					
				}
			});
			break;
			
		case R.id.tv_addr_take:
			Intent i = new Intent(this, ChoosePlaceActivity.class);
			i.putExtra("st", "t");
			// Both address pickers use request code 100; onActivityResult reads the "st" extra
			// from the result to decide which address to fill.
			startActivityForResult(i, 100);
			break;
			
		case R.id.tv_addr_send:
			Intent sendIntent = new Intent(this, ChoosePlaceActivity.class);
			// "s" marks the send address and fills sendLat, sendLng and tv_addr_send.
			sendIntent.putExtra("st", "s");
			startActivityForResult(sendIntent, 100);
			break;
			
		case R.id.rl_input:
			// 切换到按键
			view_input.setBackgroundResource(R.color.qf_green);
			tv_input.setTextColor(getResources().getColor(R.color.qf_green));
			
			view_record.setBackgroundResource(R.color.qf_bg_color_f2);
			tv_record.setTextColor(getResources().getColor(R.color.qf_text_black_49));
			
			rl_input_content.setVisibility(View.VISIBLE);
			rl_record_content.setVisibility(View.GONE);
			
			break;
		case R.id.rl_record:
			
			// Mirror of the typed-input case: highlights the record tab and shows only the record
			// container.
			view_input.setBackgroundResource(R.color.qf_bg_color_f2);
			tv_input.setTextColor(getResources().getColor(R.color.qf_text_black_49));
			
			view_record.setBackgroundResource(R.color.qf_green);
			tv_record.setTextColor(getResources().getColor(R.color.qf_green));
			
			rl_input_content.setVisibility(View.GONE);
			rl_record_content.setVisibility(View.VISIBLE);
			
			break;
		case R.id.btn_send:
			publish();
			break;
		
		default:
			break;
		}
	}
	  /**
	   * Loads the animation drawable once, stops it if it is already running, then sets it on the
	   * view and starts it; setVisible(true, true) restarts it from the first frame.
	   */
	  private void startPlayingAnimation(ImageView sound) {
	        if (animDrawable == null) {
	            animDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_to_anim);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results, other request codes and null data; an "st" value other than
		// "s" or "t" changes nothing.
		if(RESULT_OK == resultCode&& 100 == requestCode&&data!=null){
			
			if("s".equals(data.getStringExtra("st"))){
				sendLat = data.getDoubleExtra("lat", 0.00);
				sendLng = data.getDoubleExtra("lng", 0.00);
				tv_addr_send.setText(data.getStringExtra("addr"));
			}else if("t".equals(data.getStringExtra("st"))){
				takeLat = data.getDoubleExtra("lat", 0.00);
				takeLng = data.getDoubleExtra("lng", 0.00);
				tv_addr_take.setText(data.getStringExtra("addr"));
			}
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The Back key reports RESULT_OK to the caller before closing, the same result a
			// successful publish sets.
			setResult(RESULT_OK);
			finish();
			break;
		}
		return false;
	}
	
	/**
	 * Mirrors the last status passed to showRecorderDialog (0, 1 or 2); updateMic picks the normal
	 * bar images for 1 and the "_rm" images for 2.
	 */
	public int currentRecordStatus=0;
	public ImageView ivRecorder;
	public RelativeLayout rlRecorderView;
	public ImageView ivRecorderVolume1,ivRecorderVolume2,ivRecorderVolume3;
	public TextView tvRecorderTag;
	/**
	 * Last mic level from onUpdateMicStatus; it is reset to 0 after every recording start, stop
	 * and completion.
	 */
	public int micSize=0;
	/**
	 *  @param status
	 * 
	 * 0 : 隐藏录音布局
	 * 1 : 显示录音布局，显示录音图标
	 * 2 : 显示录音布局，显示取消图标
	 */
	public void showRecorderDialog(int status){
		Logger.i("showRecorderDialog*********************status"+status);
		// The recording dialog's views are looked up on the first call only and reused by later
		// calls and by updateMic.
		if(rlRecorderView == null){
			rlRecorderView = (RelativeLayout) findViewById(R.id.rl_record_sound_dialog);
			ivRecorder = (ImageView) findViewById(R.id.iv_record_sound);
			ivRecorderVolume1 = (ImageView) findViewById(R.id.iv_record_sound_volume1);
			ivRecorderVolume2= (ImageView) findViewById(R.id.iv_record_sound_volume2);
			ivRecorderVolume3= (ImageView) findViewById(R.id.iv_record_sound_volume3);
			tvRecorderTag = (TextView) findViewById(R.id.tv_record_tag);
		} 
		
		switch (status) {
		case 0:
			tv_sound.setText("按住 说话");
			rlRecorderView.setVisibility(View.GONE);
			currentRecordStatus=0;
			break;
		case 1:
			tv_sound.setText("按住 说话");
			rlRecorderView.setVisibility(View.VISIBLE);
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorder.setImageResource(R.drawable.ic_contact_sound);
			currentRecordStatus=1;
			break;
		case 2:
			tv_sound.setText("松开 结束");
			rlRecorderView.setVisibility(View.VISIBLE);
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorder.setImageResource(R.drawable.ic_contact_sound_cancel);
			currentRecordStatus=2;
			break;
		// Any other status only resets the label, leaving the dialog's visibility and
		// currentRecordStatus unchanged.
		default:
			tv_sound.setText("按住 说话");
			break;
		}
		rlRecorderView.invalidate();
		
		
		// Redraws the volume bars so their images match the new status.
		updateMic();
	}
	
	/**
	 * 更新MIC 音量
	 */
	public void updateMic(){
		// Bars update only while the dialog is visible and bound, so calls before the first
		// showRecorderDialog do nothing.
		if(rlRecorderView != null && rlRecorderView.getVisibility() == View.VISIBLE){
			if(ivRecorderVolume1 !=null && ivRecorderVolume2 !=null && ivRecorderVolume3 != null){
				
				// Thresholds are cumulative. For micSize 5, the >=2 block shows bar 1, the >=4
				// block shows bars 1–2 and sets bar 2's image, and since 5 is neither >=6 nor <2,
				// bar 3 stays invisible. For micSize 1, all bars are hidden.
				if(micSize>=2){
					Logger.i("micSize >= 2");
					ivRecorderVolume1.setVisibility(View.VISIBLE);
					ivRecorderVolume2.setVisibility(View.INVISIBLE);
					ivRecorderVolume3.setVisibility(View.INVISIBLE);
					
					if(currentRecordStatus==1){
						ivRecorderVolume1.setImageResource(R.drawable.ic_recorder_talk1);
					}else if(currentRecordStatus==2){
						ivRecorderVolume1.setImageResource(R.drawable.ic_recorder_talk1_rm);
					}
				}
				if(micSize>=4){
					Logger.i("micSize >= 4");
					ivRecorderVolume1.setVisibility(View.VISIBLE);
					ivRecorderVolume2.setVisibility(View.VISIBLE);
					ivRecorderVolume3.setVisibility(View.INVISIBLE);
					
					if(currentRecordStatus==1){
						ivRecorderVolume2.setImageResource(R.drawable.ic_recorder_talk2);
					}else if(currentRecordStatus==2){
						ivRecorderVolume2.setImageResource(R.drawable.ic_recorder_talk2_rm);
					}
				}
				if(micSize>=6){
					Logger.i("micSize >= 6");
					ivRecorderVolume1.setVisibility(View.VISIBLE);
					ivRecorderVolume2.setVisibility(View.VISIBLE);
					ivRecorderVolume3.setVisibility(View.VISIBLE);
					
					if(currentRecordStatus==1){
						ivRecorderVolume3.setImageResource(R.drawable.ic_recorder_talk3);
					}else if(currentRecordStatus==2){
						ivRecorderVolume3.setImageResource(R.drawable.ic_recorder_talk3_rm);
					}
				}else if(micSize<2){
					ivRecorderVolume1.setVisibility(View.INVISIBLE);
					ivRecorderVolume2.setVisibility(View.INVISIBLE);
					ivRecorderVolume3.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onUpdateMicStatus(int status,int time) {
		// 更新 View
		micSize=status;
		updateMic();
		
		tvRecorderTag.setText(time+"秒");
	}

	@Override
	public void onRecordSoundStartCallback(int status) {
		// The listener's status is passed straight to the dialog, and the level is reset so the
		// next bars start from zero.
		showRecorderDialog(status);
		micSize=0;
	}

	@Override
	public void onRecordSoundStopCallback(String filePath) {
		// A stopped recording only hides the dialog; mPath and the playback row keep any earlier
		// recording.
		showRecorderDialog(0);
		micSize=0;
	}

	@Override
	public void onRecordSoundCompleteCallback(String filePath, int duration) {
		showRecorderDialog(0);
		
		File file = new File(filePath);
		Logger.i("filePath"+filePath);
		// Only a file that exists replaces mPath and shows the playback row; otherwise the
		// previous recording stays.
		if(file.exists()){
			mPath = filePath;
			layout_call_info_request_view.setVisibility(View.VISIBLE);
			Logger.e("文件存在*********************************");
		}
		
		micSize=0;
	}
	
	@Override
	public boolean onPlayer(String filepath) {
		// An empty path is ignored; the player is built once and reports completion to this
		// activity. The method always returns false.
		if (!TextUtils.isEmpty(filepath)) {
			if (mSoundPlayer == null) {
				mSoundPlayer = new SoundPlayer(this);
				mSoundPlayer.setOnPlayerSoundCompleteCallback(this);
			}
			mSoundPlayer.playFile(filepath);
		}
		return false;
	}

	/** Category id of the errand (1011 帮我送, 1009 帮我买). */
	protected int getCategory() {
		return 1011;
	}

	/**
	 * Label sent as order_category alongside the numeric id from getCategory; a subclass
	 * overriding one should override both.
	 */
	protected String getOrderCategory() {
		return "帮我送";
	}

	/** Sends the order (Confige.addErrandsOrder) from the form; closes the screen when stored. */
	private void publish() {
		// The mode comes from which container is visible: voice needs a stored recording, while
		// typed mode needs non-blank trimmed content.
		boolean voice = rl_record_content.getVisibility() == View.VISIBLE;
		String content = et_content.getText().toString().trim();
		if (voice ? TextUtils.isEmpty(mPath) : TextUtils.isEmpty(content)) {
			Tips.tipShort(this, voice ? "请按住说话录下您的需求" : "请输入您的需求");
			return;
		}
		// An empty phone field falls back to the saved mobile preference; if both are empty,
		// publishing stops.
		String mobile = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			mobile = App.pref.getString(Confige.Key.mobile, "");
		}
		if (TextUtils.isEmpty(mobile)) {
			Tips.tipShort(this, "请输入联系电话");
			return;
		}
		// buying needs no pickup place: the courier may buy anywhere
		if (takeLat == 0 && takeLng == 0 && getCategory() == 1011) {
			Tips.tipShort(this, "请选择取货地址");
			return;
		}
		// A delivery address is required for every category; a place counts as unpicked while both
		// of its coordinates are still 0.
		if (sendLat == 0 && sendLng == 0) {
			Tips.tipShort(this, "请选择收货地址");
			return;
		}
		AddErrandsOrderReq req = new AddErrandsOrderReq();
		// User, group, city and district come from App.pref and default to 0 or "" when missing.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
		req.setGroup_id(App.pref.getInt(Confige.Key.group_id, 0));
		req.setOrder_city(App.pref.getString(Confige.Key.city, ""));
		req.setOrder_district(App.pref.getString(Confige.Key.district, ""));
		// Voice orders send a fixed note containing the phone number in place of typed content.
		req.setOrder_info(voice ? "语音需求，请联系" + mobile : content);
		req.setCategory(getCategory());
		req.setOrder_category(getOrderCategory());
		req.setOrder_source("android");
		req.setMobile(mobile);
		// The supplier city reuses the user's city preference, and the same mobile serves as
		// contact, supplier and receiver phone.
		req.setSupplier_city(App.pref.getString(Confige.Key.city, ""));
		req.setSupplier_area(tv_addr_take.getText().toString());
		req.setSupplier_address(et_addr_detail_take.getText().toString().trim());
		req.setSupplier_phone(mobile);
		// The coordinates are narrowed from double to float for the request.
		req.setSupplier_lat((float) takeLat);
		req.setSupplier_lng((float) takeLng);
		req.setReceiver_area(tv_addr_send.getText().toString());
		req.setReceiver_address(et_addr_detail_send.getText().toString().trim());
		req.setReceiver_phone(mobile);
		req.setReceiver_lat((float) sendLat);
		req.setReceiver_lng((float) sendLng);
		AddErrandsOrderTask task = new AddErrandsOrderTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, AddErrandsOrderRes>() {
			@Override
			public void onTaskStart() {
				// The send button is disabled while the request runs, so repeated taps cannot
				// submit the same order twice.
				btn_send.setEnabled(false);
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(AddErrandsOrderRes result) {
				btn_send.setEnabled(true);
				// A null result means network error. "0000" shows success and closes with
				// RESULT_OK. "2002" reports an expired login and opens ActLogin while this screen
				// stays. Any other code shows the server's resperr text.
				if (result == null) {
					Tips.tipShort(ActPubBase.this, "网络错误");
				} else if ("0000".equals(result.getRespcd())) {
					Tips.tipShort(ActPubBase.this, "发单成功，请等待服务者接单");
					setResult(RESULT_OK);
					finish();
				} else if ("2002".equals(result.getRespcd())) {
					Tips.tipShort(ActPubBase.this, "用户登录过期");
					startActivity(new Intent(ActPubBase.this, ActLogin.class));
				} else {
					Tips.tipShort(ActPubBase.this, result.getResperr());
				}
			}

			@Override
			public void onTaskFailed(AddErrandsOrderRes result, Exception exception) {
				// Failure re-enables the send button so the user can retry.
				btn_send.setEnabled(true);
				Tips.tipShort(ActPubBase.this, "网络错误");
			}
		});
	}

	@Override
	public void onPlayerSoundCompleteCallback(Order entity) {
		Logger.e("onPlayerSoundCompleteCallback********************");
	}
}
