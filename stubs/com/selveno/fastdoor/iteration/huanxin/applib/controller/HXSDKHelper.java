// Stand-in for the app's Easemob chat SDK helper base (HXSDKHelper of the Easemob demo library; the Easemob chat SDK
// is not served here). Holds the chat login of this process: the chat user id a run sets with login() (null when
// logged out). getInstance() is the app's helper, FdHxSdkHelper.
package com.selveno.fastdoor.iteration.huanxin.applib.controller;

import com.selveno.fastdoor.iteration.huanxin.FdHxSdkHelper;

public abstract class HXSDKHelper {
    private String hxId;

    public static HXSDKHelper getInstance() {
        return FdHxSdkHelper.getInstance();
    }

    /** The logged-in chat user id, or null. */
    public synchronized String getHXId() {
        return hxId;
    }

    public synchronized boolean isLogined() {
        return hxId != null;
    }

    /** Logs the chat user in (what the chat SDK's login would do after a successful sign-in). */
    public synchronized void login(String hxId) {
        this.hxId = hxId;
    }

    /** Ends the chat login. */
    public synchronized void logout() {
        hxId = null;
    }
}
