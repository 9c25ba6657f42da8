package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.bean.Group;

import java.util.ArrayList;

/**
 * Group list reply: the city/district/group to show for the caller's position (show_city
 * "选择城市" when none fits, with msg saying why), and the open (data) and not yet open
 * (data_close) groups.
 */
public class GetGroupListData {

	private String msg;
	private String show_city;
	private String show_district;
	private int group_id;
	private ArrayList<Group> data;
	private ArrayList<Group> data_close;

	public String getMsg() {
		return msg;
	}

	public String getShow_city() {
		return show_city;
	}

	public String getShow_district() {
		return show_district;
	}

	public int getGroup_id() {
		return group_id;
	}

	public ArrayList<Group> getData() {
		return data;
	}

	public ArrayList<Group> getData_close() {
		return data_close;
	}
}
