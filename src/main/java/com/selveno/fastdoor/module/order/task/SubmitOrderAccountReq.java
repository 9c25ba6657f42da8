/*
 * Request body for settling an order's account, serialized to JSON by SubmitOrderAccountTask.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class SubmitOrderAccountReq extends BaseRequest {

    /**
     * Amounts are float, which keeps about seven significant digits; 123456.78 would not be held
     * exactly.
     */
    private float collect_amount;
    /**
     * The order id is a String while the other ids are int.
     */
    private String order_id;
    private float pay_amount;
    /**
     * Unset int fields go out as 0.
     */
    private int ship_id;
    private int user_id;
    /**
     * Unset String fields stay null.
     */
    private String reason;
    /**
     * Courier position sent with the submission, as float values.
     */
    private float courier_lat;
    private float courier_lng;


    public float getCollect_amount() {
        return collect_amount;
    }

    public void setCollect_amount(float collect_amount) {
        this.collect_amount = collect_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(float pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getShip_id() {
        return ship_id;
    }

    public void setShip_id(int ship_id) {
        this.ship_id = ship_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getCourier_lat() {
        return courier_lat;
    }

    public void setCourier_lat(float courier_lat) {
        this.courier_lat = courier_lat;
    }

    public float getCourier_lng() {
        return courier_lng;
    }

    public void setCourier_lng(float courier_lng) {
        this.courier_lng = courier_lng;
    }
}
