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

    /**
     * Set in onCreate, so getInstances returns null before the Application has been created.
     */
    private static CoreApp instances;
    protected ActivityManager activityManager;
    // 网络状态广播接收
    private ConnectionChangeReceiver receiver;
    // sd卡状态检测
    private SDStateMonitorReceiver sDStateMonitorReceiver;

    public static CoreApp getInstances() {
        return instances;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instances = this;
        Logger.d("instances....:", instances);
        Logger.d("内核启动....PID:", android.os.Process.myPid());
        // A subclass may assign activityManager before calling super.onCreate; otherwise it is
        // fetched here.
        if (activityManager == null) {
            activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        Logger.d("MemoryClass ： ", activityManager.getMemoryClass(), "Mib");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Seeds the network state at startup instead of waiting for the first connectivity
        // broadcast.
        NetUtils.setNetState(cm, getApplicationContext());

        // 注册网络状态改变接收器
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (receiver == null) {
            receiver = new ConnectionChangeReceiver();
        }
        registerReceiver(receiver, intentfilter);

        IntentFilter iFilter = new IntentFilter();
        // Eject, mount and removal together cover storage appearing and disappearing.
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addDataScheme("file");
        if (sDStateMonitorReceiver == null) {
            sDStateMonitorReceiver = new SDStateMonitorReceiver();
        }
        registerReceiver(sDStateMonitorReceiver, iFilter);
    }
}
