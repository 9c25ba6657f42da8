/*
 * Reply with a skill list under data, holding a status text and a list of CourierSkillBean
 * entries. Both data and its fields stay null when absent, so callers check each one before
 * reading the list.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.iteration.bean.CourierSkillBean;

import java.util.List;

/**
 * A skill list: data.status "ok" and the skills in data.data.
 */
public class GetSkillListRep extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;
        private List<CourierSkillBean> data;

        public String getStatus() {
            return status;
        }

        public List<CourierSkillBean> getData() {
            return data;
        }
    }
}
