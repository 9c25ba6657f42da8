/*
 * Plain bean for the completed-order history query. Nothing is checked, so an unset page_number or
 * page_size stays 0 and an unset month stays null.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Month history of a courier (month "yyyy-MM"), paged from page 1.
 */
public class GetCompletedOrderReq extends BaseRequest {
	private int rider_id;
	private int page_size;
	private int page_number;
	private String month;

	public int getRider_id() {
		return rider_id;
	}

	public void setRider_id(int rider_id) {
		this.rider_id = rider_id;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getPage_number() {
		return page_number;
	}

	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
