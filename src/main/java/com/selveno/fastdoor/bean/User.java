package com.selveno.fastdoor.bean;

/**
 * A user's id and position, with the same shape as Courier. The coordinates are floats, default to
 * 0 and keep about seven significant digits.
 */
public class User {
	private int user_id;
	private float user_lat;
	private float user_lng;
	/**
	 * @return the user_id
	 */
	public int getUser_id() {
		return user_id;
	}
	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	/**
	 * @return the user_lat
	 */
	public float getUser_lat() {
		return user_lat;
	}
	/**
	 * @param user_lat the user_lat to set
	 */
	public void setUser_lat(float user_lat) {
		this.user_lat = user_lat;
	}
	/**
	 * @return the user_lng
	 */
	public float getUser_lng() {
		return user_lng;
	}
	/**
	 * @param user_lng the user_lng to set
	 */
	public void setUser_lng(float user_lng) {
		this.user_lng = user_lng;
	}
}
