/*
 * Carries the signup reply as Gson fills it from the server's JSON. The fields have only getters,
 * so it is read-only once parsed.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of the v1_1 signup.
 */
public class RegRes_v2 extends BaseResponse {

    /**
     * Stays null when the reply has no data object.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;
        private int user_id;
        private String invite_code;
        private int courier_status;

        public String getStatus() {
            return status;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public int getCourier_status() {
            return courier_status;
        }
    }
}
