/*
 * Shape of the completed-order history reply. The top-level data holds a status, a kind, two
 * counts and a list of groups. Each group has a val string and its own list of history records,
 * each describing one finished order with payment type, address, finish time, expense and order
 * details. GetCompletedOrderTask fills this whole tree from the server JSON in one parse.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

public class GetCompletedOrderRes extends BaseResponse {
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * Payload of the reply: count_sum and count_day are ints, while status and kind stay strings
	 * exactly as received.
	 */
	public static class DataEntity {
		private String status;
		private int count_sum;
		private String kind;
		private int count_day;
		/**
		 * This list has no initializer, so it stays null unless parsing sets it; check for null
		 * before iterating.
		 */
		private List<DataDataEntity> data;

		public void setStatus(String status) {
			this.status = status;
		}

		public void setCount_sum(int count_sum) {
			this.count_sum = count_sum;
		}

		public void setKind(String kind) {
			this.kind = kind;
		}

		public void setCount_day(int count_day) {
			this.count_day = count_day;
		}

		public void setData(List<DataDataEntity> data) {
			this.data = data;
		}

		public String getStatus() {
			return status;
		}

		public int getCount_sum() {
			return count_sum;
		}

		public String getKind() {
			return kind;
		}

		public int getCount_day() {
			return count_day;
		}

		public List<DataDataEntity> getData() {
			return data;
		}
	}

	/**
	 * One group of history records labelled by val; history is null unless the reply supplies it.
	 */
	public static class DataDataEntity {
		private String val;
		private List<HistoryEntity> history;

		public void setVal(String val) {
			this.val = val;
		}

		public void setHistory(List<HistoryEntity> history) {
			this.history = history;
		}

		public String getVal() {
			return val;
		}

		public List<HistoryEntity> getHistory() {
			return history;
		}

		/**
		 * One finished order. ship_id is the only number here; ship_expense and finish_time are
		 * kept as strings, so any sum or date comparison has to parse them first.
		 */
		public static class HistoryEntity {
			private String status;
			private String pay_type;
			private String delivery_addr;
			private String order_id;
			private String finish_time;
			private int ship_id;
			private String order_no;
			private String ship_expense;
			private String order_info;

			public void setOrder_no(String order_no) {
				this.order_no = order_no;
			}

			public int getShip_id() {
				return ship_id;
			}

			public void setShip_id(int ship_id) {
				this.ship_id = ship_id;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setPay_type(String pay_type) {
				this.pay_type = pay_type;
			}

			public void setOrder_id(String order_id) {
				this.order_id = order_id;
			}

			public void setDelivery_addr(String delivery_addr) {
				this.delivery_addr = delivery_addr;
			}

			public void setOrder_info(String order_info) {
				this.order_info = order_info;
			}

			public void setFinish_time(String finish_time) {
				this.finish_time = finish_time;
			}

			public void setShip_expense(String ship_expense) {
				this.ship_expense = ship_expense;
			}

			public String getStatus() {
				return status;
			}

			public String getPay_type() {
				return pay_type;
			}

			public String getOrder_id() {
				return order_id;
			}

			public String getDelivery_addr() {
				return delivery_addr;
			}

			public String getOrder_info() {
				return order_info;
			}

			public String getFinish_time() {
				return finish_time;
			}

			public String getShip_expense() {
				return ship_expense;
			}

			public String getOrder_no() {
				return order_no;
			}
		}
	}
}
