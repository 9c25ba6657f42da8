/*
 * Mutable holder for a service area's id, city and district. It implements Serializable, so
 * instances can be put into an Intent extra or Bundle.
 */
package com.selveno.fastdoor.bean;

import java.io.Serializable;

/**
 * A service area (city group): its id, city and district.
 */
public class Group implements Serializable {
	private int group_id;
	private String city;
	private String district;

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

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

}
