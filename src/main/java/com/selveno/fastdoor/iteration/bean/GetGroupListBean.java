/*
 * A city group list where data.data holds the open groups and data.data_close the closed ones,
 * both built from the same GroupEntity shape.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * City groups: data.data the open ones, data.data_close the ones not open yet.
 */
public class GetGroupListBean extends BaseResponse {

    private GetGroupListData data;

    public GetGroupListData getData() {
        return data;
    }

    public static class GetGroupListData {
        /**
         * Named data inside the outer data, so the JSON path is data.data.
         */
        private List<GroupEntity> data;
        private List<GroupEntity> data_close;

        public List<GroupEntity> getData() {
            return data;
        }

        public List<GroupEntity> getData_close() {
            return data_close;
        }
    }

    /**
     * One group with its id and place; the id is 0 when absent.
     */
    public static class GroupEntity {
        private int group_id;
        private String city;
        private String district;

        public int getGroup_id() {
            return group_id;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
