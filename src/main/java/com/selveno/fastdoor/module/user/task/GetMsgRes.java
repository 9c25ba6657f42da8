package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply to the SMS code request; only respcd/resperr are read.
 */
public class GetMsgRes extends BaseResponse {
}
