package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of Confige.getCourierStatus: data.status "ok" and the user's courier_status
 * (0 not certified, 1 under review, other values certified).
 */
public class CourierStatusBean extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;
        private int courier_status;

        public String getStatus() {
            return status;
        }

        public int getCourier_status() {
            return courier_status;
        }
    }
}
