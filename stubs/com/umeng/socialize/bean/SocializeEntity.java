// Stand-in for Umeng share's SocializeEntity (not served here): what one postShare was asked to share.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    public final String descriptor;
    public final SHARE_MEDIA platform;
    public final String shareContent;
    public final UMediaObject shareMedia;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform, String shareContent, UMediaObject shareMedia) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.shareContent = shareContent;
        this.shareMedia = shareMedia;
    }

    @Override
    public String toString() {
        return "SocializeEntity[" + descriptor + ", " + platform + ", " + shareContent + ", " + shareMedia + "]";
    }
}
