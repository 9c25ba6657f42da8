/*
 * Reply holding one OrderDetail under data, next to the respcd and resperr carried by
 * BaseResponse.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.bean.OrderDetail;

public class GetOrderDetailRes extends BaseResponse {
	private OrderDetail data;

	public OrderDetail getData() {
		return data;
	}

	public void setData(OrderDetail data) {
		this.data = data;
	}

}
