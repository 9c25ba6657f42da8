/*
 * Downloads a URL to a file over OkHttp and reports progress, success or failure to an
 * OnDownloadListener, with a lazily created shared instance holding the single client. download
 * tags the request so that cancel can later find it among the dispatcher's queued and running
 * calls. The response callback streams the body to destFileDir/destFileName in 2048-byte chunks
 * and reports after each chunk. All listener calls come from OkHttp's callback thread, not the
 * caller's.
 */
package com.selveno.fastdoor.upgrade.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    private final OkHttpClient okHttpClient;

    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url          下载连接
     * @param destFileDir  下载的文件储存目录
     * @param destFileName 下载文件名称
     * @param listener     下载监听
     */
    public void download(final String url, final String destFileDir, final String destFileName, String tag, final OnDownloadListener listener) {
        // The tag is stored on the request so that cancel can match it with equals.
        Request request = new Request.Builder().url(url).tag(tag).build();
        //异步处理请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and a cancel before any response both end up here.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or a missing body closes the response and is reported as a
                // failure carrying the status code.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    listener.onDownloadFailed(new IOException("Unexpected response code " + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;

                // 储存下载文件的目录
                File dir = new File(destFileDir);
                // If the directory still does not exist afterwards, opening the file throws and
                // the catch reports the failure.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length; progress then stays 0,
                    // and totalM is 0 because -1 / 1048576 truncates to 0.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // A read on a cancelled call throws, and the catch turns that into
                    // onDownloadFailed.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Megabytes and percent are truncated: a sum of 5,242,880 of 10,485,760
                        // gives current 5, totalM 10 and progress 50, while 1.5 MB reads as 1.
                        int current = (int) (sum / (1024 * 1024));
                        int totalM = (int) (total / (1024 * 1024));
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // 下载中
                        listener.onDownloading(progress, current, totalM);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Closing runs on every path, and a close error is only logged, since success
                    // or failure has already been reported.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Both lists are checked because a call may not have started yet or may already be streaming;
     * every call whose tag equals requestTag is cancelled, so downloads sharing a tag stop
     * together.
     */
    public void cancel(String requestTag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (requestTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (requestTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress, int current, int total);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
