package com.selveno.fastdoor.bean;

import java.io.Serializable;

/**
 * A label on an order row: its text and its background colour as "#RRGGBB".
 */
public class Tag implements Serializable {
	private String val;
	private String color;

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
