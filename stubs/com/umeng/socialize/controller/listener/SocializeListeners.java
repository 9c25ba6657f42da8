// Stand-in for Umeng share's SocializeListeners (not served here): the listener told how a share went.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        /** eCode: 200 handed to the platform's app, -101 platform not set up, 40000 no app could take it. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
