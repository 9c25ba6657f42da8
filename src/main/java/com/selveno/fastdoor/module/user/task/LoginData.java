/*
 * Read-only holder for the data member of the login reply. Fields are exposed only through
 * getters, with no setters or logic, so nothing in this class fills them. Numbers missing from the
 * reply stay 0 and objects stay null, so callers should check merchant_info, pay_channel and the
 * strings before use.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.bean.Merchant;
import java.util.List;

/**
 * The logged-in rider as the login reply gives it.
 */
public class LoginData {

	private int user_id;
	private int group_id;
	private float amount_sum_f;
	private int courier_status;
	private String invite_code;
	private int count;
	private Merchant merchant_info;
	private List<String> pay_channel;
	private String head_portrait_url;
	private String nickname;
	private int fillin_flag;
	private int gender;

	public int getUser_id() {
		return user_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public float getAmount_sum_f() {
		return amount_sum_f;
	}

	public int getCourier_status() {
		return courier_status;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public int getCount() {
		return count;
	}

	public Merchant getMerchant_info() {
		return merchant_info;
	}

	public List<String> getPay_channel() {
		return pay_channel;
	}

	public String getHead_portrait_url() {
		return head_portrait_url;
	}

	public String getNickname() {
		return nickname;
	}

	public int getFillin_flag() {
		return fillin_flag;
	}

	public int getGender() {
		return gender;
	}
}
