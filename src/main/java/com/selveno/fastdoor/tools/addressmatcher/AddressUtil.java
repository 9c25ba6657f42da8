/*
 * Converts address entities into history beans so they can be merged with stored history during
 * matching.
 */
package com.selveno.fastdoor.tools.addressmatcher;

import com.selveno.fastdoor.iteration.bean.AddressHistoryBean;
import com.selveno.fastdoor.iteration.bean.GetAddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressUtil {

    /**
     * Always returns a new list, which is empty for null or empty input. It copies eleven fields
     * per entity one to one. Update time is not copied, so converted entries carry whatever update
     * time a new bean has when the matcher sorts by it.
     */
    public static List<AddressHistoryBean> transAddressToHistory(List<GetAddressListBean.AddressEntity> addressEntities) {

        List<AddressHistoryBean> historyBeans = new ArrayList<>();

        if(addressEntities!=null && !addressEntities.isEmpty()){
            for(GetAddressListBean.AddressEntity entity: addressEntities){
                AddressHistoryBean bean = new AddressHistoryBean();
                bean.setProvince(entity.getProvince());
                bean.setCity(entity.getCity());
                bean.setDistrict(entity.getDistrict());
                bean.setArea(entity.getArea());
                bean.setAddress(entity.getAddress());
                bean.setLatitude(entity.getLatitude());
                bean.setLongitude(entity.getLongitude());
                bean.setMobile(entity.getMobile());
                bean.setContact(entity.getContact());
                bean.setTitle(entity.getTitle());
                bean.setLabel(entity.getLabel());

                historyBeans.add(bean);
            }
        }

        return historyBeans;
    }
}
