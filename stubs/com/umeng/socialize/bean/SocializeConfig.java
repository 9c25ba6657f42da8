// Stand-in for Umeng share's SocializeConfig (not served here): the SSO handlers and platforms set up for sharing.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {
    private static final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Map<Integer, UMSsoHandler> ssoHandlers = new LinkedHashMap<>();

    /** Enables a platform for every service (what a handler's addToSocialSDK does). */
    public static synchronized void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    public static synchronized boolean isPlatformAdded(SHARE_MEDIA platform) {
        return platforms.contains(platform);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        if (handler == null) return;
        ssoHandlers.put(handler.getRequestCode(), handler);
        if (handler.getPlatform() != null) addPlatform(handler.getPlatform());
    }

    /** The handler whose request code this is, else null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
