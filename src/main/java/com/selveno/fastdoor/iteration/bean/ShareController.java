/*
 * A Serializable holder for what a web page offers to share: a title, text, a link and a picture
 * given by URL or by drawable id. Only canShare is fixed at construction; everything else is set
 * later and stays null or 0 until then.
 */
package com.selveno.fastdoor.iteration.bean;

import java.io.Serializable;

/**
 * What a web page offers to share: title, text, link and picture (url or drawable id).
 */
public class ShareController implements Serializable {
    /**
     * canShare has no setter, so a new instance is needed to change it.
     */
    private boolean canShare;
    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    /**
     * 0 when unset; choosing between it and imageUrl is left to the caller.
     */
    private int imageResId;

    public ShareController(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
