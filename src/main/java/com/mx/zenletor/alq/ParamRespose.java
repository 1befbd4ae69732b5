/*
 * Shape that Gson fills from the platform server's JSON answers: a numeric code, a text info and
 * untyped data.
 */
package com.mx.zenletor.alq;

/**
 * 游戏平台接口的返回
 */
public class ParamRespose {
	private int code;
	private String info;
	private Object data;

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public Object getData() {
		return data;
	}
}
