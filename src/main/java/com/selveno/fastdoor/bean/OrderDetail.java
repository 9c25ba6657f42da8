/*
 * Carries what the detail screens need about one order as plain fields with one getter and setter
 * pair each and no logic. Beside Order's values it holds the receiver's name, the item list both
 * as text (order_info) and as structured data (order_info_json), several order times kept as text,
 * a wait time, a reward text, and numeric coordinates for both ends. It has no tags, account,
 * collect or payment fields. It is Serializable, and so are OrderInfoJson and OrderInfo, so the
 * nested item list does not prevent passing the whole detail between screens.
 */
package com.selveno.fastdoor.bean;

import java.io.Serializable;

/**
 * Full order as the detail screens show it. status "ok" = still available to this courier, "grabed" = taken by another.
 */
public class OrderDetail implements Serializable {
	/**
	 * The value is text, so checks against "ok" and "grabed" must match exactly, including that
	 * spelling. Any other value, or null when the field was never set, matches neither state.
	 */
	private String status;
	private String order_id;
	/**
	 * As in Order, no serialVersionUID is declared, so changing this field list changes the
	 * serialized form and breaks reading back older instances.
	 */
	private int ship_id;
	private String ship_expense;
	private String income;
	private String reward_info;
	private String pickup_dist;
	private String delivery_dist;
	private String time_past;
	/**
	 * The order times are stored as received and never parsed here. Any comparison or sorting of
	 * them is by string unless a caller parses them first.
	 */
	private String order_ctime;
	private String order_gtime;
	private String order_ftime;
	private String order_dtime;
	private String media_url;
	private String pickup_time;
	private String delivery_time;
	private String supplier_name;
	private String supplier_mobile;
	private String receiver_mobile;
	private String receiver_name;
	private String order_info;
	private String order_style;
	private String other_info;
	private String pickup_addr;
	private String delivery_addr;
	private String wait_time;
	private int time_flag;
	private int delivery_status;
	/**
	 * Coordinates default to 0.0 when never set, and 0.0, 0.0 is itself a valid point. A missing
	 * position therefore cannot be told apart by value from one at latitude 0, longitude 0.
	 */
	private double supplier_lat;
	private double supplier_lng;
	private double receiver_lat;
	private double receiver_lng;
	/**
	 * Null unless set, and the items list inside it can also be null, so reading the items takes
	 * two null checks.
	 */
	private OrderInfoJson order_info_json;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getReward_info() {
		return reward_info;
	}

	public void setReward_info(String reward_info) {
		this.reward_info = reward_info;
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

	public String getTime_past() {
		return time_past;
	}

	public void setTime_past(String time_past) {
		this.time_past = time_past;
	}

	public String getOrder_ctime() {
		return order_ctime;
	}

	public void setOrder_ctime(String order_ctime) {
		this.order_ctime = order_ctime;
	}

	public String getOrder_gtime() {
		return order_gtime;
	}

	public void setOrder_gtime(String order_gtime) {
		this.order_gtime = order_gtime;
	}

	public String getOrder_ftime() {
		return order_ftime;
	}

	public void setOrder_ftime(String order_ftime) {
		this.order_ftime = order_ftime;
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

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getOrder_info() {
		return order_info;
	}

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public String getOrder_style() {
		return order_style;
	}

	public void setOrder_style(String order_style) {
		this.order_style = order_style;
	}

	public String getOther_info() {
		return other_info;
	}

	public void setOther_info(String other_info) {
		this.other_info = other_info;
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

	public String getWait_time() {
		return wait_time;
	}

	public void setWait_time(String wait_time) {
		this.wait_time = wait_time;
	}

	public int getTime_flag() {
		return time_flag;
	}

	public void setTime_flag(int time_flag) {
		this.time_flag = time_flag;
	}

	public int getDelivery_status() {
		return delivery_status;
	}

	public void setDelivery_status(int delivery_status) {
		this.delivery_status = delivery_status;
	}

	public double getSupplier_lat() {
		return supplier_lat;
	}

	public void setSupplier_lat(double supplier_lat) {
		this.supplier_lat = supplier_lat;
	}

	public double getSupplier_lng() {
		return supplier_lng;
	}

	public void setSupplier_lng(double supplier_lng) {
		this.supplier_lng = supplier_lng;
	}

	public double getReceiver_lat() {
		return receiver_lat;
	}

	public void setReceiver_lat(double receiver_lat) {
		this.receiver_lat = receiver_lat;
	}

	public double getReceiver_lng() {
		return receiver_lng;
	}

	public void setReceiver_lng(double receiver_lng) {
		this.receiver_lng = receiver_lng;
	}

	/**
	 * Returns the stored object itself, so editing its items changes this detail.
	 */
	public OrderInfoJson getOrder_info_json() {
		return order_info_json;
	}

	public void setOrder_info_json(OrderInfoJson order_info_json) {
		this.order_info_json = order_info_json;
	}

}
