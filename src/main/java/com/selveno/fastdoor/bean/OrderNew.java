/*
 * Holds one grab-hall row with no logic; readers pick order_data or order_list according to type.
 * order_count and income are stored apart from the list and are not computed from order_list here,
 * so nothing in this class makes them agree with its size.
 */
package com.selveno.fastdoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the grab hall: type 0 one order (order_data), 1 an order set (order_list), 2 already taken, 3 assigned to me.
 */
public class OrderNew implements Serializable {
	/**
	 * An unset type reads 0, the single-order case, so a row whose type was never filled is
	 * treated as one order and read from order_data.
	 */
	private int type;
	private Order order_data;
	private int order_set_id;
	private ArrayList<Order> order_list;
	private int order_count;
	private String income;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Order getOrder_data() {
		return order_data;
	}

	public void setOrder_data(Order order_data) {
		this.order_data = order_data;
	}

	public int getOrder_set_id() {
		return order_set_id;
	}

	public void setOrder_set_id(int order_set_id) {
		this.order_set_id = order_set_id;
	}

	public ArrayList<Order> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(ArrayList<Order> order_list) {
		this.order_list = order_list;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

}
