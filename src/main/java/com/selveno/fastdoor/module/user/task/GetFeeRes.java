package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Fee reply; only the response code is known.
 */
public class GetFeeRes extends BaseResponse {
}
