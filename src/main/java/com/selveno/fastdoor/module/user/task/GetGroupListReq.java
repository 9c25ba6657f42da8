/*
 * Carries the location fields for a group list request: city and district names, the user's
 * coordinates as floats, display names and a group id. Nothing is validated here.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetGroupListReq extends BaseRequest {

	private String city;
	private String district;
	/**
	 * Floats keep about seven significant digits, so coordinates near 31 degrees are rounded to
	 * steps of about 0.0000019 degrees.
	 */
	private float user_lat;
	private float user_lng;
	private String show_city;
	private String show_district;
	/**
	 * group_id is an int, so it reads 0 until setGroup_id is called.
	 */
	private int group_id;
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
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
	public String getShow_city() {
		return show_city;
	}
	public void setShow_city(String show_city) {
		this.show_city = show_city;
	}
	public String getShow_district() {
		return show_district;
	}
	public void setShow_district(String show_district) {
		this.show_district = show_district;
	}
	public int getGroup_id() {
		return group_id;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}


}
