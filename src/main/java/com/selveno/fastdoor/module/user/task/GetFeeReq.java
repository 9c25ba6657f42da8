/*
 * Holds the four fee-query values behind write-only setters. Fields that are never set keep the
 * Java defaults: 0 for the ids and 0.0 for the coordinates.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Fee query (Confige.getFee: user_id, order_set_id, longitude, latitude).
 */
public class GetFeeReq extends BaseRequest {

	private int user_id;
	private int order_set_id;
	private float longitude;
	private float latitude;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setOrder_set_id(int order_set_id) {
		this.order_set_id = order_set_id;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
}
