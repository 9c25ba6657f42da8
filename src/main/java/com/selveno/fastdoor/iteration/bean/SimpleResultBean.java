package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * A reply whose data only says whether it worked (data.status "ok").
 */
public class SimpleResultBean extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
