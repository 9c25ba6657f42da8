/*
 * Request for the count query; it adds no fields of its own to BaseRequest.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetCountReq extends BaseRequest {
}
