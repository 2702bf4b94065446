/*
 * Keeps the single FloatWindowView and its layout params in static fields that FloatWindowService
 * reads. createFloatWindow does nothing when the ball already belongs to the same activity, and
 * otherwise replaces it. removeFloatWindow detaches the ball and clears the field, so the next
 * create builds a fresh view.
 */
package com.obvifen.sdk.feature.floatwindow;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.obvifen.sdk.core.config.QdSdkConfig;

/** Adds the floating ball to the game activity's window and removes it. */
public class MyWindowManager {
	public static FloatWindowView floatWindow;

	private static WindowManager windowManager;
	// 同一份参数在重建悬浮球时复用，位置保持不变
	private static WindowManager.LayoutParams floatParams;

	static void createFloatWindow(Activity activity) {
		if (floatWindow != null) {
			// For the same activity the existing ball is kept, along with its position and flags.
			if (floatWindow.getContext() == activity) {
				return;
			}
			removeFloatWindow();
		}
		windowManager = activity.getWindowManager();
		// Only the first show sets the starting position. Later rebuilds reuse the x and y already
		// stored in floatParams.
		boolean firstShow = floatParams == null;
		if (firstShow) {
			floatParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					PixelFormat.TRANSLUCENT);
			floatParams.gravity = Gravity.START | Gravity.TOP;
		}
		floatWindow = new FloatWindowView(activity, windowManager, floatParams);
		if (firstShow) {
			// 初始化时传入的悬浮球中心位置（屏幕高度的比例）
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			floatParams.x = 0;
			// Centres the ball at a fraction of the screen height. For example, a height of 2000
			// px, a ratio of 0.3 and a ball 80 px tall give y = 600 − 40 = 560.
			floatParams.y = (int) (dm.heightPixels * QdSdkConfig.getgFloatLocationPer()) - floatWindow.getMeasuredHeight() / 2;
		}
		windowManager.addView(floatWindow, floatParams);
		// Moves the starting position onto the nearest edge.
		floatWindow.stickToSide();
	}

	static void removeFloatWindow() {
		if (floatWindow == null) {
			return;
		}
		// Stops the orientation listener before the view leaves the window.
		floatWindow.release();
		try {
			windowManager.removeViewImmediate(floatWindow);
		} catch (IllegalArgumentException e) {
			// Activity 销毁时窗口已被系统移除
		}
		floatWindow = null;
	}
}
