package com.mx.zenletor.alq;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import platform.PlatformServer;

/**
 * The app as a person runs it in Robolectric: the platform server stand-in, the launch, taps on dialogs,
 * and the toasts and game view loads in the order they show.
 */
class AppRun {

	final List<String> toasts = new ArrayList<>();
	final List<String> loads = new ArrayList<>();
	MainActivity activity;
	private HttpServer server;

	void serve(Properties games) throws IOException {
		server = PlatformServer.start(games);
	}

	void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	MainActivity launch() {
		// Launched with the package's launcher intent, as from the home screen; setup() takes the
		// activity from create through resume.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mx.zenletor.alq");
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return activity;
	}

	//点击最新弹窗上写着word的按钮
	void tap(String word) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is clicked whenever the positive one's text differs, so a word on
		// neither button still clicks the negative one.
		Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		(word.contentEquals(button.getText()) ? button : dialog.getButton(DialogInterface.BUTTON_NEGATIVE)).performClick();
	}

	static ShadowWebView page(com.tencent.smtt.sdk.WebView view) {
		// Robolectric shadows the android WebView that the wrapper returns from getView().
		return shadowOf((android.webkit.WebView) view.getView());
	}

	boolean loaded(String start) {
		return loads.stream().anyMatch(url -> url.startsWith(start));
	}

	/**
	 * Runs the main thread's tasks one at a time while the requests finish, noting each toast and game view load,
	 * until done or ten seconds pass.
	 */
	void runUntil(BooleanSupplier done) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// After ten seconds it returns without failing, so callers assert afterwards.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (looper.isIdle()) {
				// While idle, wait so that request threads can post their callbacks to the main
				// looper.
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			if (ShadowToast.shownToastCount() > toasts.size()) {
				// Only the latest toast is read, so several toasts shown in one task are noted as
				// one.
				toasts.add(ShadowToast.getTextOfLatestToast());
			}
			String url = page(MainActivity.webView).getLastLoadedUrl();
			// A URL equal to the previous entry is not noted again.
			if (url != null && (loads.isEmpty() || !url.equals(loads.get(loads.size() - 1)))) {
				loads.add(url);
			}
		}
	}
}
