/*
 * Parsed reply of the location-update post, filled by GeoUpdateTask, with the payload kept in
 * data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GeoUpdateRes extends BaseResponse {

	private GeoUpdateData data;

	public GeoUpdateData getData() {
		return data;
	}

	public void setData(GeoUpdateData data) {
		this.data = data;
	}
}
