/*
 * Bridge methods the game page calls by name on the injected object. Each forwards its string
 * unchanged to the activity returned by MainActivity.getInstance(), which must already exist when
 * the page calls.
 */
package com.mx.zenletor.alq;

import android.webkit.JavascriptInterface;

/**
 * 页面通过 injectedObject 调用的接口
 */
public class MyJavascriptInterface {

	//上报角色(JSON字符串)
	@JavascriptInterface
	public void androidReportUserInfo(String roleInfo) {
		MainActivity.getInstance().androidReportUserInfo(roleInfo);
	}

	//支付(JSON字符串)
	@JavascriptInterface
	public void reallyPay(String payInfo) {
		MainActivity.getInstance().reallyPay(payInfo);
	}

	//打开其他地址
	@JavascriptInterface
	public void jumpToOtherWebUrl(String url) {
		MainActivity.getInstance().jumpToOtherWebUrl(url);
	}
}
