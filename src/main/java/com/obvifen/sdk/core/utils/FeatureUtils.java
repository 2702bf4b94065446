package com.obvifen.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

/** Small UI helpers: click debounce, dp conversion and screen sizes. */
public class FeatureUtils {
    private static final long MIS_TOUCH_INTERVAL = 1000;

    /** True when this click comes less than a second after the last accepted one. */
    public static boolean isMisTouch(long lastClickTime) {
        // The caller passes the time of the last accepted click. For example, last at 10000 ms and
        // now at 10800 ms gives 800 < 1000, so it is a mis-touch.
        return System.currentTimeMillis() - lastClickTime < MIS_TOUCH_INTERVAL;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no status_bar_height dimension.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Physical size of the display, system bars included. */
    public static Point getScreenRealSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** Size of the activity's window as a screenshot of it would have. */
    public static Point getScreenShotSize(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Both are 0 until the decor view has been laid out.
        return new Point(decorView.getWidth(), decorView.getHeight());
    }
}
