package com.selveno.fastdoor.bean;

import java.io.Serializable;

/**
 * Getui pass-through message. code: P001 派单, P002/P008 新订单, P003 取消, P004 抢单, P005 催单,
 * P009 新派单. timestamp is in seconds; type 0 = single order, else an order set (order_set_id).
 */
public class Push implements Serializable {
	private String code;
	private long timestamp;
	private String body;
	private String order_id;
	private int ship_id;
	private int order_set_id;
	private int type;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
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
	public int getOrder_set_id() {
		return order_set_id;
	}
	public void setOrder_set_id(int order_set_id) {
		this.order_set_id = order_set_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
