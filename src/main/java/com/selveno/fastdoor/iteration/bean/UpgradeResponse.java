/*
 * Models the version-check reply as a BaseResponse plus a data block holding the update kind,
 * latest version, description and two URL fields.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of the version check.
 */
public class UpgradeResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        /** 0 optional, 1 forced. */
        public int is_update;
        public String latest_version;
        public String desc;
        public String url;
        public String pgy_url;
    }
}
