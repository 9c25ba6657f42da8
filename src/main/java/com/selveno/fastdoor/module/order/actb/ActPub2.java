package com.selveno.fastdoor.module.order.actb;

/**
 * Publish screen for the Errand "帮我买" (buy for me): category 1009.
 */
public class ActPub2 extends ActPubBase {

	@Override
	protected int getCategory() {
		return 1009;
	}

	@Override
	protected String getOrderCategory() {
		return "帮我买";
	}
}
