/*
 * Holds the fields of one new errand order, which AddErrandsOrderTask turns into JSON with
 * GsonMapper and posts, so each field name here is the key the server receives. Callers fill it
 * through the setters, and nothing is checked or derived in this class. A primitive field left
 * unset still holds 0 and is sent that way.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;
import com.selveno.fastdoor.bean.Pay;

/**
 * Extends BaseRequest, so Gson serializes any fields declared there alongside these.
 */
public class AddErrandsOrderReq extends BaseRequest {

	/**
	 * Identifies the ordering user; as an int it reads 0 until setUser_id is called.
	 */
	private int user_id;
	private String order_city;
	private String order_district;
	private String order_info;
	/**
	 * Weight, price, fee and distance values are floats, which hold about seven significant
	 * digits, so a price of 12.3 is kept as the nearest float, about 12.3000002.
	 */
	private float order_weight;
	private float order_price;
	private String order_extend_info;
	private int order_type;
	private float ship_expense;
	private float ship_distance;
	/**
	 * Times are plain strings with no format checked here, so the caller must supply whatever text
	 * the server accepts.
	 */
	private String expected_finish_time;
	private String supplier_area;      //供应商地址
	private String supplier_address;
	private String supplier_phone;
	private String supplier_city;
	/**
	 * Renaming a field, this one included, changes its JSON key, so keep suppiler_district spelled
	 * as it stands unless the server's key changes too.
	 */
	private String suppiler_district;
	
	private String receiver_area;      //收货人相关
	private String receiver_address;
	private String receiver_phone;
	
	/**
	 * As an int, coupon_id reads 0 when no coupon was set, and that 0 is sent.
	 */
	private int coupon_id;             //优惠卷id
	private float supplier_fee;
	private String audio_url;          // 语音文件连接
	private String order_source;       //订单来源
	private String order_category;           // 订单品类名称
	private String mobile;
	private String expected_fetch_time;      //取货时间
	private int category;
	private int    supplier_pay_type;          //供应商支付类型
	
	/**
	 * The supplier and receiver payment fields are plain ints with no constants or checks here, so
	 * any value the caller passes goes out unchanged.
	 */
	private int    supplier_pay_res;
	/**
	 * Coordinates are floats too; near latitude 31 adjacent float values are about 0.0000019
	 * degrees apart, roughly 0.2 meters, so finer precision is lost before sending.
	 */
	private float  supplier_lat;             //供应商 纬度
	private float  supplier_lng;             //供应商 经度
	private float  receiver_lat;             //收货人 纬度
	private float  receiver_lng;              //收货人 经度
	private int 	receiver_prepay;
	private int 	receiver_pay_type;
	private int 	receiver_pay_res;
	/**
	 * Nested payment object, written as a JSON object under the key pay; it stays null until
	 * setPay is called.
	 */
	private Pay pay;
	private int group_id;                   //商户分组


