/*
 * Coupon data with getters only. Nothing in the class assigns its fields, so they keep Java
 * defaults (0, null) unless set reflectively, as a JSON mapper does.
 */
package com.selveno.fastdoor.bean;

/**
 * A coupon of the user: flag 1 usable, 0 expired or not usable here.
 */
public class Coupon {
	private int coupon_id;
	private float coupon_amount;
	private int flag;
	private String title;
	private String valid_windows;
	private String info;

	public int getCoupon_id() {
		return coupon_id;
	}

	public float getCoupon_amount() {
		return coupon_amount;
	}

	public int getFlag() {
		return flag;
	}

	public String getTitle() {
		return title;
	}

	public String getValid_windows() {
		return valid_windows;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		// Shows id, title, amount and flag; valid_windows and info are left out.
		return "Coupon{" + coupon_id + ", " + title + ", " + coupon_amount + ", flag " + flag + "}";
	}
}
