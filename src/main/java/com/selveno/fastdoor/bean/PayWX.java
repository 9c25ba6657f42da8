package com.selveno.fastdoor.bean;

/**
 * A bound WeChat account: id is the account, name the nickname or real name.
 */
public class PayWX {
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
