/*
 * Keeps the floating ball in step with static flags that other SDK code may set before the service
 * or view exists. startFloatService stores the host activity in FloatWebView.gameContext and
 * starts the service. onStartCommand then builds the ball through MyWindowManager and starts
 * checkTask on the main looper, which applies isShow, isCloseWeb and isRedRain to the view every
 * second. Tapping the ball hides it and opens FloatWebView. onDestroy stops the task and removes
 * the view.
 */
package com.obvifen.sdk.feature.floatwindow;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.obvifen.sdk.QdSdkManager;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.feature.redrainfloatwindow.RedRainTask;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.Map;

/** Service that keeps the floating ball on the game activity and opens the float web menu when it is tapped. */
public class FloatWindowService extends Service {
	private static final String TAG = "FloatWindowService";
	/**
	 * Delay between checkTask runs, so a flag change reaches the ball within about a second.
	 */
	private static final long CHECK_INTERVAL = 1000L;
	/**
	 * Bound to the main looper so checkTask touches the view only on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static volatile boolean isRedRain = false;
	private static volatile boolean isShow = true;
	private static volatile boolean isCloseWeb = true;

	/** 定时把悬浮球和显示开关、红点、红包雨状态对齐 */
	private static final Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			FloatWindowView floatWindow = MyWindowManager.floatWindow;
			if (floatWindow != null) {
				floatWindow.setVisibility(isShow ? View.VISIBLE : View.GONE);
				// 网页关闭时才显示红点
				floatWindow.setRedpoint(isCloseWeb && FloatWebView.redPointModule != 0);
				floatWindow.setRedRain(isRedRain && RedRainTask.ischangefloat);
				if (isRedRain && RedRainTask.isshakefloat) {
					floatWindow.shake();
				}
			}
			// Reposts itself even when no ball exists, so it keeps running until stopCheckService
			// removes it.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	/**
	 * 显示悬浮球；不是 Activity 的 context 时用初始化时的游戏 Activity
	 */
	public static void startFloatService(Context context) {
		Context host = context instanceof Activity ? context : QdSdkManager.getInstance().getActivity();
		if (host == null) {
			Log.e(TAG, "startFloatService: no game activity");
			return;
		}
		FloatWebView.gameContext = host;
		// If the web menu is already open when the service starts, the ball starts hidden and the
		// red dot stays off, so they don't show over the menu.
		boolean webShowing = FloatWebView.instance != null && FloatWebView.instance.isShowing();
		isShow = !webShowing;
		isCloseWeb = !webShowing;
		host.startService(new Intent(host, FloatWindowService.class));
	}

	/**
	 * 移除悬浮球并停止服务
	 */
	public static void destroyFloatService(Context context) {
		// Stopping the service leads to onDestroy, which halts checkTask and removes the ball.
		context.stopService(new Intent(context, FloatWindowService.class));
	}

	public static void stopCheckService() {
		handler.removeCallbacks(checkTask);
	}

	public static void setIsRedRain(boolean redRain) {
		isRedRain = redRain;
	}

	public static void isFloatShow(boolean show) {
		isShow = show;
	}

	public static void setIsCloseWeb(boolean closeWeb) {
		isCloseWeb = closeWeb;
	}

	public static boolean isFloatServiceRun(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by class name among the services the ActivityManager reports as running.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (FloatWindowService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered on the application context rather than an activity, so it is not tied to one
		// game screen.
		DownUpdateBroadcastReceiver.register(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final Context host = FloatWebView.gameContext;
		// gameContext may be null or not an Activity if the system starts the service without
		// startFloatService. In that case no ball and no checkTask are created.
		if (host instanceof Activity) {
			MyWindowManager.createFloatWindow((Activity) host);
			MyWindowManager.floatWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFloatWeb(host);
				}
			});
			// Removing before posting keeps repeated start commands from running two copies of
			// checkTask at once.
			handler.removeCallbacks(checkTask);
			handler.post(checkTask);
		}
		// 没有游戏 Activity 时不能重建悬浮球
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopCheckService();
		MyWindowManager.removeFloatWindow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 隐藏悬浮球，打开悬浮窗网页；网页关闭时会调用 isFloatShow(true)
	 */
	private static void openFloatWeb(Context host) {
		isShow = false;
		isCloseWeb = false;
		// Hides the ball at once instead of waiting up to CHECK_INTERVAL for checkTask to apply
		// isShow.
		MyWindowManager.floatWindow.setVisibility(View.GONE);
		String domain = HttpConfig.getInstance().isBackupDomain() ? HttpConfig.CONSTANT_DOMAIN_BACKUP : HttpConfig.CONSTANT_DOMAIN;
		String page = QdSdkConfig.isPortrait(host) ? HttpConfig.CONSTANT_FLOATWINDOW_INDEX_VERTICAL_URL : HttpConfig.CONSTANT_FLOATWINDOW_INDEX_URL;
		new FloatWebView(host, domain + page, toQuery(RequestParamsUtils.getFloatWindowParams())).show();
	}

	/**
	 * Joins URI-encoded pairs with '&', and a null value becomes an empty value. For example, a
	 * map of a=1 and b=null gives "a=1&b=". A null or empty map gives "".
	 */
	private static String toQuery(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value));
			}
		}
		return sb.toString();
	}
}
