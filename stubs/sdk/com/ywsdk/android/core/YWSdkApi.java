/*
 * Stand-in for the channel SDK's entry point (its sign-in and billing service is not rebuilt here):
 * plain dialogs for the agreement and the exit, a guest login, logged role reports, and payments that stay unpaid.
 * Callbacks reach the YWEventListener on the main thread.
 */
package com.ywsdk.android.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ywsdk.android.bean.YWSdkPay;
import com.ywsdk.android.bean.YWSdkRole;
import com.ywsdk.android.bean.YWSdkState;
import com.ywsdk.android.bean.YWSdkUser;
import com.ywsdk.android.event.YWEventListener;

import java.util.UUID;
import java.util.function.Consumer;

public class YWSdkApi {

	private static final YWSdkApi instance = new YWSdkApi();
	private static final String TAG = "YWSdk";
	private Activity activity;
	private YWEventListener listener;

	public static YWSdkApi getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setEventListener(YWEventListener listener) {
		this.listener = listener;
	}

	public void showProtocol() {
		ask("用户协议", "请阅读并同意用户协议和隐私政策", "同意", "拒绝", YWSdkState.Code.fail,
				code -> listener.onProtocolEnd(new YWSdkState(code)));
	}

	public void onInit() {
		post(() -> listener.onInitFinished(new YWSdkState(YWSdkState.Code.success)));
	}

	//游客登录, 同一安装的uid不变
	public void onLogin() {
		SharedPreferences preferences = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
		if (!preferences.contains("uid")) {
			preferences.edit().putString("uid", "guest_" + UUID.randomUUID()).apply();
		}
		YWSdkUser user = new YWSdkUser(preferences.getString("uid", ""));
		post(() -> listener.onLoginFinished(new YWSdkState(YWSdkState.Code.success), user));
	}

	public void onUpRole(YWSdkRole role) {
		Log.i(TAG, "onUpRole " + role);
		post(() -> listener.onUpRoleFinished(new YWSdkState(YWSdkState.Code.success), role));
	}

	//计费服务不在本机: 一律未支付
	public void onPay(YWSdkPay pay) {
		Log.i(TAG, "onPay " + pay);
		post(() -> listener.onPayFinished(new YWSdkState(YWSdkState.Code.fail), pay));
	}

	public void onExit() {
		ask("退出游戏", "确定要退出游戏吗？", "退出", "取消", YWSdkState.Code.cancel,
				code -> listener.onExitFinished(new YWSdkState(code)));
	}

	//SDK账号菜单里的切换账号
	public void logout() {
		post(() -> listener.onLogoutFinished(new YWSdkState(YWSdkState.Code.success)));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	private void ask(String title, String message, String yes, String no, YWSdkState.Code noCode, Consumer<YWSdkState.Code> answer) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(yes, (dialog, which) -> answer.accept(YWSdkState.Code.success))
				.setNegativeButton(no, (dialog, which) -> answer.accept(noCode))
				.show();
	}

	private void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
