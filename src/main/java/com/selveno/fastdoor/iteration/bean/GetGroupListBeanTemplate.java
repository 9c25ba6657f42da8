package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.bean.GroupNew;

import java.util.List;

/**
 * Reply of the new group list: open (data_o) and closed (data_c) city groups.
 */
public class GetGroupListBeanTemplate extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GroupNew> data_o;
        private List<GroupNew> data_c;

        public List<GroupNew> getData_o() {
            return data_o;
        }

        public List<GroupNew> getData_c() {
            return data_c;
        }
    }
}
