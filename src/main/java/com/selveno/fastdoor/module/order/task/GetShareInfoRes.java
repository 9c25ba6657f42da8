package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of Confige.getShareInfo: what to share for the user (title, text, link shown as a code
 * image, picture).
 */
public class GetShareInfoRes extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private String status;
		private String title;
		private String content;
		private String url;
		private String pic_url;

		public String getStatus() {
			return status;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getPic_url() {
			return pic_url;
		}
	}
}
