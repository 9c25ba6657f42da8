/*
 * Holds the values of a nearby-courier query: the user id, the city and district names, and the
 * point as float longitude and latitude. Every setter is write-only, and fields that are never set
 * keep null or 0.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Nearby couriers around a point of a city/district.
 */
public class GetNearbyCourierNewReq extends BaseRequest {

	private int user_id;
	private String city;
	private float user_lng;
	private float user_lat;
	private String district;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setUser_lng(float user_lng) {
		this.user_lng = user_lng;
	}

	public void setUser_lat(float user_lat) {
		this.user_lat = user_lat;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
