package com.selveno.fastdoor.bean;

/**
 * Holds one courier's id and position. Unset fields stay 0, and float coordinates keep only about
 * seven significant digits.
 */
public class Courier {
	private int courier_id;
	private float courier_lat;
	private float courier_lng;
	/**
	 * @return the courier_id
	 */
	public int getCourier_id() {
		return courier_id;
	}
	/**
	 * @param courier_id the courier_id to set
	 */
	public void setCourier_id(int courier_id) {
		this.courier_id = courier_id;
	}
	/**
	 * @return the courier_lat
	 */
	public float getCourier_lat() {
		return courier_lat;
	}
	/**
	 * @param courier_lat the courier_lat to set
	 */
	public void setCourier_lat(float courier_lat) {
		this.courier_lat = courier_lat;
	}
	/**
	 * @return the courier_lng
	 */
	public float getCourier_lng() {
		return courier_lng;
	}
	/**
	 * @param courier_lng the courier_lng to set
	 */
	public void setCourier_lng(float courier_lng) {
		this.courier_lng = courier_lng;
	}
}
