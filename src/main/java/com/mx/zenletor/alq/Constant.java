/*
 * Compile-time values read elsewhere: a debounce interval in milliseconds, the platform server's
 * base address, and three fixed identifier strings.
 */
package com.mx.zenletor.alq;

public class Constant {
	//防抖间隔(毫秒)
	public static final int antiShakeTime = 1000;
	//游戏平台服务器(本机上的替身, 见 stubs/server)
	public static final String BASE_URL = "http://localhost:18080/";
	public static final String GAME_ID = "102";
	public static final String GAME_APPID = "wy102";
	public static final String FROM_APPID = "alq";
}
