/*
 * Holds a response string with a hasNew flag; the no-argument constructor leaves hasNew false and
 * res null.
 */
package com.core.httpclient;

public class HttpResult {
	private boolean hasNew = false;
	private String res;
	
	public HttpResult() {
		super();
	}
	
	public HttpResult(boolean hasNew, String res) {
		super();
		this.hasNew = hasNew;
		this.res = res;
	}
	public boolean isHasNew() {
		return hasNew;
	}
	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}
	public String getRes() {
		return res;
	}
	public void setRes(String res) {
		this.res = res;
	}
	
}
