/*
 * Holds a decoded area-list reply: the fields inherited from BaseResponse plus a list of AreaBean
 * entries. Each entry carries the same cityid string that GetAreaReq sends.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

public class GetAreaRep extends BaseResponse{
  /**
   * Stays null until setData is called, so callers must check it before iterating.
   */
  private List<AreaBean> data;
  
  public void setData(List<AreaBean> data){
    this.data=data;
  }
  public List<AreaBean> getData(){
    return this.data;
  }
  /**
   * Plain data holder. The int id reads 0 and each string field reads null until its setter runs.
   */
  public static class AreaBean{
    private String cityid;
    private String areaid;
    private int id;
    private String area;
    
    public void setCityid(String cityid){
      this.cityid=cityid;
    }
    public void setAreaid(String areaid){
      this.areaid=areaid;
    }
    public void setId(int id){
      this.id=id;
    }
    public void setArea(String area){
      this.area=area;
    }
    public String getCityid(){
      return this.cityid;
    }
    public String getAreaid(){
      return this.areaid;
    }
    public int getId(){
      return this.id;
    }
    public String getArea(){
      return this.area;
    }
  }
}
