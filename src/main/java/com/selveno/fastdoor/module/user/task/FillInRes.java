/*
 * Reply to FillInTask's upload; Gson fills data from the JSON data key, leaving it null when
 * absent.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

public class FillInRes extends BaseResponse {
	private FillInData data;

	public FillInData getData() {
		return data;
	}

	public void setData(FillInData data) {
		this.data = data;
	}

}
