package com.selveno.fastdoor.bean;

import java.util.ArrayList;

/**
 * One row of the monthly bill: type 0 is a month header (only month is set); other types are a
 * day with its withdrawn and earned totals and the entries of that day.
 */
public class Bill {
	private int type;
	private int month;
	private int day;
	private float withdrawals;
	private float income;
	private ArrayList<BillItem> history;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public float getWithdrawals() {
		return withdrawals;
	}

	public void setWithdrawals(float withdrawals) {
		this.withdrawals = withdrawals;
	}

	public float getIncome() {
		return income;
	}

	public void setIncome(float income) {
		this.income = income;
	}

	public ArrayList<BillItem> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<BillItem> history) {
		this.history = history;
	}
}
