/*
 * Supplies, with any BaseRequest fields, the JSON body GetNearbyCourierTask posts: user id,
 * position and city. Coordinates are floats, so near longitude 116 only about five decimals
 * survive, e.g. 116.397128 goes out as roughly 116.39713.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetNearbyCourierReq extends BaseRequest {




	private int user_id;
	private float user_lat;
	private float user_lng;
	private String city;


	public int getUser_id() {
		return user_id;
	}


	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}


	public float getUser_lat() {
		return user_lat;
	}


	public void setUser_lat(float user_lat) {
		this.user_lat = user_lat;
	}


	public float getUser_lng() {
		return user_lng;
	}


	public void setUser_lng(float user_lng) {
		this.user_lng = user_lng;
	}


	public String getCity() {
		return city;
	}


	public void setCity(String city) {
		this.city = city;
	}





}
