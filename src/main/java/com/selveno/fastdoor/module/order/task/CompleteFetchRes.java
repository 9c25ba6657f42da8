/*
 * Parsed reply of the complete-fetch post, filled by CompleteFetchTask, with the server payload
 * held in data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class CompleteFetchRes extends BaseResponse {

	private CompleteFetchData data;

	public CompleteFetchData getData() {

		return data;
	}

	public void setData(CompleteFetchData data) {
		this.data = data;
	}
}
