package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Typed reply for the order list request, adding the data payload to the base response fields.
 */
public class GetUserOrderListRes extends BaseResponse {
    private GetUserOrderListData data;

    public GetUserOrderListData getData() {
        return data;
    }

    public void setData(GetUserOrderListData data) {
        this.data = data;
    }
}
