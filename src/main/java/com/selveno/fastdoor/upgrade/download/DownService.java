/*
 * Runs APK downloads as a started service. invoke packs a DownloadApkBean into the start intent
 * and parks its two listeners in static fields, then onStartCommand hands the extras to
 * DownloadUtil, sets up the notification channel, posts a 0% notification and registers the cancel
 * receiver. DownloadUtil callbacks pass progress to the DownloadListener and refresh a custom
 * RemoteViews notification keyed by idx, while success or failure removes that notification and
 * notifies both listeners. A tap on the notification's cancel view broadcasts ACTION_BUTTON with
 * idx, and the receiver cancels the DownloadUtil request that carries the same tag. Success,
 * failure and cancel all end in onDownloadEnd, which drops the listeners, resets the
 * shown-progress set and stops the service.
 */
package com.selveno.fastdoor.upgrade.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.selveno.common.utils.ThreadUtils;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.upgrade.download.control.DownloadApkBean;
import com.selveno.fastdoor.upgrade.download.control.DownloadStateListener;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description 下载服务,处理下载
 */
public class DownService extends Service {
    /**
     * Extra keys under which invoke writes the DownloadApkBean fields and onStartCommand reads
     * them back; both sides must use the same constants.
     */
    static String DOWNLOAD_URL = "DOWNLOAD_URL";
    static String DOWNLOAD_PATH = "DOWNLOAD_PATH";
    static String DOWNLOAD_TITLE = "DOWNLOAD_TITLE";
    static String DOWNLOAD_FILE_NAME = "DOWNLOAD_FILE_NAME";
    static String DOWNLOAD_IDX = "DOWNLOAD_IDX";

    NotificationManager notificationManager;
    final String NOTIFICATION_CHANNEL = "NOTIFICATION_CHANNEL";// 下载服务的ChannelId
    // 已显示过的进度值,避免重复刷新通知
    Set<Integer> notificationSet = Collections.synchronizedSet(new HashSet<>());
    String notificationName = "channelName";// 下载服务的通道名称

    /**
     * Extra key for the notification id (the download idx) carried by the cancel broadcast.
     */
    public static final String NOTIFICATION_TAG = "NOTIFICATION_TAG";
    /**
     * Broadcast action that the notification's cancel view sends and that the receiver's filter
     * accepts.
     */
    public static final String ACTION_BUTTON = "intent_action";

    private DownloadStateReceiver downloadStateReceiver;
    /**
     * Static so invoke can set them from any context; each invoke replaces the previous pair, and
     * onDownloadEnd nulls both, so callbacks that arrive after an end reach no listener.
     */
    private static DownloadStateListener stateListener;
    private static DownloadListener listener;
    // startId of the latest start; onDownloadEnd stops the service with it
    private int lastStartId;

