package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * Reply of getUserMenu: the services of a city group, whether the group takes multi-address
 * orders (mul_addr_flag 1) and whether the user is a merchant (pOrder_flag 1).
 */
public class GetUserMenuBean extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int mul_addr_flag;
        private int pOrder_flag;
        private List<UserMenuService> data;

        public int getMul_addr_flag() {
            return mul_addr_flag;
        }

        public int getpOrder_flag() {
            return pOrder_flag;
        }

        public List<UserMenuService> getData() {
            return data;
        }
    }

    /** One service row of the home menu. */
    public static class UserMenuService {
        private String title;
        private int skill_id;
        private int price_type;
        private int skill_type;
        private String url;
        private String info;

        public String getTitle() {
            return title;
        }

        public int getSkill_id() {
            return skill_id;
        }

        public int getPrice_type() {
            return price_type;
        }

        public int getSkill_type() {
            return skill_type;
        }

        public String getUrl() {
            return url;
        }

        public String getInfo() {
            return info;
        }
    }
}
