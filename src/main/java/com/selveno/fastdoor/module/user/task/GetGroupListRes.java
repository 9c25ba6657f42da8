/*
 * Extends BaseResponse with one typed data payload, which getData returns as set, or null if
 * nothing was set.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetGroupListRes extends BaseResponse {

		private GetGroupListData data;

		public GetGroupListData getData() {
			return data;
		}

		public void setData(GetGroupListData data) {
			this.data = data;
		}

}
