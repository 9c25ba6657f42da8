package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of getIncomeHistory: one page (page_number from 1) of page_size income entries.
 */
public class GetIncomeHistoryReq extends BaseRequest {

	private int user_id;
	private int page_size;
	private int page_number;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
}
