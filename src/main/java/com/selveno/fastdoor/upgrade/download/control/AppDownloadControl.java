/*
 * Queues APK download requests and runs them one at a time through DownService. A single shared
 * instance holds the Context given by init and a FIFO list whose head is the request in progress.
 * startDownload appends a request and starts the service only when that request is the only one
 * queued. The error, completion and cancel callbacks each remove the head and start the next
 * request. init must be called before the first startDownload so the service receives a Context.
 */
package com.selveno.fastdoor.upgrade.download.control;

import android.content.Context;

import com.selveno.fastdoor.upgrade.download.DownService;
import com.selveno.fastdoor.upgrade.download.DownloadListener;
import com.lrz.coroutine.LLog;

import java.util.LinkedList;

public class AppDownloadControl {
    public static final String TAG = "AppDownloadControl";
    /**
     * Created eagerly, so getControl never returns null, and every caller shares this queue and
     * Context.
     */
    static volatile AppDownloadControl control =new AppDownloadControl();
    Context context;
    LinkedList<DownloadApkBean> downloadApkBeans = new LinkedList<>();

    public static AppDownloadControl getControl() {
        return control;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 开始下载apk
     */
    public void startDownload(int downloadId, String downloadUrl, String title, String fileName, String path, DownloadListener listener) {
        DownloadApkBean apkBean = new DownloadApkBean(downloadId, downloadUrl, title, fileName, path, listener);
        // The head of the list is the running download; later ones wait behind it.
        downloadApkBeans.add(apkBean);
        // A size of 1 means nothing was running. For example, two quick calls start only the
        // first; the second starts when the first reports error, completion or cancel.
        if (downloadApkBeans.size() == 1) {
            invokeService(apkBean);
        }
    }

    private void invokeService(DownloadApkBean apkBean) {
        LLog.e(TAG, "开启下载服务 ------");
        // All three terminal callbacks take the same path, so a failed or cancelled download still
        // releases the queue for the next one.
        DownService.invoke(context, apkBean, new DownloadStateListener() {
            @Override
            public void onError(int downloadId, String reason) {
                checkDownloadList();
            }

            @Override
            public void onCompleted() {
                checkDownloadList();
            }

            @Override
            public void onCancel() {
                checkDownloadList();
            }
        });
    }

    private void checkDownloadList() {
        // Drop the finished head, then start the next one waiting.
        if (!downloadApkBeans.isEmpty()) {
            downloadApkBeans.removeFirst();
        }
        if (downloadApkBeans.isEmpty()) {
            return;
        }
        invokeService(downloadApkBeans.getFirst());
    }
}
