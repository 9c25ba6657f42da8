// Stand-in for Umeng share's UMSsoHandler (not served here): a platform login handler keyed by its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
    private int lastResultCode;
    private Intent lastResult;

    public abstract int getRequestCode();

    public abstract SHARE_MEDIA getPlatform();

    /** Receives the login activity's result (kept for inspection; no login happens in the stand-in). */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != getRequestCode()) return;
        lastResultCode = resultCode;
        lastResult = data;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }

    public Intent getLastResult() {
        return lastResult;
    }
}
