package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * This adds no fields, so Gson fills only the BaseResponse part and drops other keys.
 */
public class GetShareInfoRes extends BaseResponse {
}
