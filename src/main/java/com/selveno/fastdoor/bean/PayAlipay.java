package com.selveno.fastdoor.bean;

/**
 * A bound Alipay account: id is the account, name the payee's real name. Both are empty when
 * nothing is bound.
 */
public class PayAlipay {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
