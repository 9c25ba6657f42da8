package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.bean.Bill;

import java.util.ArrayList;

/**
 * The data member of the getMyBill reply: month header rows (type 0) and day rows.
 */
public class getMyBillData {

	private ArrayList<Bill> data;

	public ArrayList<Bill> getData() {
		return data;
	}

	public void setData(ArrayList<Bill> data) {
		this.data = data;
	}
}
