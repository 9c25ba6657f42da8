/*
 * Holds process-wide settings in static fields: fixed values such as the charset, the user agent
 * and a 15-second timeout, plus values that init(Activity) fills in. init reads the app's
 * debuggable flag and picks a download directory from the external storage state. It also records
 * the internal files directory as the web root and stores screen width, height and density. Until
 * init runs, fields keep their defaults: DEBUG true, paths empty, sizes 0 and density -1. The
 * shared cached thread pool is created when the class loads.
 */
package com.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.view.Display;

import com.core.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 常量配置文件
 */
public class BaseConfig {

    /**
     * 编码
     */
    public static final String UTF_8_CONTENT_CHARSET = "UTF-8";

    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
    // 超时
    public static final long DEFAULT_TIME_OUT = 15 * 1000;

    /**
     * Starts true, so isDebug reports true until init replaces it with the package flag.
     */
    private static boolean DEBUG = true;

    public static boolean IS_SD_CARD = false;
    public static String DOWNLOAD_PATH = "";
    public static String WEB_ROOT_PATH = "";

    /**
     * 宽度
     */
    public static int WIDTH = 0;

    /**
     * 高度
     */
    public static int HEIGHT = 0;

    /**
     * 密度
     */
    public static float DENSITY = -1;

    // 网络是否可用
    public static boolean NET_CONNECTED = false;
    // 是否为wifi状态
    public static boolean IS_WIFI = false;

    /**
     * 全局线程池
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Needs an Activity for its window manager, and each call overwrites every derived field.
     */
    public static void init(Activity activity) {
        // 此方法为获取此包模式
        DEBUG = isApkDebug(activity);
        // 判断SD卡是否可用
        String status = Environment.getExternalStorageState();
        // Only the read-write mounted state selects external storage; read-only and all other
        // states fall back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(status)) {//可读写
            IS_SD_CARD = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {//只可读
            IS_SD_CARD = false;
        } else {//其他状态
            IS_SD_CARD = false;
        }
        if (IS_SD_CARD) {
            DOWNLOAD_PATH = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            DOWNLOAD_PATH = activity.getFilesDir().getAbsolutePath();
        }
        WEB_ROOT_PATH = activity.getFilesDir().getAbsolutePath();
        Logger.i("DOWNLOAD_PATH = ", DOWNLOAD_PATH);
        Logger.i("WEB_ROOT_PATH = ", WEB_ROOT_PATH);

        Display display = activity.getWindowManager().getDefaultDisplay();
        // API 13 and later fill a Point through getSize, while older releases use getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point displaySize = new Point();
            display.getSize(displaySize);
            WIDTH = displaySize.x;
            HEIGHT = displaySize.y;
        } else {
            WIDTH = display.getWidth();
            HEIGHT = display.getHeight();
        }

        DENSITY = activity.getResources().getDisplayMetrics().density;

        Logger.i("Width = ", WIDTH);
        Logger.i("Height = ", HEIGHT);
        Logger.i("DENSITY = ", DENSITY);
    }

    protected static boolean isApkDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Masks the debuggable bit, so any non-zero result means true; an exception is logged
            // and yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }
}
