package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply to a skill change: how many skills were added (need review) and removed.
 */
public class SetSkillBean extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;
        private int add_count;
        private int del_count;

        public String getStatus() {
            return status;
        }

        public int getAdd_count() {
            return add_count;
        }

        public int getDel_count() {
            return del_count;
        }
    }
}
