/*
 * Request body for an area lookup: the fields of BaseRequest plus a single cityid string, which is
 * null until set.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

public class GetAreaReq extends BaseRequest{
  private String cityid;

  public String getCityid() {
    return cityid;
  }

  public void setCityid(String cityid) {
    this.cityid = cityid;
  }
}
