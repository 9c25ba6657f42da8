package com.selveno.fastdoor.module.order.act;

import com.selveno.fastdoor.module.order.actb.ActPubBase;

/**
 * General publish screen: the publish form of ActPubBase with its default category.
 */
public class ActPublish extends ActPubBase {
}
