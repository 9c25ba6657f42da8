/*
 * Holds a decoded merchant-detail reply: the fields inherited from BaseResponse plus one
 * DataEntity. DataEntity pairs a supplier address, position, name and mobile with a parallel set
 * of user fields. It also carries a manager and mobile, ids, status, kind and category strings, an
 * int merchant_status and a list of pay channels. GetMerchantDetailTask fills this class from the
 * reply JSON, and callers read it through the getters.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

public class GetMerchantDetailRes extends BaseResponse{
  /**
   * Stays null until it is set, so callers must check getData before reading the entity.
   */
  private DataEntity data;
  
  public void setData(DataEntity data){
    this.data=data;
  }
  public DataEntity getData(){
    return this.data;
  }
  /**
   * The field names keep the reply's snake_case keys, because the parser matches JSON keys to
   * field names. Renaming a field silently leaves it at its default.
   */
  public static class DataEntity{
    private String manager;
    private String mobile;
    private int user_id;
    /**
     * status is a string, while merchant_status further down is a separate int. Each is filled
     * from its own key.
     */
    private String status;
    private String kind;
    private String category;
    private String supplier_addr;
    /**
     * Coordinates are floats with about seven significant digits. For example, 116.397128 is held
     * only to within about 0.000004.
     */
    private float supplier_lat;
    private float supplier_lng;
    private int group_id;
    /**
     * Stays null until it is set, and the getter returns the stored list itself.
     */
    private List<String> pay_channel;
    private String supplier_name;
    private String supplier_mobile;
    
    /**
     * A second address, position, area and mobile set, filled and read independently of the
     * supplier_* fields.
     */
    private String user_addr;
    private float user_lat;
    private float user_lng;
    private String user_area;
    private String user_mobile;
    
    public void setManager(String manager){
      this.manager=manager;
    }
    public String getManager(){
      return this.manager;
    }
    public int getMerchant_status() {
	    return merchant_status;
    }
    public void setMerchant_status(int merchant_status) {
	    this.merchant_status = merchant_status;
    }
    /**
     * Declared after its accessors, which Java allows. As an int it reads 0 when it is never set.
     */
    private int merchant_status;
    public void setMobile(String mobile){
      this.mobile=mobile;
    }
    public void setUser_id(int user_id){
      this.user_id=user_id;
    }
    public void setStatus(String status){
      this.status=status;
    }
    public void setKind(String kind){
      this.kind=kind;
    }
    public void setCategory(String category){
      this.category=category;
    }
    public void setSupplier_addr(String supplier_addr){
      this.supplier_addr=supplier_addr;
    }
    public void setSupplier_lat(float supplier_lat){
      this.supplier_lat=supplier_lat;
    }
    public void setSupplier_lng(float supplier_lng){
      this.supplier_lng=supplier_lng;
    }
    public void setGroup_id(int group_id){
      this.group_id=group_id;
    }
    public void setPay_channel(List<String> pay_channel){
      this.pay_channel=pay_channel;
    }
    public String getMobile(){
      return this.mobile;
    }
    public void setSupplier_name(String supplier_name){
      this.supplier_name=supplier_name;
    }
    public void setSupplier_mobile(String supplier_mobile){
      this.supplier_mobile=supplier_mobile;
    }
    public int getUser_id(){
      return this.user_id;
    }
    public String getStatus(){
      return this.status;
    }
    public String getKind(){
      return this.kind;
    }
    public String getSupplier_name(){
      return this.supplier_name;
    }
    public String getSupplier_mobile(){
      return this.supplier_mobile;
    }
    public String getCategory(){
      return this.category;
    }
    public String getSupplier_addr(){
      return this.supplier_addr;
    }
    public float getSupplier_lat(){
      return this.supplier_lat;
    }
    public float getSupplier_lng(){
      return this.supplier_lng;
    }
    public int getGroup_id(){
      return this.group_id;
    }
    public List<String> getPay_channel(){
      return this.pay_channel;
    }
    
    public void setUser_lng(float user_lng){
      this.user_lng=user_lng;
    }
    public void setUser_mobile(String user_mobile){
      this.user_mobile=user_mobile;
    }
    public void setUser_addr(String user_addr){
      this.user_addr=user_addr;
    }
    public void setUser_lat(float user_lat){
      this.user_lat=user_lat;
    }
    public void setUser_area(String user_area){
      this.user_area=user_area;
    }
    
    public float getUser_lng(){
      return this.user_lng;
    }
    public String getUser_mobile(){
      return this.user_mobile;
    }
    
    public String getUser_addr(){
      return this.user_addr;
    }
    public float getUser_lat(){
      return this.user_lat;
    }
    public String getUser_area(){
      return this.user_area;
    }
  }
}
