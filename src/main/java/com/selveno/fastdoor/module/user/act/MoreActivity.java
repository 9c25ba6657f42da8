/*
 * Backs the "more" screen: its rows and buttons all report to one onClick switch, which opens web
 * pages or the app store, asks before clearing the image cache, plays a sample voice clip, or logs
 * out. A long press on the version row opens a dialog that switches the API host, chosen from a
 * name-to-URL map built on first use. Switching the host clears cookies and login data, logs out
 * through FdHxSdkHelper, reloads the group list and broadcasts "fastdoor_action_logout". The
 * logout row is shown only while a positive user_id is stored.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.base.BaseActivity;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.bean.GetGroupListBean;
import com.selveno.fastdoor.iteration.bean.SimpleResultBean;
import com.selveno.fastdoor.iteration.bean.WebPageController;
import com.selveno.fastdoor.iteration.helper.DialogHelper;
import com.selveno.fastdoor.iteration.helper.FdCommon;
import com.selveno.fastdoor.iteration.huanxin.FdHxSdkHelper;
import com.selveno.fastdoor.iteration.net.NetApi;
import com.selveno.fastdoor.iteration.net.NetHelper;
import com.selveno.fastdoor.iteration.util.FdUtils;
import com.selveno.fastdoor.iteration.util.PrefUtil;
import com.selveno.fastdoor.iteration.util.imageglider.Glider;
import com.selveno.fastdoor.util.media.PlaySound;
import com.selveno.fastdoor.util.media.RecorderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * "更多"页
 */
public class MoreActivity extends BaseActivity {
    public static final String KEY_LOGOUT_FINISHED = "logout_finished";
    /**
     * Both constants hold the same string; the logout click uses LOGOUT_FINISHED as both the extra
     * key and its value.
     */
    public static final String LOGOUT_FINISHED = "logout_finished";

    private TextView tv_logout;
    private ImageView requestVoiceIV;
    /**
     * Kept between calls so that DialogHelper.showProgressDialog gets the previous dialog back and
     * onBeforeHandleResult can dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Animation of voice icon
     */
    private AnimationDrawable animDrawable;
    /**
     * Display name to host URL, null until ensureHostsMapInited first runs.
     */
    private Map<String, String> hostsMap;

