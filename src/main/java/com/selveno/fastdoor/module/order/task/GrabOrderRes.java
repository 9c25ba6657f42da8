/*
 * Typed reply for grabbing or accepting an order, adding the data payload to the base response
 * fields.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GrabOrderRes extends BaseResponse{
    private GrabOrderData data;

    public GrabOrderData getData() {
        return data;
    }

    public void setData(GrabOrderData data) {
        this.data = data;
    }
}
