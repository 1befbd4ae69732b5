/*
 * Checks the network at two levels, the device's active connection and a real round trip to the
 * platform server at Constant.BASE_URL, and shows a notice that can only be closed with its single
 * button.
 */
package com.mx.zenletor.alq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkCheck {

	/**
	 * 设备是否有已连接的网络
	 */
	public static boolean isNetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 游戏平台服务器是否有应答
	 */
	public static boolean isNetOnline() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			// Any HTTP status counts as online; only a failed connect or read, each limited to 3
			// s, returns false. The call blocks, so it must run off the main thread, where Android
			// forbids network access.
			connection.getResponseCode();
			connection.disconnect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 网络断开提示, close为true时关闭页面
	 */
	public static void showNetworkDisconnetDialog(Context context, final Activity activity, final boolean close) {
		new AlertDialog.Builder(context)
				.setTitle("网络连接已断开")
				.setMessage("请检查网络设置后重新打开游戏")
				.setCancelable(false)
				.setPositiveButton("确定", (dialog, which) -> {
					dialog.dismiss();
					// The dialog always goes away; only when close is true does the activity
					// finish as well.
					if (close) {
						activity.finish();
					}
				})
				.show();
	}
}
