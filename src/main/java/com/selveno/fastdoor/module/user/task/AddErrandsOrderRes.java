/*
 * Reply to AddErrandsOrderTask; Gson fills data from the JSON data key, leaving it null when
 * absent.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

public class AddErrandsOrderRes extends BaseResponse {
	private AddErrandsOrderData data;

	public AddErrandsOrderData getData() {
		return data;
	}

	public void setData(AddErrandsOrderData data) {
		this.data = data;
	}

}
