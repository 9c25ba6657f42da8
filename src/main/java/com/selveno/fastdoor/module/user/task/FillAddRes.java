/*
 * Reply to FillAddTask's upload; Gson fills data from the JSON data key, leaving it null when
 * absent.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

public class FillAddRes extends BaseResponse {
	private FillAddData data;

	public FillAddData getData() {
		return data;
	}

	public void setData(FillAddData data) {
		this.data = data;
	}

}