    // =============================================================================================
    // Life cycle
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more);
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_notice).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.rl_service_phone).setOnClickListener(this);
        findViewById(R.id.tv_faq).setOnClickListener(this);
        findViewById(R.id.tv_courier_agreement).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.layout_call_info_request_view).setOnClickListener(this);

        requestVoiceIV = (ImageView) findViewById(R.id.layout_call_info_request_voice_iv);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        // The logout TextView must be looked up first, because initLogoutLayout reads tv_logout.
        initLogoutLayout();

        TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        final PackageInfo packageInfo = App.getPackageInfo();
        int versionCode = App.getAppVersionCode();
        // The label shows versionName followed by versionCode in brackets, with versionCode
        // formatted by %d.
        tv_version_name.setText(String.format(Locale.getDefault(),
                "当前%s(%d)", packageInfo.versionName, versionCode));

        View versionView = findViewById(R.id.rl_version1);
        versionView.setOnClickListener(this);
        versionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stores the "stepho" flag before showing the dialog. Returning true consumes the
                // long press, so the plain click on this row, which opens the app store, does not
                // fire as well.
                PrefUtil.editor().putBoolean("stepho", true).apply();
                showChangeHostDialog();
                return true;
            }
        });
    }

    private void showChangeHostDialog() {
        // The title shows the current host's display name, and the list offers every other host.
        // The first callback maps the chosen display name back to its URL. The second callback
        // passes its string straight to onHostUrlChanged as the host URL.
        DialogHelper.showListDialog(MoreActivity.this,
                String.format("环境切换\n(当前：%s)", getCurrentHostName()), getChangeableHostList(),
                (index, key) -> {
                    // 保存
                    String value = hostsMap.get(key);
                    onHostUrlChanged(value);

                    Tips.tipShort("成功切换到：" +key);
                },
                this::onHostUrlChanged);
    }

    private void ensureHostsMapInited() {
        // Guards against rebuilding the map, so every caller can call this method without checking
        // first.
        if (hostsMap != null) {
            return;
        }
        hostsMap = new HashMap<>();
        hostsMap.put("线上", "https://api.sample.example");
        hostsMap.put("灰度", "http://apitest.sample.example");
        hostsMap.put("测试1", "http://api1.sample.example");
        hostsMap.put("测试2", "http://api2.sample.example");
        hostsMap.put("测试3", "http://api3.sample.example");
        hostsMap.put("测试4", "http://api4.sample.example");
    }

    private List<String> getChangeableHostList() {
        ensureHostsMapInited();
        String currentHost = getCurrentHost();
        List<String> changeableList = new ArrayList<>();
        // HashMap iteration order is not defined, so the order of the dialog entries may change.
        // If the current host matches one of the six URLs, five names are returned; otherwise all
        // six are.
        for (Map.Entry<String, String> item : hostsMap.entrySet()) {
            if (!currentHost.equals(item.getValue())) {
                changeableList.add(item.getKey());
            }
        }
        return changeableList;
    }

    private String getCurrentHostName() {
        String currentHost = getCurrentHost();
        ensureHostsMapInited();

        for (Map.Entry<String, String> item : hostsMap.entrySet()) {
            if (currentHost.equals(item.getValue())) {
                currentHost = item.getKey();
                break;
            }
        }
        return currentHost;
    }

    private String getCurrentHost() {
        return NetHelper.getHostUrl();
    }

    public void onHostUrlChanged(String hostUrl) {
        // The new host is stored before refreshGroupList issues its request.
        NetHelper.setHostUrl(hostUrl);

        NetHelper.cleanCookie();
        PrefUtil.cleanLoginData();
        // Cookies, saved login data and the FdHxSdkHelper session are all dropped, so no session
        // from the old host carries over.
        FdHxSdkHelper.getInstance().logout();

        refreshGroupList();
        sendBroadcast(new Intent("fastdoor_action_logout"));
        // user_id is re-read after cleanLoginData, so the logout row matches what is stored now.
        initLogoutLayout();
    }

    private void refreshGroupList() {
        // Clears the cached groups first, so they stay empty until the request succeeds. A
        // response with null data leaves them empty.
        FdCommon.setGroups(null, null);
        NetApi.getGroupList(new BaseFDHandler<GetGroupListBean>(this) {
            @Override
            protected void onSuccess(GetGroupListBean bean, String response) {
                GetGroupListBean.GetGroupListData data = bean.getData();
                if (data == null) {
                    return;
                }
                FdCommon.setGroups(data.getData(), data.getData_close());
            }

            @Override
            protected String getHttpTaskName() {
                return "getGroupList - 获取分站列表";
            }
        });
    }

    private void initLogoutLayout() {
        // A user_id of zero or less hides the row. The click listener is attached only when the
        // row is shown.
        if (PrefUtil.getInt("user_id") > 0) {
            tv_logout.setVisibility(View.VISIBLE);
            tv_logout.setOnClickListener(this);
        } else {
            tv_logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_call_info_request_view:
                // The animation starts before playback begins. The completion callback stops it
                // and restores the static icon.
                startPlayingAnimation(requestVoiceIV);
                final String src = "http://7xj3tk.com1.z0.glb.clouddn.com/@/flow" +
                        "//audio_debug/1/6557/c594cfa74e477137857119a39770a469";
                // The clip URL itself is the preference key for a locally cached path, with ""
                // when nothing is stored.
                String localPath = PrefUtil.getString(src, "");
                PlaySound.playSound(src, localPath, new RecorderUtils.PlayCompleteI() {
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
            case R.id.rl_version1:
                FdUtils.startAppStore(this);
                break;
            // showClearCacheDialog passes this activity as the dialog's listener, and this case
            // clears the image disk cache.
            case R.id.tv_dialog_sure:
                Glider.clearDiskCache(this);
                Tips.tipLong("清除缓存成功");
                break;
            case R.id.tv_logout:
                Intent logoutIntent = new Intent();
                logoutIntent.putExtra(LOGOUT_FINISHED, LOGOUT_FINISHED);
                // The result carries the logout extra and is set before the request, so it is
                // delivered when onSuccess finishes the activity. A later back press replaces it
                // with a result that has no extras.
                setResult(RESULT_OK, logoutIntent);
                logout();
                break;
            case R.id.tv_agreement:
                FdUtils.startSimpleWeb(this, "用户协议",
                        "http://" +
                                "mp.weixin.qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400322976&idx=1" +
                                "&sn=a5f219925e874aea2f9576fff2346144",
                        false);
                break;
            case R.id.tv_notice:
                FdUtils.startSimpleWeb(this, "用户须知",
                        "http://mp.weixin.qq.com/s?__biz=MzIxODAzMzAzMA==&mid=100000469&idx=1&sn" +
                                "=5d4c3a98dc0455e67ae60df6a6336e07&chksm=17f1fc3c2086752a423ad49628259" +
                                "794cc54a82fe96ba4c66475319bc795c8342025d8da4ac2#rd",
                        false);
                break;
            case R.id.tv_privacy:
                FdUtils.startSimpleWeb(this, "隐私政策",
                        "http://api.sample.example/flow/view/privacy_user", false);
                break;
            case R.id.rl_service_phone:
                FdUtils.startSimpleWeb(this, "示例官网",
                        "http://www.sample.example", false);
                break;
            case R.id.tv_faq:
                FdUtils.startSimpleWeb(this, "常见问题",
                        "http://mp.weixin.qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400323618&idx=1&sn" +
                                "=7ea1fab66f2e5a07de633eb318eea17c#rd",
                        false);
                break;

            // Unlike the other web rows, this one goes through a WebPageController with
            // setNotOverrideTitle(true). The braces limit the controller variable to this case.
            case R.id.tv_courier_agreement: {
                WebPageController controller = new WebPageController("服务者协议", "http://mp.weixin" +
                        ".qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400323289&idx=1&sn" +
                        "=f6d1a626ceb1d21cb96643307d0568fc#rd", false);
                controller.setNotOverrideTitle(true);
                FdUtils.startCommonWeb(this, controller);
            }
            break;
            case R.id.tv_clear_cache:
                showClearCacheDialog();
                break;
        }
    }

    private void showClearCacheDialog() {
        DialogHelper.showWarningDialog(this, "确定要清除缓存吗？", "暂不清除",
                "立即清除", this);
    }

    /**
     * Start playing Animation of voice icon
     */
    private void startPlayingAnimation(ImageView voiceIconView) {
        if (animDrawable == null) {
            // Loaded through the application context, once, and reused on every later click.
            animDrawable = (AnimationDrawable) getApplicationContext().getResources()
                    .getDrawable(R.drawable.voice_to_anim);
        }
        if (voiceIconView != null) {
            // Stops an animation that is still running from an earlier tap. setVisible(true, true)
            // then restarts it from its first frame before start.
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
            }
            voiceIconView.setImageResource(R.drawable.sound_right);
            voiceIconView.setImageDrawable(animDrawable);
            animDrawable.setCallback(voiceIconView);
            animDrawable.setVisible(true, true);
            animDrawable.start();
        }
    }

    // =============================================================================================
    // Common
    // =============================================================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes with RESULT_OK and no extras, unlike the logout path. false is
            // returned for every key, including back.
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    // =============================================================================================
    // Log out/退出登录
    // =============================================================================================

    private void logout() {
        NetApi.logout(new BaseFDHandler<SimpleResultBean>(this) {
            @Override
            protected Class<SimpleResultBean> getResponseClass() {
                return SimpleResultBean.class;
            }

            @Override
            protected void onHttpStart() {
                // When the request starts, this logs out through FdHxSdkHelper and shows the
                // progress dialog, before any server answer arrives.
                FdHxSdkHelper.getInstance().logout();
                progressDialog = DialogHelper.showProgressDialog(progressDialog,
                        MoreActivity.this, "正在退出登录...");
            }

            @Override
            protected void onSuccess(SimpleResultBean bean, String response) {
                // Clears the same data that onBeforeHandleResult clears, then broadcasts the
                // logout action and closes the screen. Only this success path finishes the
                // activity.
                PrefUtil.cleanLoginData();
                NetHelper.cleanCookie();
                sendBroadcast(new Intent("fastdoor_action_logout"));
                finish();
            }

            @Override
            protected void onBeforeHandleResult() {
                // Dismisses the progress dialog and clears local login data and the cookie,
                // whatever the outcome that follows.
                DialogHelper.dismiss(progressDialog);
                PrefUtil.cleanLoginData();
                NetHelper.cleanCookie();
            }

            @Override
            protected String getHttpTaskName() {
                return "退出登录";
            }
        });
    }
}
