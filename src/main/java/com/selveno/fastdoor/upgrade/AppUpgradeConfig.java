/*
 * Holds one parsed upgrade response. The mode offers an update when it is 0 or 1 and forces it
 * when it is 1; the default of -1 does neither. Alongside the mode it keeps version data, a
 * description, a download URL and a fallback page URL, and it can turn a packed version code back
 * into text.
 */
package com.selveno.fastdoor.upgrade;

import android.text.TextUtils;

import java.io.Serializable;

public class AppUpgradeConfig implements Serializable {
    private int mode = -1;
    private String downloadUrl;
    private int version;
    private String versionName;
    private String desc;

    /**
     * 蒲公英下载地址
     */
    private String pygUrl = "https://www.pgyer.com/YOUR_APP_ID";

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public static String intToVersionString(int version_code){
        try {
            int versionNumMain = version_code/1000000;
            int versionNumSub1 = version_code/10000%100;
            int versionNumSub2 = version_code/100%100;
            int versionNumSub3 = version_code%100;
            return "v"+versionNumMain+"."+versionNumSub1+"."+versionNumSub2+"."+versionNumSub3;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ""+version_code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDesc() {
        return desc;
    }

    public boolean needUpdate() {
        return mode == 0 || mode == 1;
    }

    public boolean needForceUpdate() {
        return mode == 1;
    }

    public AppUpgradeConfig(int mode, int version, String versionName, String desc, String url, String serverPGYUrl) {
        this.mode = mode;
        this.version = version;
        this.desc = desc;
        this.downloadUrl = url;
        // An empty server URL keeps the built-in default page.
        if(!TextUtils.isEmpty(serverPGYUrl)){
            pygUrl = serverPGYUrl;
        }
        this.versionName = versionName;
    }

    public String getPygUrl() {
        return pygUrl;
    }
}
