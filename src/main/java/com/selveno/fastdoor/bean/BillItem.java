package com.selveno.fastdoor.bean;

/**
 * One entry of a day's bill: ctype 0 is an expense (withdrawal), 1 an income; date is the time
 * as shown, count the amount.
 */
public class BillItem {
	private int ctype;
	private String date;
	private float count;

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getCount() {
		return count;
	}

	public void setCount(float count) {
		this.count = count;
	}
}
