/*
 * Holds three string lists behind getters and setters, each null until set. The setters keep the
 * list reference they are given and the getters hand back that same reference, so a change made
 * through either side shows up in the other.
 */
package com.selveno.fastdoor.bean;

import java.util.ArrayList;

public class ServiceInfo {
	private ArrayList<String> my_area_list;
	private ArrayList<String> mer_list;
	private ArrayList<String> area_list;

	public ArrayList<String> getMy_area_list() {
		return my_area_list;
	}
	public void setMy_area_list(ArrayList<String> my_area_list) {
		this.my_area_list = my_area_list;
	}
	public ArrayList<String> getMer_list() {
		return mer_list;
	}
	public void setMer_list(ArrayList<String> mer_list) {
		this.mer_list = mer_list;
	}
	public ArrayList<String> getArea_list() {
		return area_list;
	}
	public void setArea_list(ArrayList<String> area_list) {
		this.area_list = area_list;
	}
}
