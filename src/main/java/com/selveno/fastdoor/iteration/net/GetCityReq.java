/*
 * Request body for a city lookup: the fields of BaseRequest plus a single provid string, which is
 * null until set.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

public class GetCityReq  extends BaseRequest{
  private String provid;

  public String getProvid() {
    return provid;
  }

  public void setProvid(String provid) {
    this.provid = provid;
  }
}
