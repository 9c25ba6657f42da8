/*
 * Data of an order list reply: three OrderNew lists, data, assign_data and cdata, plus a kind
 * string, each null if the JSON omits it. Because the class is Serializable, writing it out throws
 * NotSerializableException unless OrderNew is Serializable too.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.bean.OrderNew;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOrderListData implements Serializable{
	
	private ArrayList<OrderNew> data;
	private ArrayList<OrderNew>	assign_data;
	private String kind;
	private ArrayList<OrderNew>	cdata;
	
	
	
	public ArrayList<OrderNew> getCdata() {
		return cdata;
	}
	public void setCdata(ArrayList<OrderNew> cdata) {
		this.cdata = cdata;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public ArrayList<OrderNew> getData() {
		return data;
	}
	public void setData(ArrayList<OrderNew> data) {
		this.data = data;
	}
	public ArrayList<OrderNew> getAssign_data() {
		return assign_data;
	}
	public void setAssign_data(ArrayList<OrderNew> assign_data) {
		this.assign_data = assign_data;
	}
	
}
