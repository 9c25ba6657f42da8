package com.selveno.fastdoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The structured item list of an order (order_info_json).
 */
public class OrderInfoJson implements Serializable {
	private ArrayList<OrderInfo> items;

	public ArrayList<OrderInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<OrderInfo> items) {
		this.items = items;
	}

}
