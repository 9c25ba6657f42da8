package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Asks the merchant details for the publish screens of one order type in a city group.
 */
public class GetMerchantDetailReq extends BaseRequest {
	private int group_id;
	private String order_type;

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

}
