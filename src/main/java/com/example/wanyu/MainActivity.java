/*
 * Hands each newly created screen to the shared SDK instance right after the framework's own
 * setup.
 */
package com.example.wanyu;

import android.app.Activity;
import android.os.Bundle;

import com.ywsdk.android.core.YWSdkApi;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//SDK的弹窗需要当前Activity
		YWSdkApi.getInstance().setActivity(this);
	}
}
