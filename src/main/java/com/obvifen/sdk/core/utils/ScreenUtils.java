package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Size of the screen area left for content, without the navigation bar. */
public class ScreenUtils {

    /**
     * With a navigation bar or in multi-window mode this is smaller than
     * FeatureUtils.getScreenRealSize.
     */
    public static int getScreenContentHeight(Context context) {
        return getContentMetrics(context).heightPixels;
    }

    public static int getScreenContentWidth(Context context) {
        return getContentMetrics(context).widthPixels;
    }

    private static DisplayMetrics getContentMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics, unlike getRealMetrics, leaves out the system decorations
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
