/*
 * Data of a pending-order reply: five Order lists, a status string, a kind string and an int
 * count, all set from the JSON. Absent lists stay null, so callers must check before iterating.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.bean.Order;

import java.util.ArrayList;

public class GetPendingOrderData {
	/**
	 * Each list getter returns the stored list itself, so changes a caller makes to it show in
	 * this object.
	 */
	private ArrayList<Order> data_done;
	private ArrayList<Order> data_cancel;
	private ArrayList<Order> data_done_nopic;
	private String status;
	/**
	 * Taken as sent: nothing here ties it to the size of any list, and a missing value reads as 0,
	 * the same as a real zero.
	 */
	private int count;
	private ArrayList<Order> data_delivery;
	private ArrayList<Order> data_fetch;
	private String kind;

	public ArrayList<Order> getData_cancel() {
		return data_cancel;
	}

	public void setData_cancel(ArrayList<Order> data_cancel) {
		this.data_cancel = data_cancel;
	}

	public ArrayList<Order> getData_done_nopic() {
		return data_done_nopic;
	}

	public void setData_done_nopic(ArrayList<Order> data_done_nopic) {
		this.data_done_nopic = data_done_nopic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<Order> getData_delivery() {
		return data_delivery;
	}

	public void setData_delivery(ArrayList<Order> data_delivery) {
		this.data_delivery = data_delivery;
	}

	public ArrayList<Order> getData_fetch() {
		return data_fetch;
	}

	public void setData_fetch(ArrayList<Order> data_fetch) {
		this.data_fetch = data_fetch;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public ArrayList<Order> getData_done() {
		return data_done;
	}

	public void setData_done(ArrayList<Order> data_done) {
		this.data_done = data_done;
	}

}
