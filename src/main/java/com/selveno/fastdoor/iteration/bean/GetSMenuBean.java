/*
 * Holds the banner list of a city's home screen. Gson reads it from data.banner_data, and each
 * banner carries its picture, the page it opens and its share fields.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * Reply of getSMenu: the home banners of a city.
 */
public class GetSMenuBean extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null rather than empty when the key is missing.
         */
        private List<BannerBean> banner_data;

        public List<BannerBean> getBanner_data() {
            return banner_data;
        }
    }

    /** A banner picture, the page it opens and what sharing that page sends. */
    public static class BannerBean {
        private String banner_url;
        /**
         * The banner's title is kept apart from share_title, which is what sharing sends.
         */
        private String title;
        /**
         * The page the banner opens, as a URL string.
         */
        private String obj_url;
        private String share_title;
        private String content;
        private String img_url;

        public String getBanner_url() {
            return banner_url;
        }

        public String getTitle() {
            return title;
        }

        public String getObj_url() {
            return obj_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getContent() {
            return content;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
