package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.bean.Bill;

import java.util.ArrayList;

/**
 * The data member of the getCharges reply: bill rows, as in getMyBill, holding income entries only.
 */
public class GetChargesData {

	private ArrayList<Bill> data;

	public ArrayList<Bill> getData() {
		return data;
	}
}
