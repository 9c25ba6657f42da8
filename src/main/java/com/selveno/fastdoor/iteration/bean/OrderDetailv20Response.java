package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Order detail of the v2.0 API as OrderDetailInfoLayout shows it. Amounts are in cents; p12, p4,
 * p21 are picture urls (p4 and p21 comma-separated lists).
 */
public class OrderDetailv20Response extends BaseResponse {

	public DataEntity data;

	public static class DataEntity {

		public OrderDetail order_detail;

		public static class OrderDetail {
			public String oid;
			/** distance in km */
			public String dist;
			/** delivery fee, cents */
			public int oexp;
			/** completion code */
			public String fcode;
			public String oinfo;
			/** the customer's note */
			public String other;
			/** tip, cents */
			public int fee;
			/** coupon taken off, cents */
			public int coupon;
			public String p12;
			public String p4;
			public String p21;
		}
	}
}
