package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

/**
 * Reply of the wallet history of one month (income, wallet spending, bill or WeChat receipts):
 * the month's count and totals, and the entries grouped by day, newest first.
 */
public class GetWalletHistoryBean extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private int count_month;
		private float income_month;
		private float expense_month;
		private List<DataDataEntity> data;

		public int getCount_month() {
			return count_month;
		}

		public float getIncome_month() {
			return income_month;
		}

		public float getExpense_month() {
			return expense_month;
		}

		public List<DataDataEntity> getData() {
			return data;
		}
	}

	/** One day: its label (val), the day's total and its entries. */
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

	/** One entry: what it was (info), when, and the signed amount. */
	public static class HistoryEntity {
		private String info;
		private String time;
		private float amount;

		public String getInfo() {
			return info;
		}

		public String getTime() {
			return time;
		}

		public float getAmount() {
			return amount;
		}
	}
}
