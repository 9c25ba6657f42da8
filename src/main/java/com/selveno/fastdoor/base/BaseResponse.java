package com.selveno.fastdoor.base;

/**
 * Common part of every reply: respcd "0000" means success, resperr carries the server's message.
 */
public class BaseResponse {

	private String respcd;
	private String resperr;
	private String respmsg;

	public String getRespcd() {
		return respcd;
	}

	public void setRespcd(String respcd) {
		this.respcd = respcd;
	}

	public String getResperr() {
		return resperr;
	}

	public void setResperr(String resperr) {
		this.resperr = resperr;
	}

	public String getRespmsg() {
		return respmsg;
	}
}
