/*
 * Settings-style screen that opens the tutorial and password screens, plays a sample voice clip
 * with an animated icon, shows the installed version name and logs the user out. Logout first sets
 * a result carrying KEY_LOGOUT_FINISHED, then runs a LogoutTask with the stored user id. Profile
 * keys in App.pref are removed as soon as the task starts, while the cookie and user id are
 * cleared when a response or failure arrives. The screen closes itself only after a successful
 * logout with data; the back key closes it with a plain RESULT_OK.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActTeach;
import com.selveno.fastdoor.module.user.task.LogoutData;
import com.selveno.fastdoor.module.user.task.LogoutReq;
import com.selveno.fastdoor.module.user.task.LogoutRes;
import com.selveno.fastdoor.module.user.task.LogoutTask;
import com.selveno.fastdoor.util.media.PlaySound;
import com.selveno.fastdoor.util.media.RecorderUtils;
import com.core.httpclient.HttpUtils;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

/**
 * 更多页面
 */
public class ActMore extends Activity implements View.OnClickListener {
    /**
     * 页面销毁标识
     */
    public static final String LOGOUT_FINISHED = "logout_finished";
    /**
     * 页面销毁key
     */
    public static final String KEY_LOGOUT_FINISHED = "logout_finished";


    /**
     * Built on the first logout and reused afterwards; the user cannot cancel it, so it stays
     * until the task reports back.
     */
    private ProgressDialog progressDialog;

    //播放声音的动画
    private AnimationDrawable animDrawable;

    /**
     * View the voice animation runs on; it is reset to a static frame when playback completes.
     */
    private ImageView requestVoiceIV;

    private String voiceUrl = "http://media.example/audio_debug/sample";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more);
        initView();
    }

    private void initView() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        RelativeLayout rl_teach = (RelativeLayout) findViewById(R.id.rl_teach);
        rl_teach.setOnClickListener(this);
        RelativeLayout rl_setpsd = (RelativeLayout) findViewById(R.id.rl_setpsd);
        rl_setpsd.setOnClickListener(this);


        View requestView = findViewById(R.id.layout_call_info_request_view);
        requestView.setOnClickListener(this);
        requestVoiceIV = (ImageView) findViewById(R.id.layout_call_info_request_voice_iv);



        TextView tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        // If the package lookup fails, the label shows a fixed failure text instead of a version.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            tv_version_name.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tv_version_name.setText("获取失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_teach:
                Intent i = new Intent(this, ActTeach.class);
                startActivity(i);
                break;
            case R.id.rl_setpsd:
                Intent setPsdIntent = new Intent(this, ActSetPsd.class);
                startActivity(setPsdIntent);
                break;
            case R.id.layout_call_info_request_view:
                startPlayingAnimation(requestVoiceIV);
                // The url doubles as a preference key, so the value stored under it (empty when
                // none) is passed to the player along with the url.
                PlaySound.playSound(voiceUrl, App.pref.getString(voiceUrl,""),new RecorderUtils.PlayCompleteI() {
                    @Override
                    public void onPlayComplete() {
                        // On completion the shared animation is stopped and a fixed static image
                        // is restored, each only if present.
                        if(animDrawable!=null){
                            animDrawable.stop();
                        }
                        if(requestVoiceIV!=null){
                            requestVoiceIV.setImageResource(R.drawable.chatto_voice_playing_f3_);
                        }
                    }
                });
                break;

            case R.id.tv_logout:
                // The result is set before the request runs, so the caller gets the logout extra
                // when this screen closes, unless back is pressed first, which replaces it with a
                // bare RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra(KEY_LOGOUT_FINISHED, true);
                setResult(Activity.RESULT_OK, intent);
                logout();
                break;

            default:
                break;
        }
    }

    private  void startPlayingAnimation(ImageView sound){

        // Loaded once from resources and reused on every later click.
        if(animDrawable == null){
            animDrawable = (AnimationDrawable)getApplicationContext().getResources().
                    getDrawable(R.drawable.voice_to_anim);
        }
        if(sound != null){
            // A running animation is stopped and the static image is set before the drawable is
            // reattached.
            if(sound != null && animDrawable.isRunning()){
                animDrawable.stop();
            }
            sound.setImageResource(R.drawable.sound_right);
        }
        sound.setImageDrawable(animDrawable);
        // setCallback ties frame redraws to this view, and setVisible(true, true) restarts the
        // animation from its first frame before start.
        animDrawable.setCallback(sound);
        animDrawable.setVisible(true,true);
        animDrawable.start();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back replaces any earlier result with a bare RESULT_OK before closing; returning false
        // leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        return false;
    }

    private void logout() {

        LogoutReq req = new LogoutReq();
        // Read before onTaskStart clears the other keys; defaults to 0 when nothing is stored.
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        LogoutTask task = new LogoutTask();
        task.setReq(req);
        task.execute(new AsyncTaskHandler<Void, Void, LogoutRes>() {

            @Override
            public void onTaskStart() {
                // Local profile data is removed as soon as the request starts, so it is gone even
                // if the server call then fails.
                App.pref.edit().remove(Confige.Key.count).commit();
                App.pref.edit().remove(Confige.Key.courier_status).commit();
                App.pref.edit().remove(Confige.Key.amount_sum).commit();
                App.pref.edit().remove(Confige.Key.mobile).commit();
                App.pref.edit().remove(Confige.Key.pwd).commit();
                App.pref.edit().remove(Confige.Key.invite_code).commit();
                App.pref.edit().remove(Confige.Key.pay_channel).commit();
                App.pref.edit().remove(Confige.Key.head_path).commit();
                App.pref.edit().remove(Confige.Key.user_nickname).commit();
                App.pref.edit().remove(Confige.Key.courier_bg_pic_url).commit();

                if (null == progressDialog) {
                    progressDialog = new ProgressDialog(ActMore.this);
                    progressDialog.setMessage("正在退出登录...");
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();

            }

            @Override
            public void onTaskProgress(Void... unused) {
            }

            @Override
            public void onTaskFinish(LogoutRes result) {
                // The dialog is dismissed before the result is examined, so it closes on every
                // reply, including null.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // "0000" with data clears the cookie and user id and closes the screen; "0000"
                // with null data clears nothing more and leaves it open.
                if (result != null && "0000".equals(result.getRespcd())) {
                    LogoutData data = result.getData();
                    if (data != null) {
                        HttpUtils.saveCookieNull(App.getInstances());
                        App.pref.edit().remove(Confige.Key.user_id).commit();

                        finish();
                    }
                } else if (result != null
                        && !"0000".equals(result.getRespcd())) {
                    // An error code still signs out locally, clearing the cookie and user id, but
                    // keeps the screen open with the server's message.
                    HttpUtils.saveCookieNull(App.getInstances());
                    App.pref.edit().remove(Confige.Key.user_id).commit();
                    Tips.tipShort(ActMore.this, result.getResperr());
                }
            }

            @Override
            public void onTaskFailed(LogoutRes result, Exception error) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Tips.tipShort(ActMore.this, "网络错误");

                // A network failure is handled the same way: the local cookie and user id are
                // dropped and the screen stays open.
                HttpUtils.saveCookieNull(App.getInstances());
                App.pref.edit().remove(Confige.Key.user_id).commit();
            }
        });
    }

}
