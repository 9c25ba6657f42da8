/*
 * Application subclass that, at process start, stores itself as a static singleton, logs the
 * memory class and sets the initial network state through NetUtils. It then registers receivers
 * for connectivity changes and for media eject, mount and removal broadcasts. getInstances returns
 * null until onCreate has run.
 */
package com.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.core.log.Logger;
import com.core.receiver.ConnectionChangeReceiver;
import com.core.receiver.SDStateMonitorReceiver;
import com.core.utils.NetUtils;

/**
 * 应用入口<br>
 * 作用1.检测网络设置<br>
 * 作用2.注册网络状态与SD卡状态广播<br>
 */
public class CoreApp extends Application {

    private static CoreApp instance;
    protected ActivityManager activityManager;
    // 网络状态广播接收
    private ConnectionChangeReceiver receiver;
    // sd卡状态检测
    private SDStateMonitorReceiver sdStateMonitorReceiver;

    public static CoreApp getInstances() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        Logger.d("instances....:", instance);
        Logger.d("内核启动....PID:", android.os.Process.myPid());
        // An existing manager is kept; only a null field is filled from the system service.
        if (activityManager == null) {
            activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        Logger.d("MemoryClass ： ", activityManager.getMemoryClass(), "Mib");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The initial network state is taken here at start-up, and later changes arrive through
        // the receiver registered below.
        NetUtils.setNetState(cm, getApplicationContext());

        // 注册网络状态改变接收器
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (receiver == null) {
            receiver = new ConnectionChangeReceiver();
        }
        registerReceiver(receiver, connectivityFilter);

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file URI for the mount point, so without this scheme the filter
        // would not match them.
        mediaFilter.addDataScheme("file");
        if (sdStateMonitorReceiver == null) {
            sdStateMonitorReceiver = new SDStateMonitorReceiver();
        }
        registerReceiver(sdStateMonitorReceiver, mediaFilter);
    }
}
