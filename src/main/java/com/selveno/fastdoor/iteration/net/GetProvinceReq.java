/*
 * Request body for the province list, adding nothing to the fields of BaseRequest.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

public class GetProvinceReq extends BaseRequest{
}
