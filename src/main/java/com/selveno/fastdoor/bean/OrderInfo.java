/*
 * Plain holder for one item line. The price is kept as text and the count is an int that reads 0
 * when never set, so a line total needs the price parsed first.
 */
package com.selveno.fastdoor.bean;

import java.io.Serializable;

/**
 * One item of an order: name, price and count.
 */
public class OrderInfo implements Serializable {
	private String title;
	private String price;
	private int nums;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

}