	/**
	 * group_id is an int, so a group that was never set is sent as 0.
	 */
	public int getGroup_id() {
		return group_id;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	public Pay getPay() {
		return pay;
	}
	public int getReceiver_prepay() {
		return receiver_prepay;
	}
	public void setReceiver_prepay(int receiver_prepay) {
		this.receiver_prepay = receiver_prepay;
	}
	public int getReceiver_pay_type() {
		return receiver_pay_type;
	}
	public void setReceiver_pay_type(int receiver_pay_type) {
		this.receiver_pay_type = receiver_pay_type;
	}
	public int getReceiver_pay_res() {
		return receiver_pay_res;
	}
	public void setReceiver_pay_res(int receiver_pay_res) {
		this.receiver_pay_res = receiver_pay_res;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getOrder_category() {
		return order_category;
	}
	public void setOrder_category(String order_category) {
		this.order_category = order_category;
	}
	public String getExpected_fetch_time() {
		return expected_fetch_time;
	}
	public void setExpected_fetch_time(String expected_fetch_time) {
		this.expected_fetch_time = expected_fetch_time;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getOrder_city() {
		return order_city;
	}
	public void setOrder_city(String order_city) {
		this.order_city = order_city;
	}
	public String getOrder_district() {
		return order_district;
	}
	public void setOrder_district(String order_district) {
		this.order_district = order_district;
	}
	public String getOrder_info() {
		return order_info;
	}
	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}
	public float getOrder_weight() {
		return order_weight;
	}
	public void setOrder_weight(float order_weight) {
		this.order_weight = order_weight;
	}
	public float getOrder_price() {
		return order_price;
	}
	public void setOrder_price(float order_price) {
		this.order_price = order_price;
	}
	public String getOrder_extend_info() {
		return order_extend_info;
	}
	public void setOrder_extend_info(String order_extend_info) {
		this.order_extend_info = order_extend_info;
	}
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public float getShip_expense() {
		return ship_expense;
	}
	public void setShip_expense(float ship_expense) {
		this.ship_expense = ship_expense;
	}
	public float getShip_distance() {
		return ship_distance;
	}
	public void setShip_distance(float ship_distance) {
		this.ship_distance = ship_distance;
	}
	public String getExpected_finish_time() {
		return expected_finish_time;
	}
	public void setExpected_finish_time(String expected_finish_time) {
		this.expected_finish_time = expected_finish_time;
	}
	public String getSupplier_area() {
		return supplier_area;
	}
	public void setSupplier_area(String supplier_area) {
		this.supplier_area = supplier_area;
	}
	public String getSupplier_address() {
		return supplier_address;
	}
	public void setSupplier_address(String supplier_address) {
		this.supplier_address = supplier_address;
	}
	public String getSupplier_phone() {
		return supplier_phone;
	}
	public void setSupplier_phone(String supplier_phone) {
		this.supplier_phone = supplier_phone;
	}
	public String getSupplier_city() {
		return supplier_city;
	}
	public void setSupplier_city(String supplier_city) {
		this.supplier_city = supplier_city;
	}
	/**
	 * Accessor names mirror the field names, so callers must use the suppiler_district spelling
	 * here as well.
	 */
	public String getSuppiler_district() {
		return suppiler_district;
	}
	public void setSuppiler_district(String suppiler_district) {
		this.suppiler_district = suppiler_district;
	}
	public String getReceiver_area() {
		return receiver_area;
	}
	public void setReceiver_area(String receiver_area) {
		this.receiver_area = receiver_area;
	}
	public String getReceiver_address() {
		return receiver_address;
	}
	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}
	public String getReceiver_phone() {
		return receiver_phone;
	}
	public void setReceiver_phone(String receiver_phone) {
		this.receiver_phone = receiver_phone;
	}
	public float getSupplier_fee() {
		return supplier_fee;
	}
	public void setSupplier_fee(float supplier_fee) {
		this.supplier_fee = supplier_fee;
	}
	public String getAudio_url() {
		return audio_url;
	}
	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}
	public String getOrder_source() {
		return order_source;
	}
	public void setOrder_source(String order_source) {
		this.order_source = order_source;
	}
	public int getSupplier_pay_type() {
		return supplier_pay_type;
	}
	public void setSupplier_pay_type(int supplier_pay_type) {
		this.supplier_pay_type = supplier_pay_type;
	}
	public int getSupplier_pay_res() {
		return supplier_pay_res;
	}
	public void setSupplier_pay_res(int supplier_pay_res) {
		this.supplier_pay_res = supplier_pay_res;
	}
	public float getSupplier_lat() {
		return supplier_lat;
	}
	public void setSupplier_lat(float supplier_lat) {
		this.supplier_lat = supplier_lat;
	}
	public float getSupplier_lng() {
		return supplier_lng;
	}
	public void setSupplier_lng(float supplier_lng) {
		this.supplier_lng = supplier_lng;
	}
	public float getReceiver_lat() {
		return receiver_lat;
	}
	public void setReceiver_lat(float receiver_lat) {
		this.receiver_lat = receiver_lat;
	}
	public float getReceiver_lng() {
		return receiver_lng;
	}
	public void setReceiver_lng(float receiver_lng) {
		this.receiver_lng = receiver_lng;
	}
	public int getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	/**
	 * Stores the caller's Pay reference itself, so changes made to that object before
	 * serialization show up in the request.
	 */
	public void setPay(Pay pay) {
		this.pay = pay;
		
	}
	
}
