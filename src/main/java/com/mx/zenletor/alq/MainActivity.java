/*
 * Runs a game page inside an X5 WebView and connects it to the YWSdk account, role and payment
 * API. Startup is a chain of callbacks: onCreate registers the SDK listener and shows the
 * protocol. Acceptance starts SDK init. A successful init starts X5, asks the SDK to log in, and
 * calls createWebView, which fetches the game URL from the backend and loads it. A successful
 * login stores the SDK uid, and mxglLogin exchanges it with the backend and pushes the result into
 * the page through a javascript: URL. A second, pop-up WebView opened by jumpToOtherWebUrl sits
 * over the game, is rate-limited by a timer, and is torn down by its back button or title bar.
 */
package com.mx.zenletor.alq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.NameValuePair;
import com.ansen.http.net.RequestDataCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ywsdk.android.bean.YWSdkPay;
import com.ywsdk.android.bean.YWSdkRole;
import com.ywsdk.android.bean.YWSdkState;
import com.ywsdk.android.bean.YWSdkUser;
import com.ywsdk.android.core.YWSdkApi;
import com.ywsdk.android.event.YWEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the pop-up's back button and title bar; the rest of the
 * screen logic is in the superclass and in the WebView clients below.
 */
public class MainActivity extends com.example.wanyu.MainActivity implements View.OnClickListener{

	/**
	 * Set in onCreate and read through getInstance() by SDK callbacks, timer tasks and WebView
	 * clients, so it points at the most recently created activity.
	 */
	private static MainActivity mInstance;
	/**
	 * Static game WebView; mxglLogin and the SDK exit callback reach it directly rather than
	 * through an instance.
	 */
	public static WebView webView;
	/**
	 * Pop-up WebView, replaced by each showFcWebView call and destroyed by PopWebViewBackBtnClick;
	 * it stays null until the first pop-up.
	 */
	private WebView web_view;

	private LinearLayout  mxPopWebViewFather;
	private Button PopWebViewbackBtn;
	private TextView popWebViewTxt;
	private LinearLayout popWebView_title;
	private FrameLayout mxPopWebViewContainer;
	
	/**
	 * Holds access_token from a successful mxglLogin response; stays empty until then.
	 */
	private String token = "";
	/**
	 * Holds the SDK uid from onLoginFinished; mxglLogin treats the empty string as "not logged in"
	 * and sends a failure payload without a request.
	 */
	private String userId = "";
	/**
	 * Role object cached by androidReportUserInfo; reallyPay takes role and server fields from it,
	 * so a role must be reported before any payment.
	 */
	private Object roleInfoObj = null;
	
	/**
	 * False from each showFcWebView until the pop-up's first onPageFinished; it decides whether a
	 * navigation closes the pop-up or is handed to an external app.
	 */
	private Boolean bWebViewH5PageFinished = false;
	
	/**
	 * Debounce state for jumpToOtherWebUrl: isCanClick stays false for nextCanClickDelay
	 * milliseconds after each accepted call, and the timer puts it back.
	 */
	private Timer nextCanClick = null;
	private int nextCanClickDelay = Constant.antiShakeTime;
	private boolean isCanClick = true;

	private String TAG = "Baron";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any SDK or WebView callback, because the listeners reach fields
		// through getInstance().
		mInstance = this;
		setContentView(R.layout.activity_main);
		
		webView = findViewById(R.id.webView);

		// Clears the game WebView's cache, including disk files, so each launch starts without
		// cached content; the game URL also gets a timestamp later.
		webView.clearCache(true);
		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		//万宇SDK事件处理
		onConfigYWsdk();

		//初始化网渠
		onInitialize();

		// mxPopWebViewFather is the overlay whose visibility shows or hides the pop-up, and
		// mxPopWebViewContainer is the parent each new web_view is added to.
		mxPopWebViewFather = findViewById(R.id.mxPopWebViewFather);
		PopWebViewbackBtn = findViewById(R.id.PopWebViewbackBtn);
		popWebViewTxt = findViewById(R.id.popWebViewTxt);
		popWebView_title = findViewById(R.id.popWebView_title);
		mxPopWebViewContainer = findViewById(R.id.mxPopWebViewContainer);
		
