/*
 * Relaunches the app from scratch: the launcher intent, with NEW_TASK and CLEAR_TASK, replaces the
 * current task, and the calling activity finishes.
 */
package com.mx.zenletor.alq;

import android.app.Activity;
import android.content.Intent;

public class RestartAPPTool {

	/**
	 * 重新打开应用的启动页并关闭当前页
	 */
	public static void restartAPP(Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
