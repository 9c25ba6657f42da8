// Stand-in for Umeng share's UMSocialService (not served here): postShare records what it was asked to share (getPostedShares),
// hands the text to the platform's app with ACTION_SEND when one is installed, and tells the listener onStart/onComplete
// with the platform and a code (200 handed over, -101 platform not set up, 40000 no app to take it).
package com.umeng.socialize.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    public static final int CODE_HANDED_OVER = 200;
    public static final int CODE_NOT_AUTHORIZED = -101;
    public static final int CODE_NO_CLIENT = 40000;

    private static final List<SocializeEntity> posted = new ArrayList<>();

    /** Every share asked for so far, oldest first. */
    public static synchronized List<SocializeEntity> getPostedShares() {
        return new ArrayList<>(posted);
    }

    public static synchronized void clearPostedShares() {
        posted.clear();
    }

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public void postShare(final Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        final SocializeEntity entity = new SocializeEntity(descriptor, platform, shareContent, shareMedia);
        synchronized (UMSocialService.class) {
            posted.add(entity);
        }
        if (listener != null) listener.onStart();
        int code;
        if (platform == null || !SocializeConfig.isPlatformAdded(platform)) {
            code = CODE_NOT_AUTHORIZED;
        } else {
            code = send(context, platform) ? CODE_HANDED_OVER : CODE_NO_CLIENT;
        }
        final int result = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(platform, result, entity);
            }
        });
    }

    private boolean send(Context context, SHARE_MEDIA platform) {
        if (context == null) return false;
        StringBuilder text = new StringBuilder();
        String title = null;
        String url = null;
        String body = shareContent;
        UMImage image = null;
        if (shareMedia instanceof BaseShareContent) {
            BaseShareContent c = (BaseShareContent) shareMedia;
            title = c.getTitle();
            url = c.getTargetUrl();
            if (c.getShareContent() != null) body = c.getShareContent();
            image = c.getShareImage();
        } else if (shareMedia instanceof UMImage) {
            image = (UMImage) shareMedia;
        }
        for (String part : new String[]{title, body, url, image == null ? null : image.getImageUrl()}) {
            if (part == null || part.isEmpty()) continue;
            if (text.length() > 0) text.append('\n');
            text.append(part);
        }
        // Unlike the Umeng SDK, which shares through each platform's own SDK, this stub only hands
        // plain text to the platform's app, so an image given as a drawable resource has no URL
        // and is left out.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        send.setPackage(platform.getClientPackage());
        if (!(context instanceof android.app.Activity)) send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (send.resolveActivity(context.getPackageManager()) == null) return false;
        try {
            context.startActivity(send);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