		// The back button and the title bar both route through onClick to the same close action.
		PopWebViewbackBtn.setOnClickListener(this);
		popWebView_title.setOnClickListener(this);

	}

	/**
	 * 隐藏标题栏
	 */
	private void hideActionBar() {
		// Acts only when the window has the action bar feature, and then only invalidates that
		// panel.
		if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR))  
			getWindow().invalidatePanelMenu(Window.FEATURE_ACTION_BAR);  
	}


	/**
	 * 获得当前Activity实例
	 * @return
	 */
	public static MainActivity getInstance() {
		// Returns null until the first onCreate has run.
		return mInstance;
	}


    /**
     * SDK各种成功失败的事件处理
     */
	private void onConfigYWsdk() {
		// 万宇SDK事件处理
		YWSdkApi.getInstance().setEventListener(new YWEventListener() {

			/**
			 * 协议结束
			 * 
			 * @param state
			 */
			@Override
			public void onProtocolEnd(YWSdkState state) {
				// Accepting the protocol is what starts SDK init. onCreate registers this listener
				// before onInitialize shows the protocol, so the result arrives here. On refusal
				// nothing further runs and the game page is never loaded.
				if (state.getCode() == YWSdkState.Code.success) {
					Toast.makeText(MainActivity.this, "同意协议", Toast.LENGTH_SHORT).show();
					YWSdkApi.getInstance().onInit();

				} else {
					Toast.makeText(MainActivity.this, "拒绝协议", Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 初始化结束
			 * 
			 * @param state
			 */
			@Override
			public void onInitFinished(YWSdkState state) {

				// On success, X5 setup, the SDK login request and the game page setup start one
				// after another. The login result arrives separately in onLoginFinished, and
				// createWebView only starts the config request.
				if (state.getCode() == YWSdkState.Code.success) { 
					Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();

					//初始化X5内核
					initX5();
					//调用登录事件
					YWSdkApi.getInstance().onLogin();

					try {
						createWebView();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 登录结束
			 * 
			 * @param state
			 * @param user
			 */
			@Override
			public void onLoginFinished(YWSdkState state, YWSdkUser user) {
				if (state.getCode() == YWSdkState.Code.success) {
					Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					//保存SDK用户ID
					getInstance().userId = user.getUid();
					mxglLogin();
				} else {
					Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 支付结束
			 * 
			 * @param state
			 * @param pay
			 */
			@Override
			public void onPayFinished(YWSdkState state, YWSdkPay pay) {

				if (state.getCode() == YWSdkState.Code.success) {
					Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (state.getCode() == YWSdkState.Code.cancel) {
					Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 上报角色结束， 包含创建/升级流程
			 *
			 * @param state
			 * @param role
			 */
			@Override
			public void onUpRoleFinished(YWSdkState state, YWSdkRole role) {
				if (state.getCode() == YWSdkState.Code.success) {

				} else {

				}
			}

			/**
			 * 注销结束
			 * 
			 * @param state
			 */
			@Override
			public void onLogoutFinished(YWSdkState state) {
				// A successful logout restarts the app through RestartAPPTool and then asks the
				// SDK for a new login.
				if (state.getCode() == YWSdkState.Code.success) {
					Toast.makeText(MainActivity.this, "注销成功",  Toast.LENGTH_SHORT) .show();
					restartApp();
					YWSdkApi.getInstance().onLogin();
				} else {
					Toast.makeText(MainActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 游戏退出
			 */
			@Override
			public void onExitFinished(YWSdkState state) {
				// On success the game WebView's children are removed and it is destroyed.
				if (state.getCode() == YWSdkState.Code.success) {
					Toast.makeText(MainActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
					webView.removeAllViews();
					webView.destroy();

				} else if (state.getCode() == YWSdkState.Code.cancel) {
					Toast.makeText(MainActivity.this, "退出取消", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * 重启应用
	 */
	public void restartApp()
	{
		// Passes the current instance to RestartAPPTool.
		RestartAPPTool.restartAPP(getInstance());
	}


	/**
	 * sdk配置初始化接口
	 */
	protected void onInitialize() {
		// 显示SDK协议
		YWSdkApi.getInstance().showProtocol();
	}

	/**
	 * 游戏上报角色接口
	 */
	public void androidReportUserInfo(Object roleInfo)
	{
		// Stores the raw object before parsing so reallyPay can reuse it later.
		getInstance().roleInfoObj = roleInfo;
		// Values are cast by expected type: numeric fields come back as Double and text fields as
		// String. A value of the wrong type throws ClassCastException, and a missing numeric key
		// gives null, so its intValue call throws.
		Map<String, Object> map = GlobalUtils.getObjValue(roleInfo);

		//角色id
		String roleId = (String)map.get("roleId");
		//角色名称
		String roleName = (String)map.get("roleName");
		//区服id
		String realmId = (String)map.get("realmId");
		//区服名称
		String realmName = (String)map.get("realmName");
		//角色战斗力
		String combatValue = (String)map.get("combatValue");
		//角色等级
		Double roleLevel = (Double)map.get("roleLevel");
		//角色元宝/金币
		Double gold = (Double)map.get("gold");
		//VIP等级
		String vip = (String)map.get("vip");
		//是否创角
		Double isNewRole = (Double)map.get("isNewRole");
		//角色创建时间
		Double roleCreateTime = (Double)map.get("roleCreateTime");


		// Doubles are truncated to integer strings. For example, roleLevel 35.0 becomes "35" and
		// gold 1200.7 becomes "1200". isNewRole 1.0 selects the create event, and any other number
		// selects online.
		YWSdkRole role = new YWSdkRole()
				.setRoleId(roleId)//角色id
				.setRoleName(roleName)//角色名字
				.setRoleLevel(Integer.toString(roleLevel.intValue()))//角色等级
				.setServerId(realmId)//所在服ID
				.setServerName(realmName)//所在服名称
				.setBalance(Integer.toString(gold.intValue()))//角色当前余额
				.setPartyId("")//帮派/家族 ID
				.setPartyName("")//帮派/家族 名字
                .setVipLevel(vip)//vip等级
                .setCreateTime( "" +roleCreateTime.intValue())//角色创建时间
                .setRolePower(combatValue)//角色战力
				.setRoleEvent(isNewRole.intValue() == 1 ? YWSdkRole.Event.create : YWSdkRole.Event.online)  //角色事件
				.setReincarnation("")//角色转生 可选
				.setProfession("")//角色职业
				.setGender(YWSdkRole.Gender.unknown);//角色性别

		YWSdkApi.getInstance().onUpRole(role);
	}


	/**
	 * 正式的支付流程
	 */
	public void reallyPay(Object payInfo) 
	{
		// Reads the payment keys good_name, amount, good_id and order_no from the page's object.
		Map<String, Object> map = GlobalUtils.getObjValue(payInfo);

		String goodsName = (String)map.get("good_name");
		Double price = (Double)map.get("amount");
		String goodsNo = (String)map.get("good_id");
		String orderNo = (String)map.get("order_no");

		//获取上报时的传递过来的角色信息并与充值信息一同上传
		Map<String, Object> map2 = GlobalUtils.getObjValue(getInstance().roleInfoObj);
		// The role fields come from roleInfoObj, the object cached by the last
		// androidReportUserInfo call.
		String roleId = (String)map2.get("roleId");
		String roleName = (String)map2.get("roleName");
		String realmId = (String)map2.get("realmId");
		String realmName = (String)map2.get("realmName");

		//充值
		YWSdkPay pay = new YWSdkPay();
		// The order number is sent both as ext info and as ext sign, and the goods name doubles as
		// the description.
		pay.setProductId(goodsNo)//商品ID
				.setProductName(goodsName)//商品名称
				.setProductDesc(goodsName)//商品描述
                .setProductCount("1")//商品数量 可选
				.setExtInfo(orderNo)//商户自定义订单号
				.setExtSign(orderNo);//商户自定义字段  可选
                // The price is sent as String.valueOf of the Double, so an amount of 6 becomes
                // "6.0". The exchange rate is fixed at "10".
                pay.setProductPrice(String.valueOf(price)) //支付价格，单位:元
				.setCurrencyName("元宝")//货币名称
                .setExchangeRate("10")//货币对人民币比率 可选
				.setRoleId(roleId) //角色id
				.setRoleName(roleName)//角色名称
				.setServerId(realmId)//所在服id
				.setServerName(realmName);  //所在服名称

		YWSdkApi.getInstance().onPay(pay);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results and permission results are forwarded to the SDK after the superclass
		// has seen them.
		YWSdkApi.getInstance().onActivityResult(requestCode,  resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YWSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		// Back presses that reach the activity start the SDK exit flow instead of the default
		// finish; the outcome arrives in onExitFinished.
		YWSdkApi.getInstance().onExit();
	}

	private void initX5() {
		// The callback only logs whether the X5 view init succeeded; nothing waits on it.
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean b) {
				Log.d("app","X5内核 onViewInitFinished is " + b);
			}

			@Override
			public void onCoreInitFinished() {

			}
		};

		QbSdk.initX5Environment(getApplicationContext(), cb);
	}
	
	private void showFcWebView(final String url,final String title) {
		// Resets the page-finished flag so the new pop-up starts in its "still loading" state.
		mInstance.bWebViewH5PageFinished = false;
        // A fresh WebView is built on every call with the application context and fills its
        // container.
        mInstance.web_view = new WebView(mInstance.getApplicationContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mInstance.web_view.setLayoutParams(layoutParams);
		mInstance.web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "*/*");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg, acceptType, null);
			}
		});

		mInstance.web_view.setWebViewClient(new WebViewClient() {


			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d("ansen","onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				mInstance.bWebViewH5PageFinished = true;

				Log.d("ansen","onPageFinished -----" + mInstance.popWebViewTxt.getText());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("ansen","shouldOverrideUrlLoading ------- bWebViewH5PageFinished =" + String.valueOf(mInstance.bWebViewH5PageFinished) + "   " + url);

				// Once the pop-up page has loaded, any further navigation closes the pop-up and
				// returns false.
				if (mInstance.popWebViewTxt.getText().equals("点我返回") && mInstance.bWebViewH5PageFinished) {
					Log.d("ansen","shouldOverrideUrlLoading ------- 直接拦截返回---------");
					PopWebViewBackBtnClick();

					return false;
				}

				if (url == null) {
					return false;
				}

				Uri uri = Uri.parse(url);

				// While the page is still loading, a navigation is handed to an external app
				// through ACTION_VIEW and the pop-up closes. If no app can take it, the exception
				// path returns false and the WebView loads the URL itself.
				if (mInstance.popWebViewTxt.getText().equals("点我返回"))
				{
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mInstance.startActivity(intent);

						PopWebViewBackBtnClick();

						return true;
					} catch (Exception e) {
						Log.e("ansen", "点我返回 调用异常------");
						return false;
					}


				}

				// If the title is anything other than the one jumpToOtherWebUrl sets, every
				// navigation is blocked in place.
				return true;

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}
		});

		// The view is attached to its container before it is configured and loaded.
		mInstance.mxPopWebViewContainer.addView(mInstance.web_view);

		WebSettings webSettings = mInstance.web_view.getSettings();
		//关闭缩放
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);//缩放功能使用的前提条件
		webSettings.setDisplayZoomControls(false);//不需要显示缩放控制
		//设置访问缓存
		webSettings.setDomStorageEnabled(true);
		webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合内容
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDatabaseEnabled(true);

		// 允许文件访问
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);

		// 设置允许JS弹窗
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// UA 追加标识
		String ua = webSettings.getUserAgentString();
		// Appends "; baron" to the default user agent so pages loaded here can detect the marker
		// in their UA string.
		ua = ua + "; baron";

		webSettings.setUserAgentString(ua);

		//设置和JS交互的权限
        webSettings.setJavaScriptEnabled(true);

		// The load starts on the calling thread, while the overlay is shown and titled in a
		// runnable posted to the UI thread. jumpToOtherWebUrl already calls this from the UI
		// thread.
		mInstance.web_view.loadUrl(url);

		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//显示悬浮WebView窗口
				mInstance.mxPopWebViewFather.setVisibility(View.VISIBLE);
				//修改悬浮WebView标题
				mInstance.popWebViewTxt.setText(title);
			}
		});
	}

	//内部webView的返回按钮
	private void PopWebViewBackBtnClick() {
		//在主线程里面调用
		Log.d("ansen", "浮窗 ...PopWebViewbackBtnClick  webview的返回按键点击了-----------------000000");
		// Teardown runs on the UI thread in this order: hide the overlay, detach web_view from its
		// container, then destroy it.
		runOnUiThread(new Runnable(){
			public void run() {

				Log.d("ansen", "浮窗 ...PopWebViewbackBtnClick  webview的返回按键点击了-----------------1111111");

				mInstance.mxPopWebViewFather.setVisibility(View.GONE);

				mInstance.mxPopWebViewContainer.removeView(mInstance.web_view);
				mInstance.web_view.removeAllViews();
				mInstance.web_view.destroy();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.PopWebViewbackBtn:
				//关闭内部webView
				PopWebViewBackBtnClick();
				break;
			case R.id.popWebView_title:
				//关闭内部webView
				PopWebViewBackBtnClick();
				break;
			default:
				break;
		}
	}

	/**
	 * 跳转到其他url
	 * @param url
	 */
	public void jumpToOtherWebUrl(final String url) {
		// Calls arriving during the debounce window are dropped with only a log line.
		if (!mInstance.isCanClick) {
			Log.i("ansen", "openH5CustomerService.....当前不能点击....");
			return;
		}

		mInstance.isCanClick = false;
		// The flag is cleared before the timer starts, so a second call in the same frame is
		// already rejected.
		nextCanClickFunction();

		runOnUiThread(new Runnable(){
			public void run() {
				if(url != null)
				{
					//打开内部浮窗
					showFcWebView(url, "点我返回");
				}
			}
		});
	}

	private void nextCanClickFunction()
	{
		// A new Timer is created for each accepted call. Its single task runs after
		// nextCanClickDelay milliseconds on the timer thread, shuts the timer down, drops the
		// reference and re-enables jumps.
		mInstance.nextCanClick = new Timer();
		mInstance.nextCanClick.schedule(new TimerTask() {
			@Override
			public void run() {
				mInstance.nextCanClick.cancel();
				mInstance.nextCanClick.purge();
				mInstance.nextCanClick = null;

				mInstance.isCanClick = true;
			}
		}, nextCanClickDelay);
	}

	/**
	 * 创建游戏静态界面
	 * @throws IOException
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void createWebView() throws IOException{


		// A null X5 extension means the page is not running on the X5 core; only a log line
		// records which case applies.
		if (webView.getX5WebViewExtension() != null) {
			Log.d("app","X5内核 开启成功");
		} else {
			Log.d("app","X5内核 开启失败");
		}

		webView.getSettings().setJavaScriptEnabled(true);

		// Every navigation in the game page returns true, so the WebView never loads it in place.
		// Only URLs beginning with "javascript:window.open(" are passed to an external app through
		// ACTION_VIEW.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.d("ansen", "拦截的地址是    url =" + url);

				if (url == null) {
					// 异常情况，后续没法处理
					return true;
				}

				if (url.startsWith("javascript:window.open(")) {

					Uri uri = Uri.parse(url);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					MainActivity.getInstance().startActivity(intent);

				}

				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

				// HTTP errors for favicon.ico sub-resources are logged apart from other HTTP
				// errors; both cases still reach the superclass handler.
				if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")){
					// 这种一般是不用处理 忽略即可
					Log.e("waring", "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
				}else {
					Log.e("waring", "onReceivedHttpError ----- 游戏地址加载错误.....111111" + "statusCode = " + errorResponse.getStatusCode() + "  reason = " +  errorResponse.getReasonPhrase());
				}
				super.onReceivedHttpError(view, request, errorResponse);



			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

				super.onReceivedError(view, request, error);

				// A failed main-frame load is replaced with about:blank so the WebView's default
				// error page is not shown.
				if (request.isForMainFrame()) {
					view.loadUrl("about:blank");// 避免出现默认的错误界面

					Log.e("waring", "onReceivedError ----- 游戏地址加载错误.....isForMainFrame = 222222");

					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
				}

			}

		});


		// While the page has history, the back key moves back within it. Returning false otherwise
		// lets the key go on to the activity, which starts the SDK exit.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
			}
		});


		//获取游戏配置
		String url = Constant.BASE_URL + "init";
		// The config request posts game_id and key=releaseGameUrl to the init endpoint and expects
		// a releaseGameUrl field in the response data.
		List<NameValuePair> datas = new ArrayList<NameValuePair>();
		datas.add(new NameValuePair("game_id", Constant.GAME_ID));
		datas.add(new NameValuePair("key", "releaseGameUrl"));
		HTTPCaller.getInstance().post(ParamRespose.class, url, datas, new RequestDataCallback<ParamRespose>() {
			@Override
			public void dataCallback(ParamRespose respose) {
				// A null response is treated as a network problem, a non-200 code as a bad game
				// address, and only code 200 reads the URL.
				if (respose != null) {
					if (respose.getCode() == 200) {

						Map<String, Object> map = GlobalUtils.getObjValue(respose.getData());
						String releaseGameUrl = (String)map.get("releaseGameUrl");

						String timestamp = String.valueOf(System.currentTimeMillis());

						Log.d("Baron", "releaseGameUrl    =" + releaseGameUrl);
						if (respose != null && releaseGameUrl != null && !releaseGameUrl.isEmpty()) {
							// Adds a timestamp to avoid stale loads. For example, ".../index.html"
							// becomes ".../index.html?t=<millis>". Any other URL gets
							// "&t=<millis>", which assumes it already carries a query string.
							String gameUrl = releaseGameUrl + (releaseGameUrl.endsWith(".html")?"?t=":"&t=") + timestamp;

							Log.i("ansen", "gameUrl = " + gameUrl);

							//关闭缩放
							//获取webSettings
							WebSettings webSettings = webView.getSettings();
							webSettings.setBuiltInZoomControls(false);
							webSettings.setSupportZoom(false);//缩放功能使用的前提条件
							webSettings.setDisplayZoomControls(false);//不需要显示缩放控制
							//设置访问缓存
							webSettings.setDomStorageEnabled(true);
							webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
							webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合内容
							webSettings.setAppCacheEnabled(false);
							webSettings.setDatabaseEnabled(true);

							// 允许文件访问
							webSettings.setAllowFileAccess(true);
							webSettings.setAllowContentAccess(true);
							webSettings.setAllowUniversalAccessFromFileURLs(false);
							webSettings.setAllowFileAccessFromFileURLs(false);

							webView.loadUrl(gameUrl);
							// The page reaches the methods of MyJavascriptInterface through the
							// JavaScript name injectedObject.
							webView.addJavascriptInterface(new MyJavascriptInterface(), "injectedObject");

						} else {
							Toast.makeText(MainActivity.getInstance(), "游戏地址加载错误！", Toast.LENGTH_SHORT).show();
							Log.i("ansen", "游戏地址加载错误.....");
						}
					} else {

						MainActivity.this.runOnUiThread(new Runnable(){
							public void run() {
								Toast.makeText(MainActivity.getInstance(), "游戏地址加载错误！", Toast.LENGTH_SHORT).show();
							}
						});
						Log.i("ansen", "游戏地址加载错误.....");
					}
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Both network checks run on a separate thread, and their toast or
							// dialog is posted back to the UI thread.
							boolean netConnect = NetworkCheck.isNetConnection(MainActivity.getInstance());
							boolean netOnline = NetworkCheck.isNetOnline();


							Log.d("ansen", "MainActivity netConnect = " + netConnect + "  netOnline = " + netOnline);

							// If the device is connected and online, the config service itself
							// failed and only a toast is shown; otherwise the disconnect dialog is
							// shown.
							if(netConnect && netOnline){
								MainActivity.getInstance().runOnUiThread(new Runnable(){
									public void run() {
										Toast.makeText(MainActivity.getInstance(), "游戏配置加载错误！", Toast.LENGTH_SHORT).show();
									}
								});

							} else {
								MainActivity.this.runOnUiThread(new Runnable(){
									public void run() {
										NetworkCheck.showNetworkDisconnetDialog(MainActivity.this, MainActivity.this, true);
									}
								});
							}
						}

					}).start();
				}
			}
		});
	}

	/**
	 * 游戏账号认证
	 */
	public void mxglLogin()
	{
		// Posts game_id and the SDK uid as alq_uid to the login/alq endpoint.
		String url = Constant.BASE_URL + "login/alq";
		List<NameValuePair> datas = new ArrayList<>();
		datas.add(new NameValuePair("game_id", Constant.GAME_ID));
		datas.add(new NameValuePair("alq_uid", getInstance().userId));

		// Without a stored uid, no request is made and the page gets a failure payload
		// immediately.
		if (!"".equals(getInstance().userId)) {
			Log.i("ansen", "mxglLogin-- 星河身份证验证参数 5555555555....." + Constant.GAME_APPID + "    userId=" + getInstance().userId);

			HTTPCaller.getInstance().post(ParamRespose.class, url, null, datas, new RequestDataCallback<ParamRespose>() {
				@Override
				public void dataCallback(ParamRespose respose) {
					if (respose != null) {

						String info = null;
						// A 200 response must carry user_id as a number and token as a JSONObject
						// holding access_token, expires_in and refresh_token. The access token is
						// also stored in the token field.
						if (respose.getCode() == 200) {
							Map<String, Object> map2 = GlobalUtils.getObjValue(respose.getData());
							Double user_id = (Double) map2.get("user_id");
							JSONObject tokenJson = (JSONObject) map2.get("token");

							Log.d(TAG,"mxglLogin    -----map2 =" + map2 + "   user_id =" + user_id +"     token1" + tokenJson);

							Double expires_intDouble = null;
							String refresh_token = null;
							try {
								getInstance().token = tokenJson.getString("access_token");
								expires_intDouble = tokenJson.getDouble("expires_in");
								refresh_token = tokenJson.getString("refresh_token");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The expiry is truncated to an int; for example, 7200.0 becomes 7200.
							int expiresIn = expires_intDouble.intValue();

							// The JSON object is built by string concatenation and passed unquoted
							// as the JavaScript argument. Every value is wrapped in quotes, so
							// numbers reach the page as strings; user_id 123.0 becomes "123".
							info = "{\"code\":\"" + respose.getCode() + "\",\"info\":\"" + respose.getInfo() + "\",\"token\":\"" + getInstance().token + "\",\"refresh_token\":\"" + refresh_token + "\",\"expires_in\":\"" + expiresIn + "\",\"user_id\":\"" + user_id.intValue() + "\",\"gameId\":\"" + Constant.GAME_ID + "\",\"imei\":\"" + "" + "\",\"oaid\":\"" + "" + "\",\"androidID\":\"" + "" + "\",\"phoneMac\":\"" + "" + "\"}";
							String loginResponseJs = "javascript:mxGetglLoginResponse(" + info + ")";

							Log.i("ansen", "mxglLogin-- 星河获取到的登录信息是 66666666....." + info);
							// 直接调用WebView方式1
							webView.post(() -> {
								webView.loadUrl(loginResponseJs);
							});

						} else {

							// Concatenating the null literal yields the text null, so the failure
							// payload carries "token":"null" and "user_id":"null".
							info = "{\"code\":\"" + "500" + "\",\"info\":\"" + "获取登陆信息失败" + "\",\"token\":\"" + null + "\",\"user_id\":\"" + null + "\",\"gameId\":\"" + Constant.GAME_ID + "\",\"imei\":\"" + "" + "\",\"oaid\":\"" + "" + "\",\"androidID\":\"" + "" + "\",\"phoneMac\":\"" + "" + "\"}";
							String loginResponseJs = "javascript:mxGetglLoginResponse(" + info + ")";

							// 直接调用WebView方式1
							webView.post(() -> {
								webView.loadUrl(loginResponseJs);
							});

							Log.i("ansen", "mxglLogin-- 星河失败！！！ 77777777.....");
						}
					}
				}
			});

		} else {
			Log.d("ansen", "mxglLogin-- 星河身份证验证参数 token失效。。。。调起mx登录框.....");
			// The no-uid payload uses a different key set from the request-failure payload: an
			// empty token, empty unionid and openid, plus both app ids.
			String info = "{\"code\":\"" + "500" + "\",\"info\":\"" + "获取登陆信息失败" + "\",\"token\":\"" + "" + "\",\"unionid\":\"" + "" + "\",\"openid\":\"" + "" + "\",\"gameAppId\":\"" + Constant.GAME_APPID + "\",\"fromAppId\":\"" + Constant.FROM_APPID + "\",\"imei\":\"" + "" + "\",\"oaid\":\"" + "" + "\",\"androidID\":\"" + "" + "\",\"phoneMac\":\"" + "" + "\"}";
			String loginResponseJs = "javascript:mxGetglLoginResponse(" + info + ")";

			// 直接调用WebView方式1
			webView.post(() -> {
				webView.loadUrl(loginResponseJs);
			});
		}

	}

	@Override
	protected void onDestroy() {
			
		// The game WebView is always torn down; the pop-up is destroyed only if one was ever
		// created.
		webView.removeAllViews();
		webView.destroy();

		if (MainActivity.getInstance().web_view != null) {
			MainActivity.getInstance().web_view.removeAllViews();
			MainActivity.getInstance().web_view.destroy();
			
		}
		// Clears the keep-screen-on flag before handing off to the superclass's onDestroy.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
