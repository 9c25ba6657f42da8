/*
 * Immutable record of one apk download: all six values are fixed in the constructor and only read
 * back through getters. Because idx also serves as the notification id and the cancel tag, two
 * downloads with the same idx would share one notification and one cancel tag.
 */
package com.selveno.fastdoor.upgrade.download.control;

import com.selveno.fastdoor.upgrade.download.DownloadListener;

/**
 * One queued apk download: idx is also the notification id and the OkHttp cancel tag.
 */
public class DownloadApkBean {
    private final int idx;
    private final String url;
    private final String title;
    private final String fileName;
    private final String path;
    private final DownloadListener listener;

    public DownloadApkBean(int idx, String url, String title, String fileName, String path, DownloadListener listener) {
        this.idx = idx;
        this.url = url;
        this.title = title;
        this.fileName = fileName;
        this.path = path;
        this.listener = listener;
    }

    public int getIdx() {
        return idx;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public DownloadListener getListener() {
        return listener;
    }
}
