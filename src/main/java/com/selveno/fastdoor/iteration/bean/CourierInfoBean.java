/*
 * Gson fills the courier profile by field name; the class only exposes getters. JSON keys missing
 * from the reply leave object fields null and numbers 0.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * Reply of Confige.getCourierInfo: the courier page (profile). Field names are the JSON keys.
 */
public class CourierInfoBean extends BaseResponse {

    /**
     * Null when the reply has no data object, so callers must check it before reading fields.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;
        /** 1: skills are under review and can't be edited now. */
        private int disable_edit_skills;
        private String name;
        /** 1 male, 2 female. */
        private int gender;
        /** 1 certified. */
        private int audit_status;
        private String background_pic_url;
        private String province;
        private String city;
        private String district;
        private String mobile;
        /**
         * Counts and rank read as 0 when absent, which can't be told apart from a real 0.
         */
        private int service_times;
        private int rank;
        private String about;
        private int comment_count;
        /**
         * The score is a float, so a score like 4.5 keeps its fraction.
         */
        private float comment_score;
        /**
         * Each element has the shape SkillAdapter shows; the list is null, not empty, when the key
         * is missing.
         */
        private List<CourierSkillBean> skills;

        public String getStatus() {
            return status;
        }

        public int getDisable_edit_skills() {
            return disable_edit_skills;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public String getBackground_pic_url() {
            return background_pic_url;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getMobile() {
            return mobile;
        }

        public int getService_times() {
            return service_times;
        }

        public int getRank() {
            return rank;
        }

        public String getAbout() {
            return about;
        }

        public int getComment_count() {
            return comment_count;
        }

        public float getComment_score() {
            return comment_score;
        }

        public List<CourierSkillBean> getSkills() {
            return skills;
        }
    }
}
