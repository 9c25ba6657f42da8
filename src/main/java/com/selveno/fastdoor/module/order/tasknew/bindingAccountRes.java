package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of bindingAccount: only respcd and resperr are read.
 */
public class bindingAccountRes extends BaseResponse {
}
