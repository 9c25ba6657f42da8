/*
 * The recharge reward and rule text, reached through the doubly nested path data.data.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply of rechargerule: the current recharge reward and the rule text.
 */
public class RechargeRuleBean extends BaseResponse {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private RechargeRule data;

		public RechargeRule getData() {
			return data;
		}
	}

	public static class RechargeRule {
		/**
		 * The reward is kept as text as the server sends it, not as a number.
		 */
		private String recharge_reward;
		private String recharge_rule;

		public String getRecharge_reward() {
			return recharge_reward;
		}

		public String getRecharge_rule() {
			return recharge_rule;
		}
	}
}
