package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply to a completion code: data.status "ok" when the code matched and the order is done,
 * data.count = the courier's open tasks after it.
 */
public class SubmitOrderCodeRep extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public static class DataEntity {
		private String status;
		private int count;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
