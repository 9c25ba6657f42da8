package com.selveno.fastdoor.bean;

import java.io.Serializable;

/**
 * A city group of the new home screen: its id and the city name shown (text).
 */
public class GroupNew implements Serializable {
	private int group_id;
	private String text;

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
