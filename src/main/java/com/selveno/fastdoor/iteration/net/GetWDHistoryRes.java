package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * Reply of getWDHistoryX: withdrawals grouped by month, newest first.
 */
public class GetWDHistoryRes extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<DataDataEntity> data;

		public List<DataDataEntity> getData() {
			return data;
		}
	}

	/** One month: its label (val), the month's total and its withdrawals. */
	public static class DataDataEntity {
		private String val;
		private float amount;
		private List<HistoryEntity> history;

		public String getVal() {
			return val;
		}

		public float getAmount() {
			return amount;
		}

		public List<HistoryEntity> getHistory() {
			return history;
		}
	}

	/** One withdrawal: amount, time, the account it went to and its state (e.g. 处理中). */
	public static class HistoryEntity {
		private float amount;
		private String time;
		private String account;
		private String status;

		public float getAmount() {
			return amount;
		}

		public String getTime() {
			return time;
		}

		public String getAccount() {
			return account;
		}

		public String getStatus() {
			return status;
		}
	}
}
