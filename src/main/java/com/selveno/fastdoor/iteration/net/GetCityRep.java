/*
 * Holds a decoded city-list reply: the fields inherited from BaseResponse plus a list of CityBean
 * entries. Each entry carries the same provid string that GetCityReq sends.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

public class GetCityRep extends BaseResponse{
  /**
   * Stays null until setData is called, so callers must check it before iterating.
   */
  private List<CityBean> data;
  
  public void setData(List<CityBean> data){
    this.data=data;
  }
  public List<CityBean> getData(){
    return this.data;
  }
  /**
   * Plain data holder. The int id reads 0 and each string field reads null until its setter runs.
   */
  public static class CityBean{
    private String provid;
    private String cityid;
    private int id;
    private String city;
    
    public void setProvid(String provid){
      this.provid=provid;
    }
    public void setCityid(String cityid){
      this.cityid=cityid;
    }
    public void setId(int id){
      this.id=id;
    }
    public void setCity(String city){
      this.city=city;
    }
    public String getProvid(){
      return this.provid;
    }
    public String getCityid(){
      return this.cityid;
    }
    public int getId(){
      return this.id;
    }
    public String getCity(){
      return this.city;
    }
  }
}
