/*
 * Holds the courier list of a nearby-courier reply; data is null when the JSON omits it.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.bean.Courier;

import java.util.ArrayList;

public class GetNearbyCourierData {
	private ArrayList<Courier> data;

	public ArrayList<Courier> getData() {
		return data;
	}
	public void setData(ArrayList<Courier> data) {
		this.data = data;
	}



}
