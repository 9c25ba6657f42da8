/*
 * Holds one order's values as plain fields with no logic, one getter and setter pair each, plus
 * the public url field, which has no accessor. Because Order is Serializable and its Tag elements
 * are too, a whole order with its tags can travel in an Intent extra or a Bundle. Money and
 * distance values are kept as the text received, while collect and payment are floats.
 */
package com.selveno.fastdoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order in the courier and sender lists. time_flag 0 shows pickup_time, 1 delivery_time; account_flag 0 = cash not yet submitted.
 */
public class Order implements Serializable {
	/**
	 * No serialVersionUID is declared, so the default one is computed from the class's shape.
	 * Adding, removing or retyping any of these fields therefore makes orders serialized before
	 * the change fail to read back.
	 */
	private String order_id;
	private int ship_id;
	private String supplier_name;
	private String supplier_mobile;
	private String receiver_mobile;
	private String order_info;
	private String time_past;
	private String pickup_addr;
	private String delivery_addr;
	private String pickup_time;
	private String delivery_time;
	private String order_dtime;
	private String media_url;
	private String ship_expense;
	private String income;
	private String pay_out;
	private String pickup_dist;
	private String delivery_dist;
	private String courier_id;
	/**
	 * An unset time_flag stays at the int default 0, which selects pickup_time, so an order whose
	 * flag was never filled shows its pickup time.
	 */
	private int time_flag;
	/**
	 * Null until setTags is called, and setTags may also be given null, so readers must allow for
	 * a missing list as well as an empty one.
	 */
	private ArrayList<Tag> tags;
	private int delivery_status;
	/**
	 * Like time_flag, an unset account_flag reads as 0, which is the state of cash not yet
	 * submitted.
	 */
	private int account_flag;
	/**
	 * Unlike the text amounts, collect and payment are numbers and can be added or compared
	 * without parsing. As floats, they hold decimal cents only approximately.
	 */
	private float collect;
	private float payment;
	private String reason;
	private int comment_flag;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getShip_id() {
		return ship_id;
	}

	public void setShip_id(int ship_id) {
		this.ship_id = ship_id;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getSupplier_mobile() {
		return supplier_mobile;
	}

	public void setSupplier_mobile(String supplier_mobile) {
		this.supplier_mobile = supplier_mobile;
	}

	public String getReceiver_mobile() {
		return receiver_mobile;
	}

	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}

	public String getOrder_info() {
		return order_info;
	}

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public String getTime_past() {
		return time_past;
	}

	public void setTime_past(String time_past) {
		this.time_past = time_past;
	}

	public String getPickup_addr() {
		return pickup_addr;
	}

	public void setPickup_addr(String pickup_addr) {
		this.pickup_addr = pickup_addr;
	}

	public String getDelivery_addr() {
		return delivery_addr;
	}

	public void setDelivery_addr(String delivery_addr) {
		this.delivery_addr = delivery_addr;
	}

	public String getPickup_time() {
		return pickup_time;
	}

	public void setPickup_time(String pickup_time) {
		this.pickup_time = pickup_time;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public String getOrder_dtime() {
		return order_dtime;
	}

	public void setOrder_dtime(String order_dtime) {
		this.order_dtime = order_dtime;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getShip_expense() {
		return ship_expense;
	}

	public void setShip_expense(String ship_expense) {
		this.ship_expense = ship_expense;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getPay_out() {
		return pay_out;
	}

	public void setPay_out(String pay_out) {
		this.pay_out = pay_out;
	}

	public String getPickup_dist() {
		return pickup_dist;
	}

	public void setPickup_dist(String pickup_dist) {
		this.pickup_dist = pickup_dist;
	}

	public String getDelivery_dist() {
		return delivery_dist;
	}

	public void setDelivery_dist(String delivery_dist) {
		this.delivery_dist = delivery_dist;
	}

	public String getCourier_id() {
		return courier_id;
	}

	public void setCourier_id(String courier_id) {
		this.courier_id = courier_id;
	}

	public int getTime_flag() {
		return time_flag;
	}

	public void setTime_flag(int time_flag) {
		this.time_flag = time_flag;
	}

	/**
	 * Returns the stored list itself, so any change made through it changes this order.
	 */
	public ArrayList<Tag> getTags() {
		return tags;
	}

	/**
	 * Keeps the caller's list, not a copy, so later edits to that list show through getTags.
	 */
	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}

	public int getDelivery_status() {
		return delivery_status;
	}

	public void setDelivery_status(int delivery_status) {
		this.delivery_status = delivery_status;
	}

	public int getAccount_flag() {
		return account_flag;
	}

	public void setAccount_flag(int account_flag) {
		this.account_flag = account_flag;
	}

	public float getCollect() {
		return collect;
	}

	public void setCollect(float collect) {
		this.collect = collect;
	}

	public float getPayment() {
		return payment;
	}

	public void setPayment(float payment) {
		this.payment = payment;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getComment_flag() {
		return comment_flag;
	}

	public void setComment_flag(int comment_flag) {
		this.comment_flag = comment_flag;
	}

	/** Local path or address of the voice memo played by SoundPlayer. */
	public String url;

}
