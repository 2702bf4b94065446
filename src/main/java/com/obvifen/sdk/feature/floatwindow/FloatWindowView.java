/*
 * Builds its children in code: a fixed-size ball (icon plus red-dot overlay) above the countdown
 * text. It measures itself in the constructor so its size is known before it is attached to a
 * window. Its position lives in the WindowManager.LayoutParams it shares with MyWindowManager.
 * Dragging moves those params within the bounds of FloatViewLimit. stickToSide snaps the ball to
 * an edge after a drag or when an orientation change is reported through changeOrientation.
 * release stops the orientation listener before the view is dropped.
 */
package com.obvifen.sdk.feature.floatwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.feature.floatwindow.orientation.FloatViewLimit;
import com.obvifen.sdk.feature.floatwindow.orientation.SensorCallback;

/** The floating ball: a round icon with a red dot and the red-rain countdown below; it can be dragged and sticks to the nearest edge. */
public class FloatWindowView extends LinearLayout implements SensorCallback {
	/**
	 * Static, so it always points at the countdown of the most recently built ball.
	 */
	public static TextView mTvCountdowntimer;

	/** 手指按在悬浮球上（拖动中），此时不重建悬浮球 */
	public boolean isOnlyDown;

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private final FloatViewLimit limit;
	private final FrameLayout ball;
	private final ImageView ballImage;
	private final View redpoint;
	/**
	 * Finger travel within this many pixels still counts as a tap, not a drag.
	 */
	private final int touchSlop;
	private boolean redRain;
	private float downX, downY;
	private int startX, startY;
	private boolean moved;

	public FloatWindowView(Activity activity, WindowManager windowManager, WindowManager.LayoutParams params) {
		super(activity);
		this.windowManager = windowManager;
		this.params = params;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		int size = FeatureUtils.dip2px(activity, 48);
		ball = new FrameLayout(activity);
		ballImage = new ImageView(activity);
		ballImage.setImageDrawable(ballDrawable(false));
		ball.addView(ballImage, new FrameLayout.LayoutParams(size, size));
		redpoint = new View(activity);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		redpoint.setBackground(dot);
		redpoint.setVisibility(GONE);
		int dotSize = FeatureUtils.dip2px(activity, 10);
		ball.addView(redpoint, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
		addView(ball, new LayoutParams(size, size));

		mTvCountdowntimer = new TextView(activity);
		mTvCountdowntimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		mTvCountdowntimer.setGravity(Gravity.CENTER);
		addView(mTvCountdowntimer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Measuring here makes getMeasuredWidth and getMeasuredHeight valid before layout, for the
		// first y position and for moveTo.
		measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		limit = new FloatViewLimit(activity, windowManager, this);
	}

	public static void setRedpointClose() {
		if (MyWindowManager.floatWindow != null) {
			MyWindowManager.floatWindow.setRedpoint(false);
		}
	}

	void setRedpoint(boolean open) {
		redpoint.setVisibility(open ? VISIBLE : GONE);
	}

	/**
	 * 红包雨图标：开关打开时用下载的红包图片，否则用红色圆球
	 */
	void setRedRain(boolean redRain) {
		// checkTask calls this every second. The comparison keeps the image file from being
		// decoded again when nothing changed.
		if (this.redRain != redRain) {
			this.redRain = redRain;
			ballImage.setImageDrawable(ballDrawable(redRain));
		}
	}

	void shake() {
		// Rocks the ball from -15 to 15 degrees in 500 ms. checkTask repeats it each second while
		// the shake flags stay on.
		ObjectAnimator.ofFloat(ball, "rotation", 0f, -15f, 15f, -15f, 15f, 0f).setDuration(500).start();
	}

	private Drawable ballDrawable(boolean redRain) {
		// Falls back to the drawn circle when the switch is off, the path is null or the file
		// can't be decoded.
		if (redRain && QdSdkConfig.getgFloatImgSwitch() == 1 && QdSdkConfig.getgFloatReplaceImgPath() != null) {
			Drawable image = Drawable.createFromPath(QdSdkConfig.getgFloatReplaceImgPath());
			if (image != null) {
				return image;
			}
		}
		GradientDrawable round = new GradientDrawable();
		round.setShape(GradientDrawable.OVAL);
		round.setColor(redRain ? Color.parseColor("#E53935") : Color.parseColor("#CC333333"));
		round.setStroke(FeatureUtils.dip2px(getContext(), 2), Color.WHITE);
		return round;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				isOnlyDown = true;
				moved = false;
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				return true;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (event.getRawX() - downX);
				int dy = (int) (event.getRawY() - downY);
				// Once past the slop, moved stays true and every later move follows the finger.
				// For example, with startX 0, a slop of 8 and a finger 30 px to the right, the
				// call is moveTo(30, startY).
				if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					moved = true;
					moveTo(startX + dx, startY + dy);
				}
				return true;
			case MotionEvent.ACTION_UP:
				isOnlyDown = false;
				if (moved) {
					stickToSide();
				} else {
					// Only an up with no drag counts as a click, which fires the listener that
					// opens the web menu.
					performClick();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				isOnlyDown = false;
				// A cancelled drag still snaps to an edge so the ball is not left mid-screen.
				if (moved) {
					stickToSide();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void moveTo(int x, int y) {
		// FloatViewLimit keeps the whole measured view inside its bounds.
		params.x = limit.getRealX(x, getMeasuredWidth());
		params.y = limit.getRealY(y, getMeasuredHeight());
		// updateViewLayout is called only once the view is attached to the window manager.
		if (getParent() != null) {
			windowManager.updateViewLayout(this, params);
		}
	}

	/**
	 * 吸附到最近的边
	 */
	void stickToSide() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The edge is chosen from the ball's centre point. The default branch covers BOTTOM and
		// any other direction.
		switch (limit.getViewDirection(params.x + width / 2, params.y + height / 2)) {
			case LEFT:
				moveTo(limit.x, params.y);
				break;
			case RIGHT:
				// Places the ball's right edge on maxX.
				moveTo(limit.maxX - width, params.y);
				break;
			case TOP:
				moveTo(params.x, limit.y);
				break;
			default:
				moveTo(params.x, limit.maxY - height);
				break;
		}
	}

	@Override
	public void changeOrientation() {
		stickToSide();
	}

	void release() {
		limit.stopOrientationListener();
	}
}
