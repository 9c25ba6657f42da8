/*
 * Typed reply for the new order grab, adding the data payload to the base response fields.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GrabNewOrderRes extends BaseResponse{
    private GrabNewOrderData data;

    public GrabNewOrderData getData() {
        return data;
    }

    public void setData(GrabNewOrderData data) {
        this.data = data;
    }
}
