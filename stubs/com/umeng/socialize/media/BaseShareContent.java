// Stand-in for Umeng share's BaseShareContent (not served here): title, text, link and image of a platform share.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getShareContent() { return shareContent; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setShareImage(UMImage shareImage) { this.shareImage = shareImage; }
    public UMImage getShareImage() { return shareImage; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + title + ", " + shareContent + ", " + targetUrl + ", " + shareImage + "]";
    }
}
