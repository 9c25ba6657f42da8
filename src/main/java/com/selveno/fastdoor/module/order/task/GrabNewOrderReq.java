/*
 * Request body for grabbing a new order set, serialized to JSON by GrabNewOrderTask.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GrabNewOrderReq extends BaseRequest {

    /**
     * Primitive fields default to 0, so an id that is never set is sent as 0 rather than left out.
     */
    private int order_set_id;
    private int user_id;
    /**
     * Position sent with the grab as float values, which keep about seven significant digits.
     */
    private float user_lat;
    private float user_lng;
    public int getOrder_set_id() {
        return order_set_id;
    }
    public void setOrder_set_id(int order_set_id) {
        this.order_set_id = order_set_id;
    }
    public int getUser_id() {
        return user_id;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public float getUser_lat() {
        return user_lat;
    }
    public void setUser_lat(float user_lat) {
        this.user_lat = user_lat;
    }
    public float getUser_lng() {
        return user_lng;
    }
    public void setUser_lng(float user_lng) {
        this.user_lng = user_lng;
    }
}
