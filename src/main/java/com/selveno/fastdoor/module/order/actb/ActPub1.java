package com.selveno.fastdoor.module.order.actb;

/**
 * Publish screen for the Errand "帮我送" (deliver): category 1011.
 */
public class ActPub1 extends ActPubBase {

	@Override
	protected int getCategory() {
		return 1011;
	}

	@Override
	protected String getOrderCategory() {
		return "帮我送";
	}
}
