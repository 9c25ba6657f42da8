package com.selveno.fastdoor.iteration.bean;

import java.io.Serializable;

/**
 * What a web page screen shows: title, url, and whether the page's own title may replace it.
 */
public class WebPageController implements Serializable {
    private String title;
    private String url;
    private boolean showShare;
    private boolean notOverrideTitle;
    private ShareController shareController;

    public WebPageController(String title, String url, boolean showShare) {
        this.title = title;
        this.url = url;
        this.showShare = showShare;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public boolean isNotOverrideTitle() {
        return notOverrideTitle;
    }

    public void setNotOverrideTitle(boolean notOverrideTitle) {
        this.notOverrideTitle = notOverrideTitle;
    }

    /** What the page's share button sends; null when the page has nothing of its own to share. */
    public ShareController getShareController() {
        return shareController;
    }

    public void setShareController(ShareController shareController) {
        this.shareController = shareController;
    }
}
