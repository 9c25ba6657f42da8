/*
 * Parsed reply of the count query; GetCountTask fills it, and the payload is in data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetCountRes extends BaseResponse {
    private GetCountData data;
    public GetCountData getData() {
        return data;
    }

    public void setData(GetCountData data) {
        this.data = data;
    }

}
