package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.bean.Courier;

import java.util.ArrayList;

/**
 * Couriers near the asked point; null when the reply has none.
 */
public class GetNearbyCourierNewData {

	private ArrayList<Courier> data;

	public ArrayList<Courier> getData() {
		return data;
	}
}
