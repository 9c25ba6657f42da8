/*
 * Gson reads the city group for a located place: its id, city, district and a centre point as
 * latitude and longitude.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of getGroupInfo: the city group serving the located place, with the group's centre.
 */
public class GroupInfo extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int group_id;
        private String city;
        private String district;
        /**
         * The coordinates are doubles that read 0.0 when absent.
         */
        private double lat;
        private double lng;

        public int getGroup_id() {
            return group_id;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