    /**
     * Handles only ACTION_BUTTON; any other action or a null action is ignored.
     */
    public class DownloadStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case ACTION_BUTTON:
                    // 取消按钮的点击
                    try {
                        // The idx is turned into a string tag because downFile started the request
                        // with String.valueOf(idx); 0 is the fallback when the extra is missing.
                        final int id = intent.getIntExtra(NOTIFICATION_TAG, 0);
                        DownloadUtil.getInstance().cancel(id + "");
                        if (listener != null) {
                            listener.onCancel();
                        }
                        if (stateListener != null) {
                            stateListener.onCancel();
                        }
                        onDownloadEnd();
                        // Removal is posted through ThreadUtils with a 100 delay, and an id of 0
                        // skips it.
                        ThreadUtils.runOnUiThread(() -> {
                            if (id > 0 && null != notificationManager) {
                                notificationManager.cancel(id);
                            }
                        }, 100);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers the receiver at most once per service instance; a non-null field means it is
     * already registered, and onDestroy unregisters it.
     */
    public void initDownloadReceiver() {
        if (downloadStateReceiver != null) {
            return;
        }
        try {
            downloadStateReceiver = new DownloadStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_BUTTON);
            registerReceiver(downloadStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The bean supplies the intent extras and its own DownloadListener, which gets progress; the
     * separate DownloadStateListener only hears completion, error and cancel.
     */
    public static void invoke(Context context, DownloadApkBean bean, DownloadStateListener listener) {
        Intent intent = new Intent(context, DownService.class);
        intent.putExtra(DOWNLOAD_URL, bean.getUrl());
        intent.putExtra(DOWNLOAD_PATH, bean.getPath());
        intent.putExtra(DOWNLOAD_TITLE, bean.getTitle());
        intent.putExtra(DOWNLOAD_FILE_NAME, bean.getFileName());
        intent.putExtra(DOWNLOAD_IDX, bean.getIdx());

        context.startService(intent);
        DownService.listener = bean.getListener();
        DownService.stateListener = listener;

    }

    // 当服务被第一次启动的时候会调用onCreate方法，如果在服务运行的时候再次调用startService方法启动该服务，这时onCreate不会被调用 是onStartCommand被调用
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // A null intent starts nothing, and a start without a URL is ignored the same way.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
            String filePath = intent.getStringExtra(DOWNLOAD_PATH);
            String title = intent.getStringExtra(DOWNLOAD_TITLE);
            String fileName = intent.getStringExtra(DOWNLOAD_FILE_NAME);
            final int idx = intent.getIntExtra(DOWNLOAD_IDX, 0);

            if (downloadUrl != null) {
                downFile(this, downloadUrl, filePath, fileName, idx, title);
                createNotificationManager();
                // This first call marks progress 0 as shown, so later 0% updates from DownloadUtil
                // do not post again.
                setNotification(this, title, idx, 0, 0, 0);
                initDownloadReceiver();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        // Unregisters only if initDownloadReceiver created the receiver.
        if (downloadStateReceiver != null) {
            unregisterReceiver(downloadStateReceiver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void downFile(final Context context, String downloadUrl, String filePath, String fileName, final int idx, final String title) {
        if (listener != null) {
            listener.onStartDownload();
        }
        // idx serves as the request tag and as the notification id, which ties cancel, notify and
        // notification removal to one download; these callbacks run on OkHttp's background thread.
        DownloadUtil.getInstance().download(downloadUrl, filePath, fileName, String.valueOf(idx), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (notificationManager != null) {
                    notificationManager.cancel(idx);
                }
                if (listener != null) {
                    listener.onCompleted(file);
                }
                if (stateListener != null) {
                    stateListener.onCompleted();
                }
                onDownloadEnd();
            }

            @Override
            public void onDownloading(int progress, int current, int total) {
                if (listener != null) {
                    listener.onProgress(progress, current, total);
                }
                // Every chunk tries to refresh the notification, and setNotification drops any
                // percent already shown.
                setNotification(context, title, idx, current, total, progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (listener != null) {
                    // Both listeners get code 0 and a fixed message; the exception itself is not
                    // passed on.
                    listener.onError(0, "download fail");
                }
                if (stateListener != null) {
                    stateListener.onError(0, "download fail");
                }
                if (notificationManager != null) {
                    notificationManager.cancel(idx);
                }
                onDownloadEnd();
            }
        });
    }

    /**
     * Shared end path for success, failure and cancel.
     */
    private void onDownloadEnd() {
        listener = null;
        stateListener = null;
        notificationSet.clear();
        // A newer start (the next queued download) keeps the service running.
        stopSelf(lastStartId);
    }

    private void createNotificationManager() {
        if (notificationManager != null) {
            return;
        }
        // Created once; on API 26 and later a channel with sound and vibration turned off must
        // exist before notifications can be posted to NOTIFICATION_CHANNEL.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL, notificationName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    private void setNotification(Context context, String title, int idx, int current, int total, int progress) {
        try {

            // Each progress value is posted at most once until onDownloadEnd clears the set; for
            // example, many chunks that all land on 42% yield a single notify.
            if (notificationSet.contains(progress)) {
                return;
            }
            notificationSet.add(progress);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_nofity_view);
            remoteViews.setTextViewText(R.id.tv_download_title, title);
            // Sizes are whole megabytes from DownloadUtil, so halfway through a 10 MB file it
            // reads 5M/10M.
            remoteViews.setTextViewText(R.id.tv_download_progress, current + "M/" + total + "M");
            remoteViews.setTextViewText(R.id.tv_download_state, "正在下载");
            remoteViews.setProgressBar(R.id.down_loading_progress_bar, 100, progress, false);
            builder.setAutoCancel(false);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("");
            builder.setContentTitle("");
            builder.setOngoing(true);// 不显示左滑删除
            builder.setOnlyAlertOnce(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
            builder.setAutoCancel(true);
            Intent buttonIntent = new Intent(ACTION_BUTTON);
            int requestCode = 1;
            buttonIntent.putExtra(NOTIFICATION_TAG, idx);
            // With the fixed request code 1 and FLAG_UPDATE_CURRENT, every posted notification
            // shares one PendingIntent, and its idx extra is the one from the latest call.
            PendingIntent intent = PendingIntent.getBroadcast(context, requestCode, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_download_cancel, intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(NOTIFICATION_CHANNEL);
            }
            builder.setContent(remoteViews);
            Notification notification = builder.build();
            // 创建通知窗口
            if (notificationManager != null) {
                // Notifying with the same idx replaces the earlier notification instead of adding
                // another; the id matches the cancel calls on success, on failure and in the
                // receiver.
                notificationManager.notify(idx, notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
