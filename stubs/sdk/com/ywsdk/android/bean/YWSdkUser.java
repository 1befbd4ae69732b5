/*
 * Stand-in for the channel SDK's signed-in user.
 */
package com.ywsdk.android.bean;

public class YWSdkUser {

	private final String uid;

	public YWSdkUser(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
