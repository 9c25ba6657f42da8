/*
 * Reply of the income history request: data holds total and a list of entries, each with a time,
 * an info text and an amount. Unset fields stay null or 0, so data and its list can both be null.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * Reply of getIncomeHistory: one page of income entries, newest first.
 */
public class GetIncomeHistoryRes extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		/**
		 * total is read through getTotal with no computation; its count is not tied to the size of
		 * the list here.
		 */
		private int total;
		private List<IncomeEntity> data;

		public int getTotal() {
			return total;
		}

		public List<IncomeEntity> getData() {
			return data;
		}
	}

	public static class IncomeEntity {
		private String time;
		private String info;
		private float amount;

		public String getTime() {
			return time;
		}

		public String getInfo() {
			return info;
		}

		public float getAmount() {
			return amount;
		}
	}
}
