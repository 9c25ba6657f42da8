package com.selveno.fastdoor.iteration.bean;

import com.google.gson.JsonElement;
import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of recharge: the Ping++ charge to pay.
 */
public class AddPayBean extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		/** The charge object (or its JSON text) as the server sent it. */
		private JsonElement charge;

		/** The charge as JSON text, which Pingpp.createPayment takes. */
		public String getCharge() {
			if (charge == null || charge.isJsonNull()) {
				return null;
			}
			return charge.isJsonPrimitive() ? charge.getAsString() : charge.toString();
		}
	}
}
