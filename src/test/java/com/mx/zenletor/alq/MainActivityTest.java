/*
 * Drives the whole app end to end in Robolectric against PlatformServer on port 18080 and
 * YWSdkApi, whose dialogs the tests tap. The tests check the toasts, the game view's loads, the
 * SDK log and the started intents. Each test stops its server afterwards so the port is free for
 * the next test. A test that never calls serve leaves the port closed, which is how the offline
 * path is reached.
 */
package com.mx.zenletor.alq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.tencent.smtt.sdk.WebView;
import com.ywsdk.android.core.YWSdkApi;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit 4 creates a new test instance for each test method, so recorded toasts and loads never
	 * carry over between tests.
	 */
	private final AppRun run = new AppRun();

	@After
	public void stopServer() {
		// Without this, the next test's serve would fail to bind the same port.
		run.stop();
	}

	/**
	 * Shared happy path: server up, launch, accept the protocol, then wait until the game view has
	 * loaded two distinct URLs, which are the game page and the login result script.
	 */
	private MainActivity agreed() throws Exception {
		run.serve(PlatformServer.games());
		run.launch();
		run.tap("同意");
		run.runUntil(() -> run.loads.size() >= 2);
		return run.activity;
	}

	private String lastLoad() {
		return run.loads.get(run.loads.size() - 1);
	}

	/**
	 * Last message logged under the YWSdk tag; throws if nothing has been logged yet.
	 */
	private static String sdkLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YWSdk");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void agreeingLoadsTheGameAndHandsThePlatformLoginToThePage() throws Exception {
		agreed();
		// The toast order pins the call chain of protocol accepted, then SDK init, then SDK login;
		// a missing or reordered step fails here.
		assertEquals(Arrays.asList("同意协议", "初始化成功", "登录成功"), run.toasts);
		// Only the shape of the address is checked; the t parameter may be any digits.
		assertTrue(run.loads.toString(), run.loads.stream().anyMatch(url -> url.matches("http://localhost:18080/game/index\\.html\\?t=\\d+")));
		assertTrue(AppRun.page(MainActivity.webView).getJavascriptInterface("injectedObject") instanceof MyJavascriptInterface);
		String login = run.loads.stream().filter(url -> url.startsWith("javascript:mxGetglLoginResponse(")).findFirst().get();
		// The page receives the server's login answer reshaped: numbers become strings,
		// access_token becomes token, and gameId is added. user_id is 10001 because this is the
		// first uid a fresh server sees (10001 + 0 known users).
		assertTrue(login, login.matches(".*\"code\":\"200\".*\"token\":\"[0-9a-f-]{36}\",\"refresh_token\":\"[0-9a-f-]{36}\",\"expires_in\":\"7200\",\"user_id\":\"10001\",\"gameId\":\"102\".*"));
	}

	@Test
	public void refusingLoadsNothingAndNoSdkUserGetsNoPlatformLogin() throws Exception {
		run.serve(PlatformServer.games());
		run.launch();
		// 拒绝 is the negative button, which showProtocol maps to fail, so neither init nor login
		// follows and the refusal is the only toast.
		run.tap("拒绝");
		run.runUntil(() -> !run.toasts.isEmpty());
		assertEquals(Collections.singletonList("拒绝协议"), run.toasts);
		assertTrue(run.loads.isEmpty());

		// With no SDK user, the page is answered with a 500 result carrying GAME_APPID and
		// FROM_APPID from Constant.
		run.activity.mxglLogin();
		run.runUntil(() -> !run.loads.isEmpty());
		assertTrue(lastLoad(), lastLoad().matches(".*\"code\":\"500\".*\"gameAppId\":\"wy102\",\"fromAppId\":\"alq\".*"));
	}

	@Test
	public void unknownGameGivesAnAddressErrorAndAFailedLogin() throws Exception {
		// Empty settings make /init answer 404 for every key and /login/alq answer 403, and the
		// test expects the app to show the address error and send a failed login result.
		run.serve(new Properties());
		run.launch();
		run.tap("同意");
		run.runUntil(() -> run.toasts.contains("游戏地址加载错误！") && !run.loads.isEmpty());
		assertTrue(run.toasts.contains("游戏地址加载错误！"));
		// Exactly one load: the failed login script, with no game page.
		assertEquals(1, run.loads.size());
		assertTrue(lastLoad(), lastLoad().matches("javascript:mxGetglLoginResponse\\(.*\"code\":\"500\",\"info\":\"获取登陆信息失败\".*"));
	}

	@Test
	public void noPlatformServerEndsInTheDisconnectedDialog() throws Exception {
		// No serve call, so nothing listens on BASE_URL and the app ends in the disconnected
		// dialog.
		run.launch();
		run.tap("同意");
		run.runUntil(() -> "网络连接已断开".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// The activity finishing after 确定 shows that this dialog was opened with close set to
		// true.
		run.tap("确定");
		run.runUntil(run.activity::isFinishing);
		assertTrue(run.activity.isFinishing());
		assertTrue(run.loads.isEmpty());
	}

	@Test
	public void pageReportsTheRoleAndPaysThroughTheSdk() throws Exception {
		agreed();
		MyJavascriptInterface page = (MyJavascriptInterface) AppRun.page(MainActivity.webView).getJavascriptInterface("injectedObject");
		// Single quotes keep the literal readable; they are swapped for double quotes before the
		// page call.
		String role = "{'roleId':'r1','roleName':'阿狸','realmId':'s1','realmName':'一区','combatValue':'900','roleLevel':12,"
				+ "'gold':300,'vip':'3','isNewRole':1,'roleCreateTime':1700000000}";
		page.androidReportUserInfo(role.replace('\'', '"'));
		// Expected mapping from page JSON to the SDK role: realmId to serverId, combatValue to
		// rolePower, gold to balance, isNewRole 1 to create, and party fields as empty strings.
		// Integers appear without a trailing .0.
		assertEquals("onUpRole {roleId=r1, roleName=阿狸, roleLevel=12, serverId=s1, serverName=一区, balance=300, partyId=, partyName=, "
				+ "vipLevel=3, createTime=1700000000, rolePower=900, roleEvent=create, reincarnation=, profession=, gender=unknown}", sdkLog());
		page.androidReportUserInfo(role.replace("'isNewRole':1", "'isNewRole':0").replace('\'', '"'));
		// isNewRole 0 switches the event to online.
		assertTrue(sdkLog().contains("roleEvent=online"));

		page.reallyPay("{\"good_name\":\"60元宝\",\"amount\":6,\"good_id\":\"g6\",\"order_no\":\"o1\"}");
		// good_id becomes productId, good_name fills both name and description, order_no fills
		// both extInfo and extSign, and amount 6 becomes 6.0. The count is fixed at 1 and the rate
		// at 10, and the role fields repeat the last reported role.
		assertEquals("onPay {productId=g6, productName=60元宝, productDesc=60元宝, productCount=1, extInfo=o1, extSign=o1, productPrice=6.0, "
				+ "currencyName=元宝, exchangeRate=10, roleId=r1, roleName=阿狸, serverId=s1, serverName=一区}", sdkLog());
		// YWSdkApi.onPay always answers fail, so the failure toast is the expected end.
		run.runUntil(() -> run.toasts.contains("支付失败"));
		assertTrue(run.toasts.contains("支付失败"));
	}

	@Test
	public void pageOpensAnotherAddressInThePopUpOnceWithinTheAntiShakeTime() throws Exception {
		MainActivity activity = agreed();
		MyJavascriptInterface page = (MyJavascriptInterface) AppRun.page(MainActivity.webView).getJavascriptInterface("injectedObject");
		View popUp = activity.findViewById(R.id.mxPopWebViewFather);
		// Two jumps fall within Constant.antiShakeTime (1000 ms); only the first should open, as
		// the single child and its URL confirm.
		page.jumpToOtherWebUrl("http://localhost:18080/notice.html");
		page.jumpToOtherWebUrl("http://localhost:18080/other.html");
		run.runUntil(() -> popUp.getVisibility() == View.VISIBLE);
		android.view.ViewGroup container = activity.findViewById(R.id.mxPopWebViewContainer);
		assertEquals(1, container.getChildCount());
		assertEquals("http://localhost:18080/notice.html", AppRun.page((WebView) container.getChildAt(0)).getLastLoadedUrl());
		assertEquals("点我返回", ((android.widget.TextView) activity.findViewById(R.id.popWebViewTxt)).getText().toString());

		activity.findViewById(R.id.PopWebViewbackBtn).performClick();
		run.runUntil(() -> popUp.getVisibility() == View.GONE);
		assertEquals(View.GONE, popUp.getVisibility());
	}

	@Test
	public void gameViewOpensWindowLinksOutsideAndBlanksAMainFrameError() throws Exception {
		agreed();
		android.webkit.WebView inner = (android.webkit.WebView) MainActivity.webView.getView();
		android.webkit.WebViewClient client = shadowOf(inner).getWebViewClient();
		// A window.open script URL is handed to the system as an ACTION_VIEW intent instead of
		// loading in the game view, and shouldOverrideUrlLoading returns true.
		String link = "javascript:window.open('http://localhost:18080/shop.html')";
		assertTrue(client.shouldOverrideUrlLoading(inner, link));
		Intent intent = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());

		client.onReceivedError(inner, new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse("http://localhost:18080/game/index.html"); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		}, new WebResourceError() {
			public int getErrorCode() { return -2; }
			public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
		});
		// A main-frame load error replaces the page with about:blank.
		assertEquals("about:blank", shadowOf(inner).getLastLoadedUrl());
	}

	@Test
	public void backAsksTheSdkToExit() throws Exception {
		MainActivity activity = run.launch();
		// Back opens the SDK exit dialog instead of finishing; 取消 is the negative button, which
		// onExit maps to cancel.
		activity.onBackPressed();
		run.tap("取消");
		run.runUntil(() -> run.toasts.contains("退出取消"));
		activity.onBackPressed();
		// 退出 answers success, after which the app destroys the game view.
		run.tap("退出");
		run.runUntil(() -> run.toasts.contains("退出成功"));
		assertEquals(Arrays.asList("退出取消", "退出成功"), run.toasts);
		assertTrue(AppRun.page(MainActivity.webView).wasDestroyCalled());
	}

	@Test
	public void logoutRestartsTheAppAndLogsInAgain() throws Exception {
		MainActivity activity = agreed();
		YWSdkApi.getInstance().logout();
		run.runUntil(() -> run.toasts.size() >= 5);
		assertEquals(Arrays.asList("同意协议", "初始化成功", "登录成功", "注销成功", "登录成功"), run.toasts);
		// Robolectric records the relaunch intent instead of starting a new activity, so the
		// restart is checked through the intent and isFinishing.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
