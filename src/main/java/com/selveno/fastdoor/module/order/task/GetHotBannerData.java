package com.selveno.fastdoor.module.order.task;

/**
 * Nothing of it is read.
 */
public class GetHotBannerData {

}
