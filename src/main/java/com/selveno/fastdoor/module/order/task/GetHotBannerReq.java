/*
 * Empty request type that, unlike the other requests here, does not extend BaseRequest.
 */
package com.selveno.fastdoor.module.order.task;

public class GetHotBannerReq {
}
