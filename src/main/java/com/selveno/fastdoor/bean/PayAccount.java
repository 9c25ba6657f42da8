/*
 * Pairs one PayAlipay and one PayWX object behind getters and setters; both stay null until set.
 */
package com.selveno.fastdoor.bean;

public class PayAccount {
	private PayAlipay zfb;
	private PayWX wx;
	public PayAlipay getZfb() {
		return zfb;
	}
	public void setZfb(PayAlipay zfb) {
		this.zfb = zfb;
	}
	public PayWX getWx() {
		return wx;
	}
	public void setWx(PayWX wx) {
		this.wx = wx;
	}
}
