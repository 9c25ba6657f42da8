package com.selveno.fastdoor.module.order.task;

/**
 * The reply is not read.
 */
public class GeoUpdateData {

}
