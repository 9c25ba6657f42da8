package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.bean.OrderDetail;
import java.util.ArrayList;

/**
 * An order set: status "ok" or "grabed", and one detail per order.
 */
public class GetOrderDetailNewData {
	private String status;
	private ArrayList<OrderDetail> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<OrderDetail> getData() {
		return data;
	}

	public void setData(ArrayList<OrderDetail> data) {
		this.data = data;
	}

}
