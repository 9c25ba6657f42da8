/*
 * Request body for submitting an order code: the fields of BaseRequest plus order_id, code, the
 * courier's longitude and latitude as floats, and an int ship_id. Callers fill it with the setters
 * before the body is serialized.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

public class SubmitOrderCodeReq extends BaseRequest{
  private String order_id;
  private String code;
  /**
   * Floats keep about seven significant digits, so a position such as 116.397128 is sent only to
   * within about 0.000004.
   */
  private float courier_lng;
  private float courier_lat;
  /**
   * Reads 0 until setShip_id is called.
   */
  private int ship_id;

  public float getCourier_lng() {
    return courier_lng;
  }

  public void setCourier_lng(float courier_lng) {
    this.courier_lng = courier_lng;
  }

  public float getCourier_lat() {
    return courier_lat;
  }

  public void setCourier_lat(float courier_lat) {
    this.courier_lat = courier_lat;
  }

  public int getShip_id() {
    return ship_id;
  }

  public void setShip_id(int ship_id) {
    this.ship_id = ship_id;
  }

  /**
   * 验证码
   * */
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * 订单id
   * */
  public String getOrder_id() {
    return order_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }
}
