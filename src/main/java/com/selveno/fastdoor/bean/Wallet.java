/*
 * Holds wallet figures that each keep whatever was last set, zero by default. The amount and both
 * income values are float and the two counts are int. No code here links the monthly figures to
 * the totals, so nothing checks that they agree.
 */
package com.selveno.fastdoor.bean;

public class Wallet {
	private float amount;
	private float income_month;
	private int count_month;
	private int count_sum;
	private float income_sum;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getIncome_month() {
		return income_month;
	}

	public void setIncome_month(float income_month) {
		this.income_month = income_month;
	}

	public int getCount_sum() {
		return count_sum;
	}

	public void setCount_sum(int count_sum) {
		this.count_sum = count_sum;
	}

	public int getCount_month() {
		return count_month;
	}

	public void setCount_month(int count_month) {
		this.count_month = count_month;
	}

	public float getIncome_sum() {
		return income_sum;
	}

	public void setIncome_sum(float income_sum) {
		this.income_sum = income_sum;
	}
}
