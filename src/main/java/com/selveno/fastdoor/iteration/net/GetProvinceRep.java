/*
 * Holds a decoded province-list reply: the fields inherited from BaseResponse plus a list of
 * ProvinceBean entries. Each entry's provid is the value GetCityReq sends to list that province's
 * cities.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

public class GetProvinceRep extends BaseResponse{
  private List<ProvinceBean> data;
  
  public void setData(List<ProvinceBean> data){
    this.data=data;
  }
  public List<ProvinceBean> getData(){
    return this.data;
  }
  /**
   * Plain data holder. The int id reads 0 and the strings read null until set.
   */
  public static class ProvinceBean{
    private String provid;
    private String province;
    private int id;
    
    public void setProvid(String provid){
      this.provid=provid;
    }
    public void setProvince(String province){
      this.province=province;
    }
    public void setId(int id){
      this.id=id;
    }
    public String getProvid(){
      return this.provid;
    }
    public String getProvince(){
      return this.province;
    }
    public int getId(){
      return this.id;
    }
  }
}
