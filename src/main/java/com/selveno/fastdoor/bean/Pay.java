package com.selveno.fastdoor.bean;

/**
 * Payment part of an order request (AddErrandsOrderReq.pay); sent as a nested object, no field of
 * it is read or set by the app.
 */
public class Pay {
}
