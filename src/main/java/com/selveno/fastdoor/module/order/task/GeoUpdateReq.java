/*
 * Request body for the location-update post. It holds the user id, a client id, city and district
 * names, and the user's longitude and latitude, and GeoUpdateTask serializes it to JSON.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GeoUpdateReq extends BaseRequest {

	private int user_id;
	private String clientid;
	private String city;
	/**
	 * Longitude is stored as float; near 121 degrees its step is about 0.0000076 degrees, under a
	 * metre.
	 */
	private float user_lng;
	private float user_lat;
	private String district;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public float getUser_lng() {
		return user_lng;
	}

	public void setUser_lng(float user_lng) {
		this.user_lng = user_lng;
	}

	public float getUser_lat() {
		return user_lat;
	}

	public void setUser_lat(float user_lat) {
		this.user_lat = user_lat;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
