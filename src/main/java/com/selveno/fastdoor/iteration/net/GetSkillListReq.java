package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Asks for the skills offered in a city and district.
 */
public class GetSkillListReq extends BaseRequest {
    private String city;
    private String district;

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
